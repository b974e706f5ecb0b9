/*
 * Platform actor backed by a RubberRingBody. act() keeps the screen rectangle centred on the body
 * and counts down a shake timer. draw() picks a red or yellow tile and, while the ring is shaking,
 * jitters the tile sideways by up to 2 px. becomeRed, becomeYellow and requestShake are the hooks
 * that change how it looks.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.RubberRingBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

// A rubber ring platform: it turns red under Max, shakes and then drops.
public class RubberRing extends GameActor {

	/**
	 * A shake lasts 0.2 s, and each drawn frame uses a random horizontal offset in [-2, 2] px.
	 */
	private static final float shakeTime = 0.2f;
	private static final float shakeOffset = 2f;

	private RubberRingBody body;
	private boolean red;
	private float shakeTimer;

	public RubberRing(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		body = new RubberRingBody(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		// The back reference lets the body reach this actor.
		body.ring = this;
		world.updatables.add(body);

		red = false;
		shakeTimer = 0;
		updatePosition();
	}

	private void updatePosition() {
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
	}

	@Override
	public void act(float delta) {
		if (active) {
			updatePosition();
			// The timer runs down only while it is positive. It can end slightly below zero, which
			// draw() treats as not shaking.
			if (shakeTimer > 0) {
				shakeTimer -= delta;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			float x = screenRectangle.x;
			if (shakeTimer > 0) {
				// The offset is applied only to the drawn x, not to screenRectangle, so the jitter
				// never builds up.
				x += MathUtils.random(-shakeOffset, shakeOffset);
			}
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(
					red ? TexturePath.TileSet1_RubberRing_Red : TexturePath.TileSet1_RubberRing_Yellow),
					x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		}
	}

	public void becomeRed() {
		red = true;
	}

	public void becomeYellow() {
		red = false;
	}

	public void requestShake() {
		// Restarts the full 0.2 s shake even if a shake is already running.
		shakeTimer = shakeTime;
	}
}
