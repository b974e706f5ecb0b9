/*
 * Runs a bullet that a Cannon reuses. The body is created parked at y -10 world units, and the
 * cannon field must be set before resetState places the bullet at the cannon's muzzle with a
 * horizontal velocity; launch then only sets active. act keeps the screen rectangle centred on the
 * body. Deactivating a bullet that is on a stage removes it, parks the body at parkY with zero
 * velocity and returns it to the cannon.
 */
package com.zensalix.supermaxadventure.actor.weapon;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.actor.Cannon;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.entity.CannonBulletBody;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

// A cannon ball: flies straight out of its cannon; Max can stomp it and make it drop.
public class CannonBullet extends Bullet {

	private static final float bulletWidth = 32;
	private static final float bulletHeight = 28;
	private static final float speed = 5f;
	// where unused bullets wait, below the level
	private static final float parkY = -10f;

	public Cannon cannon;
	private CannonBulletBody body;

	public CannonBullet() {
		super();
		PhysicsWorld world = WorldUtils.getWorld();
		body = new CannonBulletBody(world, 0, parkY, bulletWidth / WorldUtils.PIXELS_PER_UNIT, bulletHeight / WorldUtils.PIXELS_PER_UNIT);
		body.owner = this;
		world.updatables.add(body);
		screenRectangle.set(0, transformToScreen(parkY), bulletWidth, bulletHeight);
	}

	@Override
	public void resetState() {
		boolean left = cannon.isFaceLeft();
		// The muzzle is the cannon's left edge when it faces left and its right edge otherwise, at
		// 60% of its height: a cannon rectangle at x 100, width 64, y 200, height 50, facing
		// right, gives (164, 230) in pixels.
		float x = left ? cannon.getScreenRectangeX()
				: cannon.getScreenRectangeX() + cannon.getScreenRectangeWidth();
		float y = cannon.getScreenRectangeY() + cannon.getScreenRectangeHeight() * 0.6f;
		body.setPosition(x / WorldUtils.PIXELS_PER_UNIT, y / WorldUtils.PIXELS_PER_UNIT);
		body.setVelocity(new Vector2(left ? -speed : speed, 0));
		updatePosition();
	}

	@Override
	public void launch() {
		active = true;
	}

	private void updatePosition() {
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
	}

	@Override
	public void requestActive(boolean active) {
		super.requestActive(active);
		// The stage check means a bullet already taken off the stage is not parked and recycled a
		// second time.
		if (!active && getStage() != null) {
			remove();
			body.setPosition(body.getX(), parkY);
			body.setVelocity(new Vector2(0, 0));
			cannon.recycleObject(this);
		}
	}

	@Override
	public void act(float delta) {
		if (active) {
			updatePosition();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			TextureRegion region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bullet);
			// A bullet moving left draws the texture as is; zero or rightward velocity mirrors it
			// with a negative width drawn from the right edge.
			if (body.getVelocityX() < 0) {
				batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
			} else {
				batch.draw(region, screenRectangle.x + screenRectangle.width, screenRectangle.y,
						-screenRectangle.width, screenRectangle.height);
			}
		}
	}
}
