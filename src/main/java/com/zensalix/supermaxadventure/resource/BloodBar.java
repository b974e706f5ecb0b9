package com.zensalix.supermaxadventure.resource;

public final class BloodBar extends com.badlogic.gdx.f.a.b_2 {
	
	private com.badlogic.gdx.graphics.g2d.n outTexture;
	private com.badlogic.gdx.graphics.g2d.n inTexture;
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
	public final void draw(final com.badlogic.gdx.graphics.g2d.b_2 batch, final float parentAlpha) {
		batch.a(outTexture, getX(), getY(), outTexture.u * scale, outTexture.v * scale);
		
		com.badlogic.gdx.graphics.g2d.n texture = new com.badlogic.gdx.graphics.g2d.n();
		texture.a(inTexture, 0, 0, (int) (fillRatio * inTexture.u), inTexture.v);
		batch.a(texture, getX(), getY(), texture.u * scale, texture.v * scale);
	}
}
