/*
 * Plays level one and pauses it from the HUD pause button and from Back. The board stage comes up,
 * the player phase becomes PAUSED, the level stage pauses, music stops and the HUD clock holds.
 * Resume undoes all four. From the paused board, Settings opens and closes back to the board, and
 * Map leaves for the world map.
 */
package com.zensalix.supermaxadventure.stage;

import static org.junit.Assert.*;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.LevelRun;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.GameStage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PauseJobTest {

    @Test
    public void pauseFromTheHudOrBackStopsClockAndMusicAndTheBoardResumesOpensSettingsOrLeavesForTheMap() {
        Phone<AndroidLauncher> phone = LevelRun.levelOne();
        PlayerController player = PlayerController.getInstance();
        assertTrue(SoundManager.getInstance().music.isPlaying());

        phone.tap(762, 442); // HUD pause
        assertTrue(phone.top() instanceof BoardStage);
        // The pause title is added after the board is on top, so poll for it.
        assertTrue(phone.runUntil(1, () -> phone.top().getRoot().findActor("PauseTitle") != null));
        assertEquals(PlayerController.PhaseState.PAUSED, player.phase);
        assertTrue(player.levelStage.isPaused());
        assertFalse(SoundManager.getInstance().music.isPlaying());
        // The clock is read after pausing, so the 2.5 s run tests a frozen clock.
        int clock = LevelRun.hudSeconds(phone);
        phone.run(2.5);
        assertEquals("clock stands", clock, LevelRun.hudSeconds(phone));

        phone.tap(388, 127); // Resume
        assertTrue(phone.top() instanceof HUDStage);
        assertEquals(PlayerController.PhaseState.PLAYING, player.phase);
        assertFalse(player.levelStage.isPaused());
        assertTrue(SoundManager.getInstance().music.isPlaying());
        // The HUD clock counts down, so a running clock shows a smaller number.
        assertTrue("clock runs again", phone.runUntil(2.5, () -> LevelRun.hudSeconds(phone) < clock));

        phone.back(); // Back pauses as well
        assertTrue(phone.top() instanceof BoardStage);
        assertEquals(PlayerController.PhaseState.PAUSED, player.phase);
        phone.run(1); // the board slides in
        phone.tap(517, 127); // Settings
        assertTrue(phone.top() instanceof SettingStage);
        phone.tap(768, 448); // its close button
        // Closing the settings returns to the board still paused.
        assertTrue(phone.runUntil(1, () -> phone.top() instanceof BoardStage));

        // On the pause board, Map sits at x 262, while on the completed-level board it sits at
        // 387.
        phone.tap(262, 127); // Map
        assertTrue(phone.top() instanceof GameStage);
    }
}
