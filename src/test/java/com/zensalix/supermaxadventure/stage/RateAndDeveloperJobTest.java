/*
 * Covers the map's rate dialog and the developer overlay. Yes on the rate dialog logs a rate event
 * and starts a view intent for the game's store page, while No only closes it. The overlay test
 * turns debug mode on just for startup and finds the overlay on top of the menu. It then checks
 * that the overlay records a touch and still passes it to the menu below.
 */
package com.zensalix.supermaxadventure.stage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.umeng.analytics.MobclickAgent;
import com.zensalix.supermaxadventure.level.LevelRun;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.promo.GameConfig;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RateAndDeveloperJobTest {

    @Test
    public void rateYesLogsAndOpensStore() {
        // Clearing the shared event list first makes the contains check see only this test's
        // events.
        MobclickAgent.events.clear();
        Phone<AndroidLauncher> phone = LevelRun.worldMap();
        phone.tap(40, 360);
        assertTrue(phone.runUntil(2, () -> phone.top() instanceof RateStage));
        // Waits for the dialog to finish opening before its buttons take taps.
        phone.run(0.5);
        phone.tap(539, 227);
        assertTrue(phone.runUntil(2, () -> phone.top() instanceof GameStage));
        assertTrue(MobclickAgent.events.contains("UI_RATE"));
        Intent store = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melvezo.videogame.adventure.kids", store.getDataString());

        phone.tap(40, 360);
        phone.run(0.5);
        phone.tap(375, 227);
        assertTrue("No closes", phone.runUntil(2, () -> phone.top() instanceof GameStage));
        // The first intent was already taken from the queue, so null shows No started nothing.
        assertNull(shadowOf(phone.activity).getNextStartedActivity());
    }

    @Test
    public void developerOverlayRecordsTouchesAndPassesThemOn() throws Exception {
        GameConfig.debugMode = true;
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        boolean menu = phone.runUntil(8, () -> phone.stage(MenuStage.class) != null);
        // Debug mode is reset before the assertion, so a failure cannot leave it on for later
        // tests.
        GameConfig.debugMode = false;
        assertTrue(menu);
        DeveloperStage overlay = (DeveloperStage) phone.top();
        phone.run(0.5);
        phone.tap(537, 239);
        assertTrue("the menu below got the tap", phone.runUntil(5, () -> phone.stage(GameStage.class) != null));
        Field x = DeveloperStage.class.getDeclaredField("x"), y = DeveloperStage.class.getDeclaredField("y");
        x.setAccessible(true);
        y.setAccessible(true);
        assertEquals(537, x.getInt(overlay));
        // The overlay stores y from the bottom, so the tap at 239 on a 480-high screen becomes
        // 241.
        assertEquals(480 - 239, y.getInt(overlay));
    }
}
