/*
 * Shows a spring board whose SpringBody is built from the map rectangle in world units, registered
 * in the world's updatables and linked back through its spring field. requestBounce starts the
 * spring animation. act advances the animation clock only while bouncing and ends the bounce once
 * the animation has finished. After that, draw shows frame 0 again.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.SpringBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

// A spring board: plays its bounce animation when something lands on it.
public class Spring extends GameActor {

	private SpringBody body;
	private boolean bouncing;
	private float stateTime;

	public Spring(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		body = new SpringBody(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		body.spring = this;
		world.updatables.add(body);

		bouncing = false;
		stateTime = 0;
	}

	@Override
	public void act(float delta) {
		if (active && bouncing) {
			stateTime += delta;
			if (NewAssetsManager.getInstance().getAnimation(AnimationPath.spring).isAnimationFinished(stateTime)) {
				bouncing = false;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.spring)
					.getKeyFrame(bouncing ? stateTime : 0),
					screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		}
	}

	public void requestBounce() {
		// A bounce that is already playing is not restarted, so repeated requests during the
		// animation leave stateTime running.
		if (!bouncing) {
			bouncing = true;
			stateTime = 0;
		}
	}

	public void requestStatic() {
	}
}
