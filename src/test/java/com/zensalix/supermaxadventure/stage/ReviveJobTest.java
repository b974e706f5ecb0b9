package com.zensalix.supermaxadventure.stage;

import static org.junit.Assert.*;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.level.LevelRun;
import com.zensalix.supermaxadventure.level.PlayerController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ReviveJobTest {

    @Test
    public void deathRevivesAtOnceWithALifeElseTheReviveDialogTakesAGemOrTimesOutToTryAgain() {
        Phone<AndroidLauncher> phone = LevelRun.level(11);
        PlayerController player = PlayerController.getInstance();
        PlayerManager manager = PlayerManager.getInstance();
        float lives = manager.playDb.life;

        // Max runs into the cactus of level 11 (x 12): with a life left he is back at once, at the save point
        assertTrue(LevelRun.holdRightUntil(phone, 15, player::isDead));
        assertTrue(phone.runUntil(10, () -> player.phase == PlayerController.PhaseState.FALLEN));
        assertTrue(phone.runUntil(2, () -> player.phase == PlayerController.PhaseState.PLAYING));
        assertTrue(phone.top() instanceof HUDStage);
        assertEquals(lives - 1, manager.playDb.life, 0.2f);
        assertEquals(2.5f, LevelRun.maxX(), 0.1f);

        // no lives: the dialog; a gem with none owned offers the gems shop, then one gem revives big Max
        manager.playDb.life = 0;
        assertTrue(LevelRun.holdRightUntil(phone, 15, player::isDead));
        assertTrue(phone.runUntil(10, () -> phone.top() instanceof ReviveDialog));
        manager.gameData.gems = 0;
        phone.run(0.5); // the dialog opens
        phone.tap(475, 157);
        assertTrue(phone.top() instanceof BuyGemsStage);
        phone.tap(544, 416); // its close button
        assertTrue(phone.runUntil(1, () -> phone.top() instanceof ReviveDialog));
        manager.addGems(1);
        phone.tap(475, 157);
        assertEquals(0, manager.gameData.gems);
        assertTrue(phone.runUntil(2, () -> player.phase == PlayerController.PhaseState.PLAYING));
        assertTrue(phone.top() instanceof HUDStage);
        assertTrue(player.isShrunk());

        // the cactus again: the dialog, left to its countdown, ends on the try-again board
        manager.playDb.life = 0;
        assertTrue(LevelRun.holdRightUntil(phone, 15, player::isDead));
        assertTrue(phone.runUntil(10, () -> phone.top() instanceof ReviveDialog));
        assertTrue(phone.runUntil(8, () -> phone.top() instanceof BoardStage));
        assertTrue(phone.runUntil(2, () -> phone.top().getRoot().findActor("TryAgain") != null));
    }
}
