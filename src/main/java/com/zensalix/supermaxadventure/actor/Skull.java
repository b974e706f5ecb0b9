/*
 * Enemy actor backed by a SkullEnemy body, with three looks (walk, sleep and run) that the request
 * methods switch between, each restarting the animation clock. Optional Left and Right map
 * properties set a patrol range, and the skull starts walking left at speed 2. setMovementSpeed
 * passes only the x speed to the body and turns the sprite to match its sign. Once turned down,
 * the skull is removed after dropping below y = -3.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.SkullEnemy;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Skull extends Enemy {

	private enum SKULL_STATE {
		walk, sleep, run
	}

	private SkullEnemy skullBody;
	private SKULL_STATE state;
	private float stateTime;

	public Skull(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		skullBody = new SkullEnemy(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		skullBody.skull = this;
		world.updatables.add(skullBody);

		// Both properties must be present to set a range. A value that is not a number makes
		// Float.parseFloat throw.
		if (mapObject.getProperty("Left") != null && mapObject.getProperty("Right") != null) {
			skullBody.setPatrolRange(Float.parseFloat(mapObject.getProperty("Left")),
					Float.parseFloat(mapObject.getProperty("Right")));
		}
		// Starts moving left, which also faces the sprite left.
		setMovementSpeed(new Vector2(-2, 0));

		state = SKULL_STATE.walk;
		stateTime = 0;
		updatePosition();
	}

	private void updatePosition() {
		screenRectangle.x = transformToScreen(skullBody.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(skullBody.getY()) - screenRectangle.height * 0.5f;
	}

	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			updatePosition();

			// Only a turned-down skull is removed by falling off.
			if (faceToDown && skullBody.getY() < -3) {
				active = false;
				remove();
			}
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			if (state == SKULL_STATE.sleep) {
				region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.skullSleep);
			} else if (state == SKULL_STATE.run) {
				// Run and walk loop on stateTime, while sleep is a still texture.
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.skullRun).getKeyFrame(stateTime);
			} else {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.skullWalk).getKeyFrame(stateTime);
			}
			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
		skullBody.setSpeed(speed.x);
		// A speed of zero counts as moving right.
		if (speed.x < 0) {
			turnLeft();
		} else {
			turnRight();
		}
	}

	@Override
	public void reset() {
		// Resetting is handed entirely to the body.
		skullBody.resetState();
	}

	/**
	 * Each request zeroes stateTime, so the new animation starts at its first frame.
	 */
	public void requestSleep() {
		state = SKULL_STATE.sleep;
		stateTime = 0;
	}

	public void requestWalk() {
		state = SKULL_STATE.walk;
		stateTime = 0;
	}

	public void requestRun() {
		state = SKULL_STATE.run;
		stateTime = 0;
	}
}
