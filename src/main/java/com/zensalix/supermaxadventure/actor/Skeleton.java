/*
 * Enemy actor backed by a SkeletonEnemy body, with one boomerang body and actor created once and
 * reused. act() runs a throw cycle: when no boomerang is out and 3 s have passed since the last
 * throw, it starts the throw animation. When that animation finishes, it spawns the boomerang at
 * the skeleton, sets its direction from the way the skeleton faces and adds it to the stage. A
 * skeleton that is turned down stops throwing and is removed once below y = -3. isAttacking
 * reports both the wind-up and a boomerang in flight.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.actor.common.ActivatableActor;
import com.zensalix.supermaxadventure.entity.EnemyWeaponBody;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.SkeletonEnemy;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

// Patrols, jumps and throws a boomerang that flies round and back to it.
public class Skeleton extends Enemy {

	private static final long throwDeltaMillis = 3000;
	/**
	 * The boomerang is 0.8 world units square, for both its body and its drawn size.
	 */
	private static final float boomerangSize = 0.8f;

	private SkeletonEnemy skeletonBody;
	private EnemyWeaponBody boomerangBody;
	private Boomerang boomerang;
	private float stateTime;
	private float throwTime;
	private boolean throwing;
	/**
	 * Marks the start of the 3 s cooldown. It is set at construction, so the first throw also
	 * waits.
	 */
	private long lastThrowMillis;

	public Skeleton(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		skeletonBody = new SkeletonEnemy(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		skeletonBody.skeleton = this;
		world.updatables.add(skeletonBody);

		boomerang = new Boomerang();
		boomerangBody = new EnemyWeaponBody(world, skeletonBody.getX(), skeletonBody.getY(),
				boomerangSize, boomerangSize);
		// Links the weapon body to its owner and to the actor that draws it, and gives the
		// Boomerang the body in return.
		boomerangBody.owner = skeletonBody;
		boomerangBody.weaponActor = boomerang;
		boomerang.body = boomerangBody;
		world.updatables.add(boomerangBody);

		stateTime = 0;
		throwing = false;
		lastThrowMillis = System.currentTimeMillis();
		updatePosition();
	}

	private void updatePosition() {
		screenRectangle.x = transformToScreen(skeletonBody.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(skeletonBody.getY()) - screenRectangle.height * 0.5f;
	}

	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			updatePosition();

			if (faceToDown) {
				// Being turned down cancels any wind-up, so no boomerang is released while the
				// skeleton falls.
				throwing = false;
				if (skeletonBody.getY() < -3) {
					active = false;
					remove();
				}
			} else if (throwing) {
				throwTime += delta;
				// throwTime restarts at 0 for each wind-up, and the end of the throw animation is
				// the release moment.
				if (NewAssetsManager.getInstance().getAnimation(AnimationPath.boomerangsMonsterThrow).isAnimationFinished(throwTime)) {
					throwing = false;
					// The cooldown starts at release, so the next wind-up needs both the boomerang
					// to be inactive and 3 s to pass after this point.
					lastThrowMillis = System.currentTimeMillis();
					boomerangBody.spawnAt(skeletonBody.getX(), skeletonBody.getY());
					// The flag is true when the skeleton faces right.
					boomerangBody.setDirection(!faceToLeft);
					boomerang.requestActive(true);
					getStage().addActor(boomerang);
				}
			} else if (!boomerangBody.isActive()
					&& System.currentTimeMillis() - lastThrowMillis > throwDeltaMillis) {
				throwing = true;
				throwTime = 0;
			}
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			if (throwing) {
				// Throw frames follow throwTime, and walk frames follow the running stateTime.
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.boomerangsMonsterThrow).getKeyFrame(throwTime);
			} else {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.boomerangsMonsterWalk).getKeyFrame(stateTime);
			}
			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
	}

	@Override
	public void reset() {
	}

	/**
	 * True during the wind-up and while the boomerang body is active.
	 */
	public boolean isAttacking() {
		return throwing || boomerangBody.isActive();
	}

	/**
	 * Draws the boomerang, spinning with its body, and takes itself off the stage when it is
	 * deactivated.
	 */
	private static class Boomerang extends GameActor implements ActivatableActor {

		EnemyWeaponBody body;

		@Override
		public void requestActive(boolean active) {
			// Deactivation also removes the actor from the stage, so the skeleton can add it again
			// on the next throw.
			super.requestActive(active);
			if (!active) {
				remove();
			}
		}

		@Override
		public void act(float delta) {
			// A boomerang that drops below y = -3 is switched off.
			if (active && body.getY() < -3) {
				requestActive(false);
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (active) {
				float size = transformToScreen(boomerangSize);
				// Drawn rotated about its centre by the body's angle, so the sprite turns with the
				// body.
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.boomerangs),
						transformToScreen(body.getX()) - size * 0.5f, transformToScreen(body.getY()) - size * 0.5f,
						size * 0.5f, size * 0.5f, size, size, 1, 1, body.getAngleDegrees());
			}
		}
	}
}
