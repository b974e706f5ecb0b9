/*
 * Static pause check made through PlayerController's current level stage; when there is no stage
 * it reports not paused.
 */
package com.zensalix.supermaxadventure.entity;

import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

public final class GameMode {

	private GameMode() {}

	/** true while the running level is paused */
	public static boolean isPaused() {
		NewLevelStage stage = PlayerController.getInstance().levelStage;
		return stage != null && stage.isPaused();
	}
}
