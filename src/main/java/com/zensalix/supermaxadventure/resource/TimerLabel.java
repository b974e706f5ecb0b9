/*
 * Shows the time left until life is full as minutes:seconds, at 30 seconds per missing life unit.
 * Nothing is drawn once life reaches 5.
 */
package com.zensalix.supermaxadventure.resource;

import com.zensalix.supermaxadventure.helpers.PlayerManager;

public final class TimerLabel extends com.badlogic.gdx.scenes.scene2d.Actor {
	
	com.badlogic.gdx.graphics.g2d.BitmapFont font;
	
	public TimerLabel() {
		font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}

	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.Batch batch, final float parentAlpha) {
		float secondsToFull = (5 - PlayerManager.getInstance().playDb.life) * 30;
		if (secondsToFull > 0) {
			// Life 2 gives 90 seconds, shown as 1:30; life 4.8 gives 6 seconds, padded to 0:06.
			font.draw(batch, (int)secondsToFull / 60 + ":" + ((int)secondsToFull % 60 < 10 ? "0" : "") + (int)secondsToFull % 60, this.getX(),
					this.getY());
		}
	}
}
