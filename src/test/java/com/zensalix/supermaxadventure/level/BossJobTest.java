package com.zensalix.supermaxadventure.level;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.actor.Chest;
import com.zensalix.supermaxadventure.actor.Lift;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.item.CoinItem;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.WorldProgress;
import com.zensalix.supermaxadventure.stage.BoardStage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BossJobTest {

    @Test
    public void cactusKingFallsToAxesThenItsLiftAndPipeLeadToTheChestRoomWhoseCoinsCompleteTheLevel() {
        Phone<AndroidLauncher> phone = LevelRun.level(22);
        PlayerController player = PlayerController.getInstance();
        PlayerManager items = PlayerManager.getInstance();
        // Three balls for the axes after each revive, seven colas to stay invincible through the
        // fight.
        for (int i = 0; i < 10; i++) {
            items.addItem(i < 3 ? "ball" : "cola");
        }
        phone.tap(27, 303); // the ball: Max with axes
        // The ball's form reads as isShrunk here; the stage must also be running again after the
        // item's pause.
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
        // The loop ends after 120 s of game time even without an exit, so null here means the king
        // still stands.
        PipeSensor exit = exit(player);
        assertNotNull("defeated king opens the exit", exit);
        assertEquals("map/world3/level_chest.tmx", exit.get("mapPath"));
        assertEquals("RIGHT", exit.get("Dir"));
        // Taken before the walk: the timing below watches this lift's rectangle.
        Lift lift = (Lift) player.levelStage.getActors().select(actor -> actor instanceof Lift).iterator().next();
        assertTrue(player.isShrunk());

        // with the keys alone: onto the floating ledge, wait at its end for the lift on its way down, jump onto it,
        // ride it up against the wall and walk off onto the top-right ledge into the pipe
        assertTrue(phone.runUntil(5, () -> !player.levelStage.isStop()));
        phone.keyDown(Input.Keys.D);
        assertTrue(phone.runUntil(5, () -> LevelRun.maxX() > 9.8f));
        phone.key(Input.Keys.K, 0.45);
        assertTrue(phone.runUntil(3, () -> LevelRun.maxX() > 16.6f));
        phone.keyUp(Input.Keys.D);
        // One-element array so the lambda keeps the last y between polls. It is true only on a
        // poll where y dropped and is below 296.
        float[] liftY = {lift.getRect().y};
        assertTrue("the lift comes down", phone.runUntil(12, () -> {
            boolean down = lift.getRect().y < liftY[0];
            liftY[0] = lift.getRect().y;
            return down && liftY[0] < 296;
        }));
        phone.keyDown(Input.Keys.D);
        phone.key(Input.Keys.K, 0.45);
        assertTrue("the pipe leads to the chest room", phone.runUntil(8,
                () -> player.levelStage.getActors().select(actor -> actor instanceof Chest).iterator().hasNext()));
        phone.keyUp(Input.Keys.D);
        // Waits out the pipe transition before walking on.
        assertTrue(phone.runUntil(3, () -> player.phase == PlayerController.PhaseState.PLAYING));

        // Max walks into the chest: it opens and throws coins; all coins eaten or 15 s: the level is complete
        phone.keyDown(Input.Keys.D);
        // Coins on the stage mean the chest has opened.
        assertTrue(phone.runUntil(6, () -> player.levelStage.getActors().select(actor -> actor instanceof CoinItem)
                .iterator().hasNext()));
        phone.keyUp(Input.Keys.D);
        // Up to 16 s: the 15 s limit for eating the coins, plus slack.
        assertTrue(phone.runUntil(16, () -> phone.top() instanceof BoardStage));
        assertTrue(phone.runUntil(2, () -> phone.top().getRoot().findActor("Completed") != null));
        assertEquals(PlayerController.PhaseState.PAUSED, player.phase);
        assertEquals("3", WorldProgress.getInstance().data.levelStarMap.get("22"));
    }

    /**
     * The exit pipe is the PipeSensor whose To is p1; null until it appears.
     */
    private static PipeSensor exit(PlayerController player) {
        for (Actor actor : player.levelStage.getActors()) {
            if (actor instanceof PipeSensor && "p1".equals(((PipeSensor) actor).get("To"))) {
                return (PipeSensor) actor;
            }
        }
        return null;
    }
}
