/*
 * Checks the remove-ads purchase from two places. Unpaid, the map's button leaves the flag off and
 * its button in view. Finishing level 1 shows the board and logs an interstitial attempt. The
 * board's Shop, with a test-paid purchase, sets the flag and writes it to shared preferences. A
 * replay then logs the free event instead of an interstitial, and the board's Shop slot holds an
 * actor named MapButton. Back on the map, its remove-ads button is hidden.
 */
package com.zensalix.supermaxadventure.stage;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import com.billing.iab.util.helper.IabHelper;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.umeng.analytics.MobclickAgent;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.level.LevelRun;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.GameStage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsJobTest {
    private static SharedPreferences saved() {
        // Opens the same preferences file by name that the game writes the flag to.
        return RuntimeEnvironment.getApplication().getSharedPreferences(".dame_gata", Context.MODE_PRIVATE);
    }

    @Test
    public void removeAdsFromTheMapAndTheBoardShopOnlyWhenPaid() {
        Phone<AndroidLauncher> phone = LevelRun.worldMap();
        PlayerManager player = PlayerManager.getInstance();
        GameStage map = phone.stage(GameStage.class);
        phone.tap(40, 210); // the map's remove-ads button
        assertFalse(player.gameData.removeAd);
        assertTrue(map.getRoot().findActor("removeAd").isVisible());

        phone.tap(200, 335); // play level 1 and finish it: the board
        LevelRun.waitPlaying(phone);
        // Completes the level directly instead of walking to its end.
        PlayerController.getInstance().completeLevel();
        assertTrue(phone.runUntil(3, () -> phone.top() instanceof BoardStage));
        assertTrue(MobclickAgent.events.contains(AdEvents.startAppInterTry));
        // Waits for the board to slide in before its buttons take taps.
        phone.run(2);
        IabHelper.setTestPaid("remove_allad");
        phone.tap(517, 126); // Shop
        assertTrue(player.gameData.removeAd);
        assertTrue(saved().getBoolean("removeAd", false));

        // Clearing the events isolates the replay run from the first completion.
        MobclickAgent.events.clear();
        phone.tap(254, 126); // Replay, and finish it again: no interstitial now
        LevelRun.waitPlaying(phone);
        PlayerController.getInstance().completeLevel();
        assertTrue(phone.runUntil(3, () -> phone.top() instanceof BoardStage));
        assertTrue(MobclickAgent.events.contains(AdEvents.free));
        assertFalse(MobclickAgent.events.contains(AdEvents.startAppInterTry));
        phone.run(2);
        // The hit at the Shop's spot, touchable only, returns the actor now placed there.
        assertEquals("the swapped Shop (tileset/end/ShopButton.png, named so by the game)", "MapButton", phone.top().hit(517, 126, true).getName());
        phone.tap(387, 127); // Map: its remove-ads button is gone
        assertTrue(phone.runUntil(3, () -> phone.top() instanceof GameStage));
        assertFalse(phone.stage(GameStage.class).getRoot().findActor("removeAd").isVisible());
    }
}
