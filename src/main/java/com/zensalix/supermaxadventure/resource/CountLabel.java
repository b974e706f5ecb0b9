/*
 * Image that also writes an integer in the digit font on top of itself, at its position plus an
 * offset fixed at construction.
 */
package com.zensalix.supermaxadventure.resource;

public final class CountLabel extends com.badlogic.gdx.scenes.scene2d.ui.Image {

	/**
	 * Drawn as text on every frame; it is 2 until the owner assigns a value.
	 */
	public int count = 2;
	private com.badlogic.gdx.graphics.g2d.BitmapFont font;
	private com.badlogic.gdx.math.Vector2 offset;
	
	public CountLabel(com.badlogic.gdx.graphics.g2d.TextureRegion drawable, com.badlogic.gdx.math.Vector2 offset) {
		super(drawable);
		
		this.offset = offset;
		
		font = NewAssetsManager.getInstance().
				getFont("font/digit_font.fnt");
	}
	
	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.Batch batch, final float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		font.draw(batch, "" + count, getX() + offset.x, getY() + offset.y);
	}
}
