/*
 * Runs the main menu and the settings screen through taps on a simulated phone. toMenu starts the
 * launcher, waits up to 15 s for the menu and marks the tutorial done, so Play goes to the map.
 * The tests cover the menu buttons and Back, and switching sound, music and vibrate off and music
 * back on. They check the effect on the map's music track and the step sound. They also check that
 * the settings survive a new process, simulated by clearing the settings singleton. The last test
 * reads private Leaf fields to check that menu leaves fade out before falling far below their
 * lowest point.
 */
package com.zensalix.supermaxadventure.stage;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.actor.Leaf;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.SettingStore;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.resource.GameStage;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MenuSettingsJobTest {
    private static Phone<AndroidLauncher> toMenu() {
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        assertTrue(phone.runUntil(15, () -> phone.top() instanceof MenuStage));
        PlayerManager.getInstance().playDb.tutorialDone = true; // a player past the tutorial (it would auto-start)
        return phone;
    }

    @Test
    public void menuPlayOpensMapSettingsOpensSettingsExitLeaves() {
        Phone<AndroidLauncher> phone = toMenu();
        // Polls up to two seconds for any Leaf actor among the top stage's actors.
        assertTrue("falling leaves",
                phone.runUntil(2, () -> phone.top().getActors().select(a -> a instanceof Leaf).iterator().hasNext()));
        // Play, Settings and Exit share x 537 and differ only in y: 239, 151 and 77.
        phone.tap(537, 239);
        // Looks for the map stage anywhere among the stages, not only on top.
        assertTrue(phone.runUntil(5, () -> phone.stage(GameStage.class) != null));
        phone.back(); // Back on the map returns to the menu
        // The Settings assertion that follows confirms the menu came back.
        phone.runUntil(5, () -> phone.top() instanceof MenuStage);
        phone.tap(537, 151);
        assertTrue(phone.top() instanceof SettingStage);
        phone.tap(768, 448); // close
        assertTrue(phone.top() instanceof MenuStage);
        phone.tap(537, 77);
        phone.run(0.5);
        // Exit only finishes the activity after a half-second run of the game loop.
        assertTrue(phone.activity.isFinishing());
    }

    @Test
    public void settingsSwitchSoundMusicVibrateAndSurviveRestart() throws Exception {
        Phone<AndroidLauncher> phone = toMenu();
        phone.tap(537, 151);
        phone.tap(157, 293); // sound
        phone.tap(334, 293); // music
        phone.tap(505, 293); // vibrate
        SettingStore store = SettingStore.getInstance();
        // Each tap toggles its setting, so all three must start on for one tap each to turn them
        // all off.
        assertFalse(store.sound || store.music || store.vibrate);
        phone.tap(768, 448); // close
        phone.tap(537, 239);
        // The music object exists only once the map has loaded, so poll for it.
        assertTrue(phone.runUntil(5, () -> SoundManager.getInstance().music != null));
        assertFalse("music off: the map's track stays silent", SoundManager.getInstance().music.isPlaying());
        phone.run(1.5); // the "World-1" curtain
        phone.tap(320, 240); // Max walks to Level 2 without the step sound
        // The step sound was never loaded, so sound off keeps it out of the sound cache.
        assertFalse(SoundManager.getInstance().sounds.containsKey("audio/step1.wav"));
        phone.tap(42, 312); // the map's settings button
        assertTrue(phone.top() instanceof SettingStage);
        // Only music is toggled back on; sound and vibrate stay off.
        phone.tap(334, 293); // music on
        phone.tap(768, 448);
        assertTrue("music on: the track plays", SoundManager.getInstance().music.isPlaying());
        phone.back(); // map -> menu
        phone.back(); // Back on the menu leaves the game
        phone.run(0.5);
        assertTrue(phone.activity.isFinishing());
        // Releases the finished activity before a fresh start.
        phone.finish();

        Field instance = SettingStore.class.getDeclaredField("instance"); // a new process reads `.setting` again
        instance.setAccessible(true);
        // Clearing the static instance makes the next getInstance build a new store from the saved
        // file.
        instance.set(null, null);
        toMenu();
        store = SettingStore.getInstance();
        assertFalse(store.sound || store.vibrate);
        // After the reload, only music is on, as it was when the game closed.
        assertTrue(store.music);
    }

    @Test
    public void fallingLeavesFadeAwayOnceTheyReachTheirLowestPoint() {
        // An 80 px margin leaves 20 px of slack over the 60 px the fade can take. The check must
        // stay false for the full eight seconds.
        Phone<AndroidLauncher> phone = toMenu();
        // a leaf falls 2 px a frame from the top; its half-second fade ends it at most 60 px below its lowest point
        assertFalse("a leaf falls on below its lowest point without fading away",
                phone.runUntil(8, () -> leafBelowItsLowestPoint(phone.top(), 80)));
    }

    /**
     * True when any leaf's rectangle y lies more than the given pixels under its lowest position.
     * For example, with a lowest position of 200 and 80 pixels, any y below 120 counts.
     */
    private static boolean leafBelowItsLowestPoint(Stage stage, int pixels) {
        try {
            Field rectangle = Leaf.class.getDeclaredField("screenRectangle");
            Field lowest = Leaf.class.getDeclaredField("lowestPosition");
            rectangle.setAccessible(true);
            lowest.setAccessible(true);
            for (Actor actor : stage.getActors()) {
                if (actor instanceof Leaf && ((Rectangle) rectangle.get(actor)).y < lowest.getInt(actor) - pixels) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
