/*
 * Grows a climbable vine. The constructor sizes it from its foot up to the 480-pixel view top and
 * builds a VineBody of that length centred below the foot; pop then starts growth. Each act
 * extends the visible length by 64 pixels a second, moves the body up with it and stops at full
 * length. draw tiles the vine texture in 32-pixel pieces.
 */
package com.zensalix.supermaxadventure.actor.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.VineBody;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

// A vine that grows out of an ItemBrick up to the top of the view; Max climbs it.
public class VineItem extends ItemActor {

	private static final float vineWidth = 32;
	private static final float growSpeed = 64;
	private static final float viewHeight = 480;

	private VineBody body;
	private float length;
	private float grownLength;
	private boolean growing;

	// x, y: the foot of the vine in screen pixels
	public VineItem(float x, float y) {
		super();
		// The length is at least one tile: a foot at y 200 gives 280 pixels, and a foot at y 470
		// gives 32.
		length = Math.max(viewHeight - y, vineWidth);
		screenRectangle.set(x, y, vineWidth, 0);

		PhysicsWorld world = WorldUtils.getWorld();
		body = new VineBody(world, (x + vineWidth * 0.5f) / WorldUtils.PIXELS_PER_UNIT, (y - length * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				vineWidth * 0.5f / WorldUtils.PIXELS_PER_UNIT, length / WorldUtils.PIXELS_PER_UNIT);
		body.vine = this;
		world.updatables.add(body);

		grownLength = 0;
		growing = false;
	}

	@Override
	public void pop() {
		growing = true;
	}

	@Override
	public void act(float delta) {
		if (growing) {
			grownLength = Math.min(length, grownLength + growSpeed * delta);
			// the body rises with the tip of the vine
			body.setHeight(screenRectangle.y + grownLength - length);
			if (grownLength >= length) {
				growing = false;
			}
		}
		screenRectangle.height = grownLength;
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			// The last tile is cut to what has grown: 80 grown pixels draws tiles of 32, 32 and
			// 16.
			for (float h = 0; h < grownLength; h += vineWidth) {
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.vine),
						screenRectangle.x, screenRectangle.y + h, vineWidth, Math.min(vineWidth, grownLength - h));
			}
		}
	}

	@Override
	public void eaten() {
	}

	@Override
	public void reset() {
	}
}
