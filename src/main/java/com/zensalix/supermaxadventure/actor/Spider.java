/*
 * Drives a hanging spider enemy from a physics body. The constructor builds a SpiderBody centred
 * on the map object's rectangle, converting pixels to world units by dividing by PIXELS_PER_UNIT,
 * links the body back to this actor and registers it in the world's updatables. Each act copies
 * the body centre into screenRectangle. While the spider is not falling, draw paints a thread from
 * the sprite's centre up to threadTop before the animation frame. requestFall stops the thread and
 * lets act remove the actor once the body sinks below -3 world units.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.SpiderBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Spider extends Enemy {

	private SpiderBody spiderBody;
	private float stateTime;
	private boolean falling;
	// the top of the thread the spider hangs on (the top of the view), in screen pixels
	private float threadTop;

	private static final float spiderWidth = 40;
	private static final float spiderHeight = 36;
	private static final float threadWidth = 4;

	public Spider(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		spiderBody = new SpiderBody(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		spiderBody.spider = this;
		world.updatables.add(spiderBody);

		// The thread reaches at least 480 screen pixels, or the screen position two world units
		// above the starting centre if that is higher; it is fixed here and not recomputed as the
		// spider moves.
		threadTop = Math.max(480, transformToScreen(spiderBody.getY() + 2));
		stateTime = 0;
		falling = false;
		// The size is set before updatePosition because centring subtracts half the width and
		// height.
		screenRectangle.width = spiderWidth;
		screenRectangle.height = spiderHeight;
		updatePosition();
	}

	private void updatePosition() {
		screenRectangle.x = transformToScreen(spiderBody.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(spiderBody.getY()) - screenRectangle.height * 0.5f;
	}

	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			updatePosition();

			// Only a falling spider is removed below -3, and active is cleared first so later act
			// and draw calls do nothing.
			if (falling && spiderBody.getY() < -3) {
				active = false;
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
				// The 4-pixel thread is centred on the 40-pixel sprite: x + (40 - 4) / 2 = x + 18.
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.spiderString),
						screenRectangle.x + (screenRectangle.width - threadWidth) * 0.5f, threadBottom,
						threadWidth, threadTop - threadBottom);
			}
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spider).getKeyFrame(stateTime);
			super.draw(batch, parentAlpha);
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
