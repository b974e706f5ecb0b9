package com.zensalix.supermaxadventure.level;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.actor.Animator;
import com.zensalix.supermaxadventure.actor.ItemBrick;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PlayLevelJobTest {

    /** Each test plays as a new process would: the level's controller (with its timer) is made again. */
    @Before
    public void freshController() throws Exception {
        Field instance = PlayerController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void levelOnePlayedWithKeysCountsCoinsBumpsTheBrickAndRunsTheClock() {
        Phone<AndroidLauncher> phone = LevelRun.levelOne();
        PlayerController player = PlayerController.getInstance();
        int wallet = PlayerManager.getInstance().gameData.coins;
        int clock = LevelRun.hudSeconds(phone);
        // Some seconds pass during the curtain, so the start is taken as anywhere from 171 to 180.
        assertTrue("HUD starts from the level's 180 s: " + clock, clock <= 180 && clock > 170);

        // D walks right over the three coins of tiles 6-8 and stops under the coin brick of tile (12,6)
        for (double end = phone.time() + 6; LevelRun.maxX() < 12.3 && phone.time() < end; ) {
            // Short presses of 0.05 s, so Max stops near 12.3 instead of running past the brick.
            phone.key(Input.Keys.D, 0.05);
        }
        // Lets the last coin pickup register before counting.
        phone.run(0.3);
        assertEquals(3, player.coinCount);
        // Each coin reaches the wallet at once, not only at the level's end.
        assertEquals(wallet + 3, PlayerManager.getInstance().gameData.coins);

        // K jumps: the head bumps the brick, which gives its coin and turns into an empty box
        phone.key(Input.Keys.K, 0.3);
        phone.run(1);
        assertEquals(4, player.coinCount);
        assertEquals(wallet + 4, PlayerManager.getInstance().gameData.coins);
        assertTrue(brick(player).isEmpty());
        assertEquals(3.48f, player.playerBody.getY(), 0.05f);

        int later = LevelRun.hudSeconds(phone);
        // Lower than the start but by less than 30 s: the clock follows game time.
        assertTrue("HUD counts down: " + later, later < clock && later > clock - 30);

        // the HUD's own controls: the right half of the pad walks, the jump button jumps
        float x = LevelRun.maxX();
        phone.tap(110, 58);
        assertTrue(LevelRun.maxX() > x);
        phone.tap(709, 47);
        assertTrue(phone.runUntil(1, () -> player.playerBody.getY() > 4f));
    }

    @Test
    public void landingPuffPlaysAllItsFramesBeforeItGoes() {
        Phone<AndroidLauncher> phone = LevelRun.levelOne();
        PlayerController player = PlayerController.getInstance();
        Actor[] puff = new Actor[1];
        // D runs right and K jumps until a landing raises the puff of smoke (an Animator played once)
        phone.keyDown(Input.Keys.D);
        // Up to 8 s of jumps; after each one, waits 1.1 s for a landing.
        for (double end = phone.time() + 8; puff[0] == null && phone.time() < end; ) {
            phone.key(Input.Keys.K, 0.4);
            // The assignment inside the condition keeps the found puff for use after the loop.
            phone.runUntil(1.1, () -> (puff[0] = puff(player)) != null);
        }
        phone.keyUp(Input.Keys.D);
        assertNotNull("Max lands with a puff of smoke", puff[0]);
        double start = phone.time();
        assertTrue(phone.runUntil(2, () -> puff[0].getStage() == null));
        double shown = phone.time() - start;
        // Four frames of 0.1 s make 0.4 s. The bound of 0.3 s allows for the frame in which it was
        // found.
        assertTrue("the puff shows its four frames of 0.1 s before it goes: " + shown, shown > 0.3);
    }

    /**
     * The first Animator on the level stage is taken as the puff.
     */
    private static Actor puff(PlayerController player) {
        for (Actor actor : player.levelStage.getActors()) {
            if (actor instanceof Animator) {
                return actor;
            }
        }
        return null;
    }

    private static ItemBrick brick(PlayerController player) {
        for (Actor actor : player.levelStage.getActors()) {
            if (actor instanceof ItemBrick) {
                return (ItemBrick) actor;
            }
        }
        throw new AssertionError("no brick");
    }
}
