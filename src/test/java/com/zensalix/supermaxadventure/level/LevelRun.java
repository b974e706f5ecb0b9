package com.zensalix.supermaxadventure.level;

import static org.junit.Assert.assertTrue;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.screen.GameScreen;
import com.zensalix.supermaxadventure.stage.MenuStage;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import phone.Phone;

/** Takes the game from its launcher into a level as a player who is past the tutorial does. */
public final class LevelRun {
    private LevelRun() {
    }

    public static Phone<AndroidLauncher> worldMap() {
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        assertTrue(phone.runUntil(8, () -> phone.stage(MenuStage.class) != null));
        // Set before Play so the map opens without the tutorial.
        PlayerManager.getInstance().playDb.tutorialDone = true;
        phone.tap(537, 239);
        assertTrue(phone.runUntil(3, () -> phone.stage(GameStage.class) != null));
        phone.run(1);
        // the world's title curtain (StageTransitions, 1.2 s of game time) takes every tap until it is gone
        assertTrue(phone.runUntil(3, () -> phone.stage(GameStage.class).getRoot().findActor("back") == null));
        return phone;
    }

    /** The world map's play button over Max on the level-1 node. */
    public static Phone<AndroidLauncher> levelOne() {
        Phone<AndroidLauncher> phone = worldMap();
        phone.tap(200, 335);
        waitPlaying(phone);
        return phone;
    }

    /** What the play button runs for the level under Max, for a level further on; levels 11-14 and 21-24 are on
     *  the worlds the second and third world icons at the bottom of the map load. */
    public static Phone<AndroidLauncher> level(int levelNo) {
        Phone<AndroidLauncher> phone = worldMap();
        // Levels above 10 switch worlds first. Levels 11-14 tap x 303 + 107 * 1 = 410, levels
        // 21-24 tap x 517.
        if (levelNo > 10) {
            phone.tap(303 + 107 * (levelNo / 10), 43);
            phone.run(2);
        }
        ((GameScreen) phone.screen()).startLevel(levelNo);
        waitPlaying(phone);
        return phone;
    }

    public static void waitPlaying(Phone<?> phone) {
        // Both conditions are needed: the level stage exists before its curtain lets it run.
        assertTrue("level runs after its curtain", phone.runUntil(8, () -> phone.stage(NewLevelStage.class) != null
                && !PlayerController.getInstance().levelStage.isStop()));
    }

    /** Holds the right pad down until the condition holds; tells whether it did within the seconds. */
    public static boolean holdRightUntil(Phone<?> phone, double seconds, BooleanSupplier condition) {
        // The pad is released whatever the result, so later steps don't keep walking.
        PlayerController.getInstance().levelStage.rightPressed();
        boolean held = phone.runUntil(seconds, condition);
        PlayerController.getInstance().levelStage.rightReleased();
        return held;
    }

    public static float maxX() {
        // In tile units: PipeJobTest turns it into camera pixels at 32 per tile.
        return PlayerController.getInstance().playerBody.getX();
    }

    /** The seconds the HUD countdown shows (its three digits). */
    public static int hudSeconds(Phone<?> phone) {
        try {
            Object countdown = field(HUDStage.class, "countdown").get(phone.stage(HUDStage.class));
            Class<?> type = countdown.getClass();
            // The digits sec 1, deci_sec 7 and centi_sec 9 read as 179.
            return field(type, "sec").getInt(countdown) * 100 + field(type, "deci_sec").getInt(countdown) * 10
                    + field(type, "centi_sec").getInt(countdown);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test as an assertion instead of an unchecked reflection
            // error.
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
