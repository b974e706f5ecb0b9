/*
 * Runs the shop screens from the world map and checks that a purchase credits coins or gems only
 * after IabHelper has marked that product paid, and that each credit is also written to the game's
 * saved preferences. A second test covers the free-coins video and its no-network case. Before
 * each test the PlayerManager singleton is cleared by reflection, so every test starts from a
 * fresh player.
 */
package com.zensalix.supermaxadventure.stage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import com.billing.iab.util.helper.IabHelper;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.level.LevelRun;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.resource.StringResource;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {
    @Before
    public void newPlayer() throws Exception {
        // Both tests assert exact totals such as 20 coins, so a player kept from the other test
        // would make those counts depend on test order.
        Field instance = PlayerManager.class.getDeclaredField("instance"); // each test a new player
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The private preferences file the game saves to, so the tests can check the stored value
     * beside the in-memory one.
     */
    private static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(".dame_gata", Context.MODE_PRIVATE);
    }

    @Test
    public void coinsAndGemsAreGrantedOnlyForAPaidPurchase() {
        Phone<AndroidLauncher> phone = LevelRun.worldMap();
        PlayerManager player = PlayerManager.getInstance();
        phone.tap(270, 450); // the map's coin button
        assertTrue(phone.top() instanceof BuyCoinStage);
        phone.run(0.3);
        phone.tap(506, 337); // 500 coins
        // No product was marked paid, so the purchase ends as unpaid: no coins are credited, and
        // the launcher's log shows a finished purchase with an unpaid result.
        assertEquals(0, player.gameData.coins);
        assertTrue(ShadowLog.getLogsForTag("AndroidLauncher").stream()
                .anyMatch(log -> log.msg.contains("Purchase finished") && log.msg.contains("Unpaid")));

        // From here on, a purchase of "coin1000" counts as paid, so the next tap credits 1000
        // coins both in memory and in storage.
        IabHelper.setTestPaid("coin1000");
        phone.tap(506, 272); // 1000 coins
        assertEquals(1000, player.gameData.coins);
        assertEquals(1000, saved().getInt("coins", 0));

        phone.tap(100, 450); // outside: close
        // The buy stage has closed once a GameStage is back on top of the stack.
        assertTrue(phone.runUntil(1, () -> phone.top() instanceof GameStage));
        phone.tap(435, 450); // the map's gem button
        assertTrue(phone.top() instanceof BuyGemsStage);
        // Waits 0.3 s before the tap, as was done after the coin shop opened.
        phone.run(0.3);
        IabHelper.setTestPaid("gem10");
        phone.tap(506, 337); // 10 gems
        assertEquals(10, player.gameData.gems);
        assertEquals(10, saved().getInt("gems", 0));
    }

    @Test
    public void freeCoinsVideoAndTheWifiToastWithoutNetwork() {
        Phone<AndroidLauncher> phone = LevelRun.worldMap();
        phone.tap(270, 450);
        phone.run(0.3);
        phone.tap(407, 62); // free coins: a video
        // Each video grants 20 coins, starting from the fresh player's zero.
        assertEquals(20, PlayerManager.getInstance().gameData.coins);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same button only shows the wifi hint toast, and the coin
        // total stays at 20.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        phone.tap(407, 62);
        assertEquals(StringResource.wifi_hint, ShadowToast.getTextOfLatestToast());
        assertEquals(20, PlayerManager.getInstance().gameData.coins);
    }
}
