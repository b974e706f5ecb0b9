/*
 * Robolectric tests that start the launcher through the Phone harness and judge ads from the
 * outside: the recorded MobclickAgent.events, the coin balance, the banner's visibility and the
 * results of tryShowInterstitial. Events and player data sit in shared singletons, so each test
 * clears the event list before starting.
 */
package com.com.zensalix.ads;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import com.startapp.android.publish.banner.Banner;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.umeng.analytics.MobclickAgent;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.level.LevelRun;
import com.zensalix.supermaxadventure.stage.BoardStage;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.MenuStage;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    /**
     * Waits up to 8 s for the menu stage, then sets removeAd to false before any ad is asked for,
     * so ads are not switched off.
     */
    private static Phone<AndroidLauncher> menu() {
        MobclickAgent.events.clear();
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        assertTrue(phone.runUntil(8, () -> phone.stage(MenuStage.class) != null));
        PlayerManager.getInstance().gameData.removeAd = false;
        return phone;
    }

    private static Banner banner(Phone<AndroidLauncher> phone) {
        // Only direct children of the first view under the content frame are searched; if none is
        // a Banner, the test fails with an AssertionError.
        ViewGroup layout = (ViewGroup) ((ViewGroup) phone.activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof Banner) {
                return (Banner) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no banner view");
    }

    @Test
    public void videoFromTheCoinShopRewardsCoins() {
        MobclickAgent.events.clear();
        Phone<AndroidLauncher> phone = LevelRun.worldMap();
        phone.tap(267, 457);
        assertTrue(phone.runUntil(2, () -> phone.top() instanceof BuyCoinStage));
        phone.run(0.5);
        int coins = PlayerManager.getInstance().gameData.coins;
        phone.tap(407, 62);
        // The balance must rise by exactly 20 straight after the video tap, with the completion
        // event already recorded.
        assertEquals(coins + 20, PlayerManager.getInstance().gameData.coins);
        assertTrue(MobclickAgent.events.contains("AD_SHOW_VUNGLE_COMPLETE"));
    }

    @Test
    public void pauseBoardShowsTheBannerAndLeavingItHidesIt() {
        Phone<AndroidLauncher> phone = menu();
        PlayerManager.getInstance().playDb.tutorialDone = false;
        phone.tap(537, 239);
        assertTrue(phone.runUntil(8, () -> phone.top() instanceof HUDStage));
        phone.run(2);
        phone.back();
        assertTrue(phone.runUntil(2, () -> phone.top() instanceof BoardStage));
        assertEquals(View.VISIBLE, banner(phone).getVisibility());
        phone.back();
        assertTrue(phone.runUntil(2, () -> phone.top() instanceof HUDStage));
        // Leaving the board must set the banner to GONE, not merely INVISIBLE.
        assertEquals(View.GONE, banner(phone).getVisibility());
    }

    @Test
    public void interstitialWaitsTheDefaultGapAndStopsAfterRemoveAds() throws Exception {
        // With FULLSCREEN_GAP removed the default gap applies; the checks at 19 and 21 minutes
        // bracket it at 20, and restoreOnlineConfig puts the key back afterwards.
        MobclickAgent.onlineConfig.remove("FULLSCREEN_GAP");
        Phone<AndroidLauncher> phone = menu();
        // adManager is private in the launcher, so reflection reaches the cooldown whose
        // lastShowTime the test rewinds.
        Field manager = AndroidLauncher.class.getDeclaredField("adManager");
        manager.setAccessible(true);
        AdCooldown cooldown = ((AdController) manager.get(phone.activity)).cooldown;
        GameServicesProxy ads = GameServicesProxy.getInstance();

        assertTrue(ads.tryShowInterstitial(false, null, 0));
        phone.run(0.1);
        assertTrue(MobclickAgent.events.contains("AD_SHOW_STARTAPP_INTER"));
        // 19 minutes after the last show is inside the gap, so nothing shows; 21 minutes is past
        // it, so the next call shows again.
        cooldown.lastShowTime = System.currentTimeMillis() - 19 * 60 * 1000;
        assertFalse(ads.tryShowInterstitial(false, null, 0));
        assertTrue(MobclickAgent.events.contains("AD_TIMEGAP_SHOWNOTHING"));
        cooldown.lastShowTime = System.currentTimeMillis() - 21 * 60 * 1000;
        assertTrue(ads.tryShowInterstitial(false, null, 0));

        PlayerManager.getInstance().removeAds();
        // lastShowTime 0 lies far in the past, so the refusal below can only come from removeAds.
        cooldown.lastShowTime = 0;
        assertFalse(ads.tryShowInterstitial(false, null, 0));
        assertTrue(MobclickAgent.events.contains("AD_FREE"));
    }

    @After
    public void restoreOnlineConfig() {
        MobclickAgent.onlineConfig.setProperty("FULLSCREEN_GAP", "20");
    }
}
