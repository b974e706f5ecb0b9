/*
 * Draws a background texture at 87 by 68 and blinks a hint region over it. The hint shows for 0.5
 * seconds and hides for 0.3 seconds in turn, timed in act.
 */
package com.zensalix.supermaxadventure.resource;

public final class PromotionHint extends com.badlogic.gdx.scenes.scene2d.Actor {
	com.badlogic.gdx.graphics.g2d.TextureRegion hintTexture;
	com.badlogic.gdx.graphics.Texture background;
	
	public PromotionHint(com.badlogic.gdx.graphics.Texture background) {
		this.background = background;
		setSize(87, 68);
		hintTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.WMPromotionHint);
	}
	
	private float blinkTimer = 0;
	private float onDuration = 0.5f;
	private float offDuration = 0.3f;
	/**
	 * Gates only the hint overlay; the background is drawn in both states.
	 */
	boolean visible = true;
	
	@Override
	public final void act(float delta) {
		super.act(delta);
		// The timer restarts at 0 on each switch, so time past the threshold is dropped; a 0.6
		// second frame while shown just hides the hint.
		blinkTimer += delta;
		if (visible) {
			if (blinkTimer >= onDuration) {
				visible = false;
				blinkTimer = 0;
			}
		} else {
			if (visible == false) {
				if (blinkTimer >= offDuration) {
					visible = true;
					blinkTimer = 0;
				}
			}
		}
	}
	
	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.Batch batch, final float parentAlpha) {
		batch.draw(background, getX(), getY(), 87, 68);
		if (visible) {
			batch.draw(hintTexture, getX(), getY());
		}
			
	}

}
