package com.zensalix.supermaxadventure.level;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.actor.Lift;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BossJobTest {

    @Test
    public void cactusKingFallsToAxesThenOpensThePipeToTheChestRoomWithItsLift() {
        Phone<AndroidLauncher> phone = LevelRun.level(22);
        PlayerController player = PlayerController.getInstance();
        PlayerManager items = PlayerManager.getInstance();
        for (int i = 0; i < 10; i++) {
            items.addItem(i < 3 ? "ball" : "cola");
        }
        phone.tap(27, 303); // the ball: Max with axes
        assertTrue(phone.runUntil(5, () -> player.isShrunk() && !player.levelStage.isStop()));

        // J throws axes at the king's segments; colas keep the skulls of its quakes off Max
        for (double end = phone.time() + 120; exit(player) == null && phone.time() < end; ) {
            if (!player.isShrunk() && !player.levelStage.isStop()) {
                phone.tap(27, 303); // a skull got through between colas: axes again after the revive
                phone.runUntil(5, () -> player.isShrunk() && !player.levelStage.isStop());
            }
            if (!player.isInvincible() && !player.levelStage.isStop()) {
                phone.tap(27, 242);
                phone.runUntil(3, () -> player.isInvincible() && !player.levelStage.isStop());
            }
            phone.key(Input.Keys.J, 0.05);
            phone.run(0.25);
        }
        PipeSensor exit = exit(player);
        assertNotNull("defeated king opens the exit", exit);
        assertEquals("map/world3/level_chest.tmx", exit.get("mapPath"));
        assertEquals("RIGHT", exit.get("Dir"));
        assertTrue(player.levelStage.getActors().select(actor -> actor instanceof Lift).iterator().hasNext());
        assertTrue(player.isShrunk());
    }

    private static PipeSensor exit(PlayerController player) {
        for (Actor actor : player.levelStage.getActors()) {
            if (actor instanceof PipeSensor && "p1".equals(((PipeSensor) actor).get("To"))) {
                return (PipeSensor) actor;
            }
        }
        return null;
    }
}
