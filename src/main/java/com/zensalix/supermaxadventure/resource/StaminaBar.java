package com.zensalix.supermaxadventure.resource;

import com.zensalix.supermaxadventure.helpers.PlayerManager;

public final class StaminaBar extends com.badlogic.gdx.f.a.b_2 {
	private com.badlogic.gdx.graphics.g2d.n fullTexture;
	private com.badlogic.gdx.graphics.g2d.n halfTexture;
	private com.badlogic.gdx.graphics.g2d.n emptyTexture;
	
	public StaminaBar() {
		fullTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Stamina);
		halfTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaHalf);
		emptyTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaEmpty);
		
		setSize(fullTexture.u * 5 + 10, fullTexture.v);
	}
	
	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.b_2 batch, final float parentAlpha) {
		int heart = (int) PlayerManager.getInstance().playDb.life;
		float ratio = PlayerManager.getInstance().playDb.life - heart;
		
		for (int i = 1; i <= 5; i++) {
			if (i <= heart) {
				batch.a(fullTexture, getX() + (i - 1) * 31, getY());
			} else if (i == heart + 1) {
				batch.a(emptyTexture, getX() + (i - 1) * 31, getY());
				
				com.badlogic.gdx.graphics.g2d.n texture = new com.badlogic.gdx.graphics.g2d.n();
				texture.a(halfTexture, 0, (int) (halfTexture.v * (1 - ratio)), halfTexture.u,
					(int) (halfTexture.v * ratio));
				batch.a(texture, getX() + (i - 1) * 31 + 1.0f, getY());
			} else {
				batch.a(emptyTexture, getX() + (i - 1) * 31, getY());
			}
		}
	}
}
