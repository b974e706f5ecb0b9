/*
 * Drives the spider-king boss the same way as a hanging spider. A SpiderKingBody centred on the
 * map rectangle in world units, registered in the world's updatables and linked back to this
 * actor, supplies the position copied into screenRectangle on each act. While not falling, it
 * draws a thread up to the top of the view and a stamina bar above the sprite. After requestFall,
 * once the body sinks below -3 world units, the king is deactivated and removed, and a
 * SpiderKingGroup parent is first asked to addPipeSensor.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.actor.group.SpiderKingGroup;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.SpiderKingBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.BloodBar;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class SpiderKing extends Enemy {

	private SpiderKingBody body;
	private BloodBar bloodBar;
	private float maxStamina;
	private float stateTime;
	private boolean falling;

	private static final float threadWidth = 6;

	public SpiderKing(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		body = new SpiderKingBody(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		body.spiderKing = this;
		world.updatables.add(body);

		// The body's starting stamina is taken as the full value for the bar's fill ratio.
		maxStamina = body.stamina;
		bloodBar = new BloodBar();
		stateTime = 0;
		falling = false;
		active = true;
		updatePosition();
	}

	private void updatePosition() {
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
	}

	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			updatePosition();

			if (falling && body.getY() < -3) {
				active = false;
				// Only a SpiderKingGroup gets addPipeSensor; any other group is skipped, and the
				// call runs before remove().
				if (group instanceof SpiderKingGroup) {
					((SpiderKingGroup) group).addPipeSensor();
				}
				remove();
			}
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			if (!falling) {
				float threadBottom = screenRectangle.y + screenRectangle.height * 0.5f;
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.spiderString),
						screenRectangle.x + (screenRectangle.width - threadWidth) * 0.5f, threadBottom,
						threadWidth, Math.max(480, threadBottom) - threadBottom);
			}
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spiderKing).getKeyFrame(stateTime);
			super.draw(batch, parentAlpha);

			if (!falling) {
				// Stamina below zero is clamped so the ratio never goes negative: 5 of 10 gives
				// 0.5, and -2 of 10 gives 0.
				bloodBar.fillRatio = Math.max(0, body.stamina) / maxStamina;
				// The bar sits 4 pixels above the sprite's top edge, left-aligned with it, and is
				// drawn after the sprite so it stays on top.
				bloodBar.setPosition(screenRectangle.x, screenRectangle.y + screenRectangle.height + 4);
				bloodBar.draw(batch, parentAlpha);
			}
		}
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
	}

	@Override
	public void reset() {
	}

	public void requestFall() {
		falling = true;
		turnDown();
	}
}
