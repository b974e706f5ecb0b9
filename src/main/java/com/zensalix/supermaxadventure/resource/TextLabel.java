/*
 * Writes a fixed string in the main bitmap font at its position; it draws nothing when the text or
 * the font is null.
 */
package com.zensalix.supermaxadventure.resource;

public final class TextLabel extends com.badlogic.gdx.scenes.scene2d.Actor {
	String text;
	com.badlogic.gdx.graphics.g2d.BitmapFont font;
	
	public TextLabel(String text) {
		this.text = text;
		font = NewAssetsManager.getInstance().getFont("font/font.fnt");
		this.setName("text");
	}
	
	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.Batch batch, final float parentAlpha) {
		if (text != null && font != null) {
			font.draw(batch, text, getX(), getY());
		}
	}
}
