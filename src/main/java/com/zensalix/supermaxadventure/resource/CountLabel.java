package com.zensalix.supermaxadventure.resource;

public final class CountLabel extends com.badlogic.gdx.f.a.b.b_2 {

	public int count = 2;
	private com.badlogic.gdx.graphics.g2d.c_2 font;
	private com.badlogic.gdx.math.n offset;
	
	public CountLabel(com.badlogic.gdx.graphics.g2d.n drawable, com.badlogic.gdx.math.n offset) {
		super(drawable);
		
		this.offset = offset;
		
		font = NewAssetsManager.getInstance().
				getFont("font/digit_font.fnt");
	}
	
	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.b_2 batch, final float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		font.a(batch, "" + count, getX() + offset.d, getY() + offset.e);
	}
}
