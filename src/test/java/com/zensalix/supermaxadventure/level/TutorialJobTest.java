/*
 * Drives the tutorial level with Android key events. It starts the app, opens the map, and steps
 * Max from trigger to trigger, checking coins, hints, HUD buttons and helper actors that
 * LevelTrigger exposes as statics. The helpers share the phone and level fields. walk also sets
 * died whenever the player is seen dead, and the end checks that against an unchanged life count.
 * A second case checks that an unlocked level 2 keeps the tutorial from starting.
 */
package com.zensalix.supermaxadventure.level;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.KeyEvent;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.actor.Coin;
import com.zensalix.supermaxadventure.actor.hud.LeftRightButton;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.WorldProgress;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.MenuStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class TutorialJobTest {
    private Phone<AndroidLauncher> phone;
    private NewLevelStage level;
    /**
     * Set by walk's watcher and never cleared within a test; the first case expects it true once
     * the snake or snail has been met.
     */
    private boolean died;

    /** Each method starts the game as a new process would: the player's data is loaded again (fresh app data). */
    @Before
    public void freshPlayerData() throws Exception {
        // Clears the static instance field of both classes by reflection, so this depends on each
        // class keeping its singleton under that exact field name.
        for (Class<?> c : new Class<?>[] {PlayerManager.class, WorldProgress.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void tutorialStartsFromTheMapRunsItsTriggersAndReturnsOnce() {
        phone = Phone.start(AndroidLauncher.class);
        assertTrue(phone.runUntil(8, () -> phone.stage(MenuStage.class) != null));
        phone.tap(537, 239); // Play: the world map, where the unplayed tutorial starts by itself
        assertTrue(phone.runUntil(5, () -> phone.stage(NewLevelStage.class) != null));
        level = phone.stage(NewLevelStage.class);
        HUDStage hud = phone.stage(HUDStage.class);
        LeftRightButton pad = hud.getRoot().findActor("LRBtn");
        PlayerController player = PlayerController.getInstance();
        assertEquals(0, player.getCurrentLevelId());
        assertTrue(phone.runUntil(8, () -> !level.isStop())); // after the level's intro
        // Lives are read after the intro so the last checks can show that deaths in the tutorial
        // cost none.
        float lives = PlayerManager.getInstance().playDb.life;

        // tutor0 where Max stands: a coin, the Stone, jump and pause buttons off, a finger on the right pad
        assertTrue(phone.runUntil(1, () -> done("tutor0")));
        assertTrue("the zones' backgrounds are on the level", hint("level1BG") && hint("level2BG"));
        assertTrue(coinAt(11, 4));
        assertSame(level, LevelTrigger.stoneActor.getStage());
        assertNull(hud.getRoot().findActor("JumpButton"));
        assertNull(hud.getRoot().findActor("Pause"));
        assertTrue(pad.rightFingerShown);
        assertTrue(hint("hey")); // tutor14, in zone tutor5; "move" after 2 s
        assertTrue(phone.runUntil(3, () -> hint("move")));

        assertTrue(walk(Input.Keys.D, 8, () -> done("tutor1")));
        assertTrue(done("tutor14"));
        assertFalse(hint("move"));
        assertTrue(coinAt(4, 4));
        assertFalse(pad.rightFingerShown);
        assertTrue(pad.leftFingerShown);

        assertTrue(walk(Input.Keys.A, 8, () -> done("tutor2")));
        assertFalse(pad.leftFingerShown);
        assertTrue(coinAt(14, 4));
        assertNull(LevelTrigger.stoneActor.getStage());

        // tutor3, tutor4, then tutor15: jump hint, two bricks, the jump button back, a finger tapping it
        assertTrue(walk(Input.Keys.D, 8, () -> LevelTrigger.triggered.get("tutor15")));
        assertTrue(coinAt(18, 4));
        assertTrue(hint("jump"));
        assertNotNull(hud.getRoot().findActor("JumpButton"));
        assertSame(level, LevelTrigger.itemBricks[0].getStage());
        assertSame(hud, LevelTrigger.fingerHint.getStage());
        assertTrue(phone.runUntil(2, () -> LevelTrigger.touchHint.getStage() == hud));
        assertTrue(walk(Input.Keys.D, 8, () -> done("tutor15")));
        // Max must be at rest before the jump so he rises straight under the brick and the coin
        // count grows by exactly one.
        assertTrue(phone.runUntil(2, () -> Math.abs(player.playerBody.getVelocityX()) < 0.01f));
        int coins = player.coinCount;
        jump(); // under the coin brick (21,6)
        assertEquals(coins + 1, player.coinCount);

        assertTrue(walk(Input.Keys.D, 8, () -> LevelTrigger.triggered.get("tutor16")));
        assertTrue(hint("higher"));
        assertTrue(coinAt(27, 6) && coinAt(27, 7) && coinAt(27, 8));
        assertTrue(phone.runUntil(2, () -> LevelTrigger.holdHint.getStage() == hud));
        assertTrue(walk(Input.Keys.D, 8, () -> LevelTrigger.triggered.get("tutor17")));
        assertTrue(hint("movejump"));
        assertTrue(coinAt(32, 4) && coinAt(52, 4));
        // Twelve seconds here instead of eight, since walk may have to hop several times to climb
        // the steps.
        assertTrue(walk(Input.Keys.D, 12, () -> done("tutor11"))); // over the brick steps
        assertTrue(coinAt(58, 5) && coinAt(59, 5));
        assertTrue(walk(Input.Keys.D, 8, () -> LevelTrigger.triggered.get("tutor18")));
        assertTrue(hint("enemy"));
        assertSame(level, LevelTrigger.snake.getStage());
        assertSame(level, LevelTrigger.snail.getStage());

        assertTrue(walk(Input.Keys.D, 30, () -> hint("great"))); // tutor22
        assertTrue(walk(Input.Keys.D, 10, () -> phone.stage(NewLevelStage.class) == null)); // tutor23
        assertTrue(PlayerManager.getInstance().playDb.tutorialDone);
        assertTrue(phone.top() instanceof GameStage);
        assertNotNull(hud.getRoot().findActor("Pause"));
        assertTrue("Max met the Snake or the Snail", died);
        assertEquals("deaths in the tutorial are free", lives, PlayerManager.getInstance().playDb.life, 0);
        // Three more seconds give a restart time to appear before the top stage is checked again.
        phone.run(3);
        assertTrue("the tutorial does not start again", phone.top() instanceof GameStage);
    }

    @Test
    public void mapWithLevel2OpenDoesNotStartTheTutorial() {
        phone = Phone.start(AndroidLauncher.class);
        assertTrue(phone.runUntil(8, () -> phone.stage(MenuStage.class) != null));
        // Unlocking "2" before Play is tapped keeps the map from starting the tutorial, and
        // tutorialDone stays false because it never ran.
        WorldProgress.getInstance().data.unlockLevels.add("2"); // as a cleared level 1 leaves it
        phone.tap(537, 239);
        assertTrue(phone.runUntil(3, () -> phone.top() instanceof GameStage));
        phone.run(2);
        assertTrue(phone.top() instanceof GameStage);
        assertFalse(PlayerManager.getInstance().playDb.tutorialDone);
    }

    private boolean done(String trigger) {
        return LevelTrigger.completed.get(trigger);
    }

    /**
     * Tiles are 32 px, and a coin matches when its rect corner lies within half a tile of the
     * tile's corner. coinAt(11, 4) accepts x from 336 to 368 and y from 112 to 144, ends excluded.
     */
    private boolean coinAt(int col, int row) {
        for (Actor a : level.getActors()) {
            if (a instanceof Coin && Math.abs(((Coin) a).getRect().x - col * 32) < 16
                    && Math.abs(((Coin) a).getRect().y - row * 32) < 16) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only an Image whose drawable is a texture-region drawable backed by an atlas region of that
     * name counts; other images are skipped.
     */
    private boolean hint(String region) {
        for (Actor a : level.getActors()) {
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() instanceof AtlasRegion
                    && region.equals(((AtlasRegion) ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion()).name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the event straight to the game view, with down time and event time both set to the
     * current uptime.
     */
    private void press(int key, boolean down) {
        long t = SystemClock.uptimeMillis();
        ((AndroidGraphics) phone.activity.getGraphics()).getView().dispatchKeyEvent(
                new KeyEvent(t, t, down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, key, 0));
    }

    /**
     * K is held 0.45 s, then 0.5 s more runs after release so Max is back down before the caller
     * checks.
     */
    private void jump() {
        press(Input.Keys.K, true);
        phone.run(0.45);
        press(Input.Keys.K, false);
        phone.run(0.5);
    }

    /** Holds a direction key until the condition holds; when Max stops (a step, or revived) presses it anew and jumps. */
    private boolean walk(int key, double seconds, BooleanSupplier until) {
        // Every poll also ORs the player's dead state into died, so a death is caught even if Max
        // revives before the walk ends.
        BooleanSupplier watch = () -> {
            died |= PlayerController.getInstance().isDead();
            return until.getAsBoolean();
        };
        press(key, true);
        // Each round runs at most 0.3 s. If Max moved less than 0.1 in that time and the goal is
        // still unmet, he is taken as blocked: the direction key is pressed anew and K is held for
        // up to 0.45 s to hop.
        for (double end = phone.time() + seconds; phone.time() < end && !watch.getAsBoolean(); ) {
            float x = PlayerController.getInstance().playerBody.getX();
            phone.runUntil(0.3, watch);
            if (Math.abs(PlayerController.getInstance().playerBody.getX() - x) < 0.1f && !watch.getAsBoolean()) {
                press(key, false);
                press(key, true);
                press(Input.Keys.K, true);
                phone.runUntil(0.45, watch);
                press(Input.Keys.K, false);
            }
        }
        // The key is released on every exit, timeout included, and the result is read once more
        // after release.
        press(key, false);
        return watch.getAsBoolean();
    }
}
