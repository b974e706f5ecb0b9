/*
 * Trap actor that mirrors a TrapBody. act() copies the body's centre and angle into the screen
 * rectangle and the actor's rotation, and advances a clock. draw() paints the spear and then a
 * shine animation over it, both rotated about the rectangle's centre.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.TrapBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

// A spear trap that thrusts out of its hole in its Direction (Up by default) and draws back.
public class Spear extends GameActor {

	private TrapBody body;
	private float stateTime;

	public Spear(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		body = new TrapBody(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		// The back reference lets the body reach this actor.
		body.spear = this;
		world.updatables.add(body);

		// The Direction property is passed to the body unchanged. Without it, the body keeps its
		// own default.
		if (mapObject.getProperty("Direction") != null) {
			body.setDirection(mapObject.getProperty("Direction"));
		}

		stateTime = 0;
		// Size and origin are set on the Actor so that getOriginX and getOriginY return the
		// centre, which is the rotation pivot in draw().
		setSize(screenRectangle.width, screenRectangle.height);
		setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
		updatePosition();
	}

	private void updatePosition() {
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
		// Box2D angles are in radians, and Actor rotation is in degrees.
		setRotation(body.getBody().getAngle() * MathUtils.radiansToDegrees);
	}

	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			updatePosition();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.spear),
					screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(),
					screenRectangle.width, screenRectangle.height, 1, 1, getRotation());
			// The shine is drawn second so it overlays the spear with the same placement and
			// rotation, and its frame follows stateTime.
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.spearShine).getKeyFrame(stateTime),
					screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(),
					screenRectangle.width, screenRectangle.height, 1, 1, getRotation());
		}
	}
}
