/*
 * Draws a bar actor in two layers: the outline region at full size, then the inner region cut to a
 * width share given by fillRatio. Both layers are sized by a private scale factor that setScale
 * sets.
 */
package com.zensalix.supermaxadventure.resource;

public final class BloodBar extends com.badlogic.gdx.scenes.scene2d.Actor {
	
	private com.badlogic.gdx.graphics.g2d.TextureRegion outTexture;
	private com.badlogic.gdx.graphics.g2d.TextureRegion inTexture;
	/**
	 * Share of the inner region's width to show, read on every draw; for example 0.5 with an inner
	 * region 100 pixels wide shows its left 50 pixels.
	 */
	public float fillRatio;
	private float scale = 1;
	
	public BloodBar() {
		outTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bloodOut);
		inTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bloodIn);
		
		setScale(1);
	}
	
	@Override
	public final void setScale(float s) {
		scale = s;
	}
	
	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.Batch batch, final float parentAlpha) {
		batch.draw(outTexture, getX(), getY(), outTexture.getRegionWidth() * scale, outTexture.getRegionHeight() * scale);
		
		com.badlogic.gdx.graphics.g2d.TextureRegion texture = new com.badlogic.gdx.graphics.g2d.TextureRegion();
		// The cut always starts at the region's left edge, so the bar empties from right to left.
		texture.setRegion(inTexture, 0, 0, (int) (fillRatio * inTexture.getRegionWidth()), inTexture.getRegionHeight());
		batch.draw(texture, getX(), getY(), texture.getRegionWidth() * scale, texture.getRegionHeight() * scale);
	}
}
