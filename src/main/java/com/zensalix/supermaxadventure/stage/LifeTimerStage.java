/*
 * Dialog that shows a life board with a stamina bar, a timer label and a close image at fixed
 * spots in the 800x480 dialog view. A touch anywhere closes it through back(), not just a touch on
 * the close image.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.StaminaBar;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.resource.TimerLabel;

public class LifeTimerStage extends DialogStage {

	public LifeTimerStage(Vector2 origin) {
		super(origin);
		Image board = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.lifeBoard));
		board.setPosition(223, 149);
		addActor(board);
		StaminaBar bar = new StaminaBar();
		bar.setPosition(330, 199);
		addActor(bar);
		TimerLabel timer = new TimerLabel();
		timer.setPosition(296, 190);
		addActor(timer);

		Image closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.closeBtn));
		closeBtn.setPosition(547, 316);
		closeBtn.setSize(25, 28);
		addActor(closeBtn);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Every touch is consumed. When an origin was given, the dialog shrinks before it is
		// removed.
		back();
		return true;
	}

}
