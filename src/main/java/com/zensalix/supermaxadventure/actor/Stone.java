/*
 * Places a solid stone. The constructor registers a StaticBlockBody sized to the map rectangle in
 * world units, and draw paints the stone texture over screenRectangle. remove takes the body out
 * of the physics world before detaching the actor.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.StaticBlockBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

// A stone that blocks the way until it is removed (the tutorial puts one and takes it away).
public class Stone extends GameActor {

	private StaticBlockBody body;

	public Stone(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		body = new StaticBlockBody(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		world.updatables.add(body);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.stone),
				screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
	}

	@Override
	public boolean remove() {
		// The body is nulled after removal, so a second remove() call does not remove the entity
		// again but still reaches super.remove().
		if (body != null) {
			WorldUtils.getWorld().removeEntity(body);
			body = null;
		}
		return super.remove();
	}
}
