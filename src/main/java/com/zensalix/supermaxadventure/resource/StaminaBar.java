/*
 * Draws five stamina hearts from the player's life value, read on every draw. Whole units show as
 * full hearts, the fractional part as a partly filled heart, and the rest as empty ones.
 */
package com.zensalix.supermaxadventure.resource;

import com.zensalix.supermaxadventure.helpers.PlayerManager;

public final class StaminaBar extends com.badlogic.gdx.scenes.scene2d.Actor {
	private com.badlogic.gdx.graphics.g2d.TextureRegion fullTexture;
	private com.badlogic.gdx.graphics.g2d.TextureRegion halfTexture;
	private com.badlogic.gdx.graphics.g2d.TextureRegion emptyTexture;
	
	public StaminaBar() {
		fullTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Stamina);
		halfTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaHalf);
		emptyTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaEmpty);
		
		// Width covers five regions plus 10 pixels of slack, since the hearts are spaced 31 pixels
		// apart.
		setSize(fullTexture.getRegionWidth() * 5 + 10, fullTexture.getRegionHeight());
	}
	
	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.Batch batch, final float parentAlpha) {
		int fullHearts = (int) PlayerManager.getInstance().playDb.life;
		float ratio = PlayerManager.getInstance().playDb.life - fullHearts;
		
		for (int i = 1; i <= 5; i++) {
			if (i <= fullHearts) {
				batch.draw(fullTexture, getX() + (i - 1) * 31, getY());
			} else if (i == fullHearts + 1) {
				batch.draw(emptyTexture, getX() + (i - 1) * 31, getY());
				
				com.badlogic.gdx.graphics.g2d.TextureRegion texture = new com.badlogic.gdx.graphics.g2d.TextureRegion();
				// Region rows count from the top, so starting at (1 - ratio) of the height takes
				// the bottom part; for a height of 30 and ratio 0.4 this is rows 18 to 29.
				texture.setRegion(halfTexture, 0, (int) (halfTexture.getRegionHeight() * (1 - ratio)), halfTexture.getRegionWidth(),
					(int) (halfTexture.getRegionHeight() * ratio));
				batch.draw(texture, getX() + (i - 1) * 31 + 1.0f, getY());
			} else {
				batch.draw(emptyTexture, getX() + (i - 1) * 31, getY());
			}
		}
	}
}
