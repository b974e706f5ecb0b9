/*
 * Robolectric tests that change player data, settings and world progress, then restart the
 * launcher with its PlayerManager, WorldProgress and SettingStore singletons cleared, so values
 * come back only through saving and loading. They also cover a tampered save being reset, the old
 * world file format being migrated and lives refilled for time away.
 */
package com.zensalix.supermaxadventure.helpers;

import static org.junit.Assert.*;

import android.content.Context;
import com.badlogic.gdx.Gdx;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.stage.MenuStage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadJobTest {
    /** Leaves the game (its pause saves) and starts it as a new process would: the loaded data is read again. */
    private static Phone<AndroidLauncher> restart(Phone<AndroidLauncher> phone) throws Exception {
        if (phone != null) {
            phone.finish();
        }
        // Nulling each class's static instance field by reflection makes the next getInstance
        // build a fresh object from storage instead of returning the one still in memory.
        for (Class<?> c : new Class<?>[] {PlayerManager.class, WorldProgress.class, SettingStore.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        return Phone.start(AndroidLauncher.class);
    }

    @Test
    public void coinsGemsLivesItemsProgressAndSettingsSurviveARestart() throws Exception {
        // Called with null, it only clears singletons left from earlier tests and starts the
        // launcher.
        Phone<AndroidLauncher> phone = restart(null);
        assertTrue(phone.runUntil(15, () -> phone.top() instanceof MenuStage));
        PlayerManager player = PlayerManager.getInstance();
        player.playDb.tutorialDone = true;
        player.addCoins(120);
        player.addGems(7);
        player.addItem("burger");
        // Two lives are used here; after the restart the life count must read 3.
        player.consumeLife();
        player.consumeLife();
        SettingStore.getInstance().setVibrate(false);
        phone.tap(537, 239); // Play: the map loads the world progress
        assertTrue(phone.runUntil(5, () -> phone.stage(GameStage.class) != null));
        // The star map is saved explicitly, so the restart reads what save wrote.
        WorldProgress.getInstance().data.levelStarMap.put("1", "3");
        WorldProgress.getInstance().save();

        Phone<AndroidLauncher> again = restart(phone);
        player = PlayerManager.getInstance();
        assertEquals(120, player.gameData.coins);
        assertEquals(7, player.gameData.gems);
        assertEquals(1, player.getItemCount("burger"));
        assertEquals(3, (int) player.playDb.life);
        assertTrue(player.playDb.tutorialDone);
        assertFalse(SettingStore.getInstance().vibrate);
        assertEquals("3", WorldProgress.getInstance().data.levelStarMap.get("1"));
        again.finish();
    }

    @Test
    public void tamperedSaveIsResetByTheChecksum() throws Exception {
        Phone<AndroidLauncher> phone = restart(null);
        PlayerManager.getInstance().addCoins(120);
        PlayerManager.getInstance().addItem("cola");
        phone.finish();
        // The coins value is rewritten behind the game's back with a synchronous commit, so the
        // stored checksum no longer matches.
        RuntimeEnvironment.getApplication().getSharedPreferences(".dame_gata", Context.MODE_PRIVATE).edit()
                .putInt("coins", 99999).commit();

        restart(null);
        PlayerManager player = PlayerManager.getInstance();
        // The coins and the untouched item are both back to 0, so the whole save is reset.
        assertEquals(0, player.gameData.coins);
        assertEquals(0, player.getItemCount("cola"));
    }

    @Test
    public void oldWorldDbIsMigrated() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // An old-format file: the test expects both listed levels in the star map under their bare
        // numbers with 3 stars whatever their old values, level13 unlocked, level12 as Max's stand
        // position, and a rewritten .worlddbnew.
        Files.writeString(new File(dir, ".worlddb").toPath(),
                "{a:{level3:\"1\",level12:\"2\"},b:level12,c:[level3,level12,level13]}");
        restart(null);
        WorldProgress progress = WorldProgress.getInstance();
        assertEquals("3", progress.data.levelStarMap.get("3"));
        assertEquals("3", progress.data.levelStarMap.get("12"));
        assertTrue(progress.data.unlockLevels.contains("13"));
        assertTrue(progress.isWorldUnlocked(1));
        assertEquals("level12", progress.data.maxStandPosName);
        assertTrue(Gdx.files.local(".worlddbnew").readString().contains("13"));
    }

    @Test
    public void livesCatchUpForTheTimeAway() throws Exception {
        File save = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".playdbnew");
        // One life with its last update a minute ago must read 3 once the save is loaded.
        Files.writeString(save.toPath(), "{life:1,lastLifeUpdate:" + (System.currentTimeMillis() - 60_000) + "}");
        restart(null);
        assertEquals(3, (int) PlayerManager.getInstance().playDb.life);
    }
}
