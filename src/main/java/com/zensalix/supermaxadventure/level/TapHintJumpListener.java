/*
 * On touch, makes the player jump and removes the finger and touch hints.
 */
package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class TapHintJumpListener extends InputListener {

	TapHintJumpListener(LevelTrigger trigger) {
		this.trigger = trigger;
	}

	final LevelTrigger trigger;

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// 点击提示即跳跃，并移除提示
		PlayerController.getInstance().levelStage.jumpPressed();

		LevelTrigger.fingerHint.remove();
		LevelTrigger.touchHint.remove();

		// Returns InputListener's default of false, so the touch is not claimed and no touchUp or
		// drag follows here.
		return super.touchDown(event, x, y, pointer, button);
	}
}
