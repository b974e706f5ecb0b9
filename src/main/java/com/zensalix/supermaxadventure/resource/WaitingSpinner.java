/*
 * Shows its given idle region until start is called, then draws a 32 by 32 spinner region that
 * turns 400 degrees per second. No method here sets spinning back to false.
 */
package com.zensalix.supermaxadventure.resource;

public final class WaitingSpinner extends com.badlogic.gdx.scenes.scene2d.Actor {
	private boolean spinning = false;
	private float elapsed;
	private float angle;
	
	private com.badlogic.gdx.graphics.g2d.TextureRegion idleTexture;
	private com.badlogic.gdx.graphics.g2d.TextureRegion spinTexture;
	
	public WaitingSpinner(final com.badlogic.gdx.graphics.g2d.TextureRegion texture) {
		idleTexture = texture;
		spinTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.waitingButton);
	}
	
	@Override
	public final void act(final float delta) {
		if (spinning) {
			elapsed += delta;
			
			// The angle grows without wrapping; half a second adds 200 degrees.
			angle += 400 * delta;
			setRotation(angle);
		}
	}
	
	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.Batch batch, final float parentAlpha) {
		if (spinning) {
			// The spinner is offset by 30 percent of the actor's size and turns about its own
			// center at (16, 16).
			batch.draw(spinTexture, getX() + getWidth() * 0.3f, getY() + getHeight() * 0.3f, 16, 16, 32, 32, 1.0f, 1.0f,
				getRotation());
		} else {
			batch.draw(idleTexture, getX(), getY(), getWidth(), getHeight());
		}
	}
	
	public final void start() {
		// Calling start while already spinning keeps the current angle.
		if (spinning == false) {
			elapsed = 0;
			spinning = true;
			
			angle = 0;
		}
	}
}
