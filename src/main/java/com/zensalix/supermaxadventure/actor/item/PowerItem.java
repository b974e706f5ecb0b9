package com.zensalix.supermaxadventure.actor.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.entity.ItemBody;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

// An item an ItemBrick lets out: it pops up out of the brick, and Max takes it by touching it.
public abstract class PowerItem extends ItemActor {

	protected ItemBody itemBody;
	private String texturePath;
	private boolean moving;

	// x, y, width, height in screen pixels
	public PowerItem(String texturePath, boolean moving, float x, float y, float width, float height) {
		super();
		this.texturePath = texturePath;
		this.moving = moving;
		screenRectangle.set(x, y, width, height);

		// The body is centred on the pixel rectangle. For example, x 64 with width 32 gives (64 +
		// 16) / PIXELS_PER_UNIT.
		itemBody = WorldUtils.getWorld().createPlatform((x + width * 0.5f) / WorldUtils.PIXELS_PER_UNIT, (y + height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				width / WorldUtils.PIXELS_PER_UNIT, height / WorldUtils.PIXELS_PER_UNIT);
		itemBody.itemActor = this;
	}

	@Override
	public void pop() {
		// Moving items are sent off through placeAt(3, 6). The others appear in place, at their
		// current position.
		if (moving) {
			itemBody.placeAt(3f, 6f);
		} else {
			itemBody.spawnAt(itemBody.getX(), itemBody.getY());
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void act(float delta) {
		screenRectangle.x = transformToScreen(itemBody.getX() - itemBody.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(itemBody.getY() - itemBody.getHeight() * 0.5f);
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(texturePath),
					screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		}
	}

	@Override
	public void requestActive(boolean active) {
		// A deactivated item that is still at or above y 0 is kept.
		super.requestActive(active);
		// fell out of the level
		if (!active && itemBody.getY() < 0) {
			removed = true;
		}
	}

	@Override
	public void eaten() {
		removed = true;
		apply();
	}

	// what the item does to Max
	protected abstract void apply();
}
