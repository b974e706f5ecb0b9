package com.zensalix.supermaxadventure.level;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.actor.Chest;
import com.zensalix.supermaxadventure.actor.item.CoinItem;
import com.zensalix.supermaxadventure.helpers.WorldProgress;
import com.zensalix.supermaxadventure.stage.BoardStage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ChestJobTest {

    @Test
    public void chestOpensACoinFountainThenTheLevelCompletes() {
        Phone<AndroidLauncher> phone = LevelRun.level(22);
        PlayerController player = PlayerController.getInstance();
        // what the CactusKing's exit pipe (To=p1, mapPath=level_chest.tmx) does at its far end
        player.nextLevelName = "p1";
        player.levelStage.clear();
        player.worldView.dispose();
        player.levelStage.load(22, "map/world3/level_chest.tmx");
        assertTrue(phone.runUntil(3, () -> player.phase == PlayerController.PhaseState.PLAYING));
        assertTrue(player.levelStage.getActors().select(actor -> actor instanceof Chest).iterator().hasNext());

        // Max walks into the chest: it opens and throws coins
        assertTrue(LevelRun.holdRightUntil(phone, 6, () -> coins(player) > 0));
        // all coins eaten or 15 s: the level is complete
        assertTrue(phone.runUntil(16, () -> phone.top() instanceof BoardStage));
        assertEquals(PlayerController.PhaseState.PAUSED, player.phase);
        assertEquals("3", WorldProgress.getInstance().data.levelStarMap.get("22"));
    }

    private static int coins(PlayerController player) {
        int count = 0;
        for (Actor actor : player.levelStage.getActors()) {
            if (actor instanceof CoinItem) {
                count++;
            }
        }
        return count;
    }
}
