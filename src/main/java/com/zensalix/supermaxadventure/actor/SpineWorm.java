/*
 * Runs a pooled enemy that starts as an egg and can become a worm or fall. The constructor builds
 * and registers a SpineWormBody but leaves the actor inactive, so act and draw do nothing until
 * setMovementSpeed launches the body and sets active. setInitPosition places the body beforehand.
 * Draw picks the egg texture, the animated worm, or the worm's first frame while it falls.
 * requestRemove deactivates and detaches the worm and, when a generator is set, hands it back
 * through recycleObject; reset restores the egg state for reuse.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.SpineWormBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

// Dropped by the CloudPig as a spiny egg that hatches into a worm when it lands.
public class SpineWorm extends Enemy {

	private enum WORM_STATE {
		egg, worm, falling
	}

	private SpineWormBody body;
	private CloudPig generator;
	private WORM_STATE state;
	private float stateTime;

	public SpineWorm(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		body = new SpineWormBody(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		body.spineWorm = this;
		world.updatables.add(body);

		state = WORM_STATE.egg;
		stateTime = 0;
	}

	public void setGenerator(CloudPig generator) {
		this.generator = generator;
	}

	public void setInitPosition(Vector2 position) {
		// The position is in world units and the rotation is zeroed; updatePosition follows so the
		// screen rectangle matches before the first draw.
		body.getBody().setTransform(position.x, position.y, 0);
		updatePosition();
	}

	private void updatePosition() {
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
		body.launch(speed);
		active = true;
	}

	@Override
	public void reset() {
		// Clears what a previous use changed: the body state, the worm state and the animation
		// clock, and it calls turnUp where requestFallDown calls turnDown.
		body.resetState();
		state = WORM_STATE.egg;
		stateTime = 0;
		turnUp();
	}

	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			updatePosition();
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			if (state == WORM_STATE.egg) {
				region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.spine_egg);
			} else if (state == WORM_STATE.worm) {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spineWorm).getKeyFrame(stateTime);
			} else {
				// A falling worm is held on frame 0 instead of animating.
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spineWorm).getKeyFrame(0);
			}
			super.draw(batch, parentAlpha);
		}
	}

	public void requestBecomeWorm() {
		state = WORM_STATE.worm;
		// The clock restarts so the worm animation plays from its first frame after hatching.
		stateTime = 0;
	}

	public void requestFallDown() {
		state = WORM_STATE.falling;
		turnDown();
	}

	@Override
	public void requestRemove() {
		active = false;
		remove();
		// Without a generator, the worm is only taken off the stage and is not reused.
		if (generator != null) {
			generator.recycleObject(this);
		}
	}
}
