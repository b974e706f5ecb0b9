/*
 * Shows one item's icon, with the texture chosen by item type. A shadow and a plus sign are laid
 * over it whenever the player holds none of that item. The count is read from the player manager
 * on each draw, so the overlay follows purchases without any callback.
 */
package com.zensalix.supermaxadventure.resource;

import com.zensalix.supermaxadventure.helpers.PlayerManager;

public final class ItemIcon extends com.badlogic.gdx.scenes.scene2d.Actor {
	private com.badlogic.gdx.graphics.g2d.TextureRegion iconTexture;
	private ItemType itemType;
	private com.badlogic.gdx.graphics.g2d.TextureRegion shadowTexture;
	private com.badlogic.gdx.graphics.g2d.TextureRegion plusTexture;

	/**
	 * The toString of each constant is the key for item counts here and in the purchase dialog.
	 */
	public enum ItemType {
		burger, ball, cola, speedboots;
	}

	public ItemIcon(ItemType itemType) {
		this.itemType = itemType;
		switch (itemType) {
		case burger:
			iconTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.burgerIcon);
			break;
		case ball:
			iconTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.baseballIcon);
			break;
		case cola:
			iconTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.coleIcon);
			break;
		case speedboots:
			iconTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.speedbootsitem);
			break;
		}
		
		// A fixed size for layout and hit testing; the textures themselves are drawn at their
		// natural size.
		setSize(54, 50);
	}

	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.Batch batch, final float parentAlpha) {
		// The overlay regions are fetched on the first draw and then kept.
		if (shadowTexture == null) {
			shadowTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyShadow);
		}
		if (plusTexture == null) {
			plusTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemPlus);
		}
		
		batch.draw(iconTexture, getX(), getY());
		int count = PlayerManager.getInstance().getItemCount(itemType.toString());
		// Only a count of exactly 0 adds the shadow and then the plus on top; any other count
		// shows the bare icon.
		if (count == 0) {
			batch.draw(shadowTexture, getX(), getY());
			
			batch.draw(plusTexture, getX(), getY());
		}
	}

}
