/*
 * Covers the world map from the menu to the start of a level. toMap starts the app, marks the
 * tutorial done and opens the map. The tests check the icons and top bar, Max walking between
 * icons with his saved stand position, camera drag and world switching. They check the stages Play
 * opens for missing lives, locked levels and absent maps, gem unlocks, the curtain image, and a
 * TmxConfig listing only a fourth world. The five singletons are dropped before each test so they
 * load their saves again.
 */
package com.zensalix.supermaxadventure.resource;

import static org.junit.Assert.*;

import android.os.Environment;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.SettingStore;
import com.zensalix.supermaxadventure.helpers.WorldProgress;
import com.zensalix.supermaxadventure.stage.BuyGemsStage;
import com.zensalix.supermaxadventure.stage.BuyLifeStage;
import com.zensalix.supermaxadventure.stage.CommingDialog;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.MenuStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.UnlockLevelStage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class WorldMapJobTest {
    private Phone<AndroidLauncher> phone;
    private GameStage map;

    /** Each test is a fresh install: the game's singletons read their saves again. */
    @Before
    public void freshProcess() throws Exception {
        forget(PlayerManager.class, WorldProgress.class, WorldMapController.class, TmxConfigLines.class,
                SettingStore.class);
    }

    /**
     * Sets each class's static instance field to null by reflection; a class lacking that field
     * makes getDeclaredField throw and fails the test.
     */
    private static void forget(Class<?>... singletons) throws Exception {
        for (Class<?> c : singletons) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private void toMap() {
        phone = Phone.start(AndroidLauncher.class);
        assertTrue(phone.runUntil(15, () -> phone.top() instanceof MenuStage));
        PlayerManager.getInstance().playDb.tutorialDone = true; // a player past the tutorial (it would auto-start)
        phone.tap(537, 239);
        assertTrue(phone.runUntil(5, () -> phone.top() instanceof GameStage));
        map = (GameStage) phone.top();
        phone.run(1.5); // the "World-1" curtain
    }

    private Actor actor(String name) {
        return map.getRoot().findActor(name);
    }

    /**
     * Returns the atlas name behind a LevelIcon's drawable; levelUnLock and levelLock are the
     * names the tests compare.
     */
    private String region(Actor icon) {
        return ((AtlasRegion) ((TextureRegionDrawable) ((LevelIcon) icon).getDrawable()).getRegion()).name;
    }

    /**
     * Max stands at an icon once the controller is not moving and his x is 32 past the icon's x,
     * within one, so an icon at 300 needs Max strictly between 331 and 333.
     */
    private boolean maxAt(Actor icon) {
        Actor max = actor("max");
        return !WorldMapController.getInstance().moving && Math.abs(max.getX() - icon.getX() - 32) < 1;
    }

    /** Taps at map coordinates: the map scrolls with Max. */
    private void tapMap(float x, float y) {
        // The camera centre maps to screen x 400, so with the camera at 600 a map x of 580 is
        // tapped at screen x 380; y is passed unchanged.
        phone.tap(x - map.getCamera().position.x + 400, y);
    }

    @Test
    public void mapShowsIconsTopBarWalksMaxAndScrolls() throws Exception {
        toMap();
        assertEquals("levelUnLock", region(actor("Level 1")));
        assertEquals("levelLock", region(actor("Level 2")));
        assertEquals(4, ((LevelIcon) actor("Level 4")).node.levelOrder);
        for (String bar : new String[] {"lifeLabel", "timerLabel", "buyCoin", "buyGems"}) {
            assertTrue(bar, actor(bar).isVisible());
        }
        assertTrue(map.getActors().contains(actor("max"), true) && maxAt(actor("Level 1")));

        phone.tap(580, 240); // Level 3: Max walks over Level 2 and link1
        assertTrue(WorldMapController.getInstance().moving);
        assertTrue(phone.runUntil(5, () -> maxAt(actor("Level 3"))));
        // The save file in local storage must already hold the new stand position once Max
        // arrives.
        assertTrue(Gdx.files.local(".worlddbnew").readString().contains("maxStandPosName:level3"));

        float x = map.getCamera().position.x;
        phone.drag(600, 150, 400, 150);
        // Dragging 200 pixels left moves the camera 200 pixels right, within one.
        assertEquals(x + 200, map.getCamera().position.x, 1);

        phone.back(); // to the menu, and the map again from the save
        // Only WorldProgress is dropped, so Level 3 has to come back from the save file rather
        // than from the object in memory.
        forget(WorldProgress.class);
        phone.tap(537, 239);
        map = (GameStage) phone.top();
        assertTrue(maxAt(actor("Level 3")));
    }

    @Test
    public void nextLastAndWorldIconsChangeWorldOrSayComingSoon() {
        toMap();
        phone.drag(600, 150, 100, 150); // to the right end
        tapMap(1200, 230); // "next"
        // The asserts expect the second world, index 1, to start at Level 11 and the third at
        // Level 21. The 1.5 s runs let each world's curtain pass before the next tap.
        assertEquals(1, WorldProgress.getInstance().getPlaymapOrderIndex());
        assertNotNull(actor("Level 11"));
        phone.run(1.5);
        phone.tap(110, 130); // "last"
        assertNotNull(actor("Level 1"));
        phone.run(1.5);
        phone.tap(518, 43); // third world icon
        assertNotNull(actor("Level 21"));
        phone.run(1.5);
        phone.tap(303, 43); // first world icon
        assertNotNull(actor("Level 1"));
        phone.run(1.5);
        // Removing the third line leaves two worlds, so the third world icon now opens the
        // coming-soon dialog.
        TmxConfigLines.getInstance().lines.remove(2); // a TmxConfig of two worlds
        phone.tap(518, 43);
        assertTrue(phone.top() instanceof CommingDialog);
    }

    @Test
    public void playStartsLevelOrAsksForLivesUnlockOrSaysComingSoon() {
        toMap();
        // With zero lives, Play opens BuyLifeStage instead of the level, and the tap at (700, 50)
        // closes each dialog in this test.
        PlayerManager.getInstance().playDb.life = 0;
        phone.tap(200, 335); // Play on Level 1
        assertTrue(phone.top() instanceof BuyLifeStage);
        phone.tap(700, 50);
        assertTrue(phone.runUntil(1, () -> phone.top() == map));

        tapMap(580, 240);
        assertTrue(phone.runUntil(5, () -> maxAt(actor("Level 3"))));
        tapMap(600, 335);
        assertTrue(phone.top() instanceof UnlockLevelStage);
        phone.tap(700, 50);
        assertTrue(phone.runUntil(1, () -> phone.top() == map));

        tapMap(740, 240);
        assertTrue(phone.runUntil(5, () -> maxAt(actor("Level 4"))));
        tapMap(760, 335); // level4.tmx is missing
        assertTrue(phone.top() instanceof CommingDialog);
        phone.tap(700, 50);
        assertTrue(phone.runUntil(1, () -> phone.top() == map));

        tapMap(180, 240);
        assertTrue(phone.runUntil(5, () -> maxAt(actor("Level 1"))));
        PlayerManager.getInstance().playDb.life = 5;
        tapMap(200, 335);
        assertTrue(phone.top() instanceof HUDStage);
        assertEquals(1, phone.stage(NewLevelStage.class).getLevel().levelId);
        // Starting Level 1 with 5 lives leaves 4, since one life is spent on entry.
        assertEquals(4, PlayerManager.getInstance().playDb.life, 0.1);
    }

    @Test
    public void gemsUnlockALevelForGoodOrOpenBuyGems() throws Exception {
        toMap();
        PlayerManager.getInstance().addGems(5);
        tapMap(320, 240);
        assertTrue(phone.runUntil(5, () -> maxAt(actor("Level 2"))));
        tapMap(340, 335);
        assertTrue(phone.top() instanceof UnlockLevelStage);
        // The 0.3 s runs let the unlock dialog settle before its button is tapped. Level 2 costs 3
        // gems, so 5 leaves the 2 asserted below.
        phone.run(0.3);
        phone.tap(406, 220); // use gems (price 3)
        assertTrue(phone.runUntil(1, () -> phone.top() == map));
        assertEquals(2, PlayerManager.getInstance().gameData.gems);
        assertEquals("levelUnLock", region(actor("Level 2")));
        forget(WorldProgress.class); // read the save again
        assertTrue(WorldProgress.getInstance().data.unlockLevels.contains("2"));

        tapMap(580, 240);
        assertTrue(phone.runUntil(5, () -> maxAt(actor("Level 3"))));
        tapMap(600, 335);
        phone.run(0.3);
        phone.tap(406, 220); // price 4, 2 gems left
        assertTrue(phone.top() instanceof BuyGemsStage);
    }

    @Test
    public void worldCurtainsHaveAPixelToDraw() {
        phone = Phone.start(AndroidLauncher.class);
        assertTrue(phone.runUntil(15, () -> phone.top() instanceof MenuStage));
        PlayerManager.getInstance().playDb.tutorialDone = true;
        phone.tap(537, 239);
        assertTrue(phone.runUntil(5, () -> phone.top() instanceof GameStage));
        map = (GameStage) phone.top();
        // A curtain region with zero width or height would leave nothing to draw.
        TextureRegion curtain = ((TextureRegionDrawable) ((Image) actor("upmask")).getDrawable()).getRegion();
        assertTrue(curtain.getRegionWidth() > 0 && curtain.getRegionHeight() > 0);
    }

    @Test
    public void mapOpensWhenTheFirstConfiguredWorldIsTheFourth() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Path obb = RuntimeEnvironment.getApplication().getObbDir().toPath();
        Path assets = Paths.get("src/main/assets");
        try (Stream<Path> files = Files.walk(assets)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path target = obb.resolve(assets.relativize(file).toString());
                Files.createDirectories(target.getParent());
                Files.copy(file, target);
            }
        }
        // The first world's map is copied as world_map4.tmx, and TmxConfig is overwritten to list
        // only that file, so the map has to open from a fourth world alone.
        Files.copy(obb.resolve("map/world_map1.tmx"), obb.resolve("map/world_map4.tmx"));
        Files.write(obb.resolve("TmxConfig"), "map/world_map4.tmx\n".getBytes(StandardCharsets.UTF_8));
        toMap();
        assertNotNull(actor("Level 1"));
    }
}
