/*
 * Exercises the heart counter on the world map. The first test lowers lives just below five, waits
 * on the real clock for regeneration to reach the cap, then taps the hearts. With full hearts this
 * opens the life timer, which closes on a tap. With under one life and 60 coins it opens a buy
 * dialog that sells a life for 50 coins, and with 10 coins left the same button leads to the coin
 * shop. Other tests check that buying with full hearts charges nothing, and that relaunching in
 * one process leaves one live regeneration thread. The last checks that lives filling while the
 * game is stopped post a notification.
 */
package com.zensalix.supermaxadventure.stage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.umeng.analytics.MobclickAgent;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.level.LevelRun;
import com.zensalix.supermaxadventure.resource.GameStage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LivesJobTest {
    @Test
    public void heartsRefillOneEvery30sAndOpenTheTimerOrBuyLife() {
        Phone<AndroidLauncher> phone = LevelRun.worldMap();
        PlayerManager player = PlayerManager.getInstance();
        assertTrue(phone.top().getRoot().findActor("lifeLabel").isVisible());
        assertTrue(phone.top().getRoot().findActor("timerLabel").isVisible());

        // 0.1 life at 1/30 a second takes about 3 s, which fits both the 8 s wait and the check
        // for more than 2 s.
        player.playDb.life = 4.9f;
        long start = System.nanoTime(); // the lives follow the real clock
        assertTrue(phone.runUntil(8, () -> player.playDb.life >= 5));
        assertTrue("1/30 life a second", System.nanoTime() - start > 2_000_000_000L);
        // Uncapped, four more seconds would add about 0.13, so staying under 5.1 shows
        // regeneration stops at 5.
        phone.run(4);
        assertTrue("full: no more", player.playDb.life < 5.1f);

        phone.tap(30, 440); // the hearts
        assertTrue(phone.top() instanceof LifeTimerStage);
        // A tap on the timer stage closes it, and the map returns on top within a second.
        phone.tap(400, 240);
        assertTrue(phone.runUntil(1, () -> phone.top() instanceof GameStage));

        // Under one life, the same hearts tap opens the buy dialog instead of the timer.
        player.playDb.life = 0.2f;
        player.gameData.coins = 60;
        phone.tap(30, 440);
        assertTrue(phone.top() instanceof BuyLifeStage);
        // Waits for the dialog to open before tapping its buy button.
        phone.run(0.3);
        phone.tap(406, 200); // buy a life for 50 coins
        // The int cast ignores any fraction left or regenerated, and 60 - 50 leaves 10 coins.
        assertEquals(1, (int) player.playDb.life);
        assertEquals(10, player.gameData.coins);
        assertTrue(phone.runUntil(1, () -> phone.top() instanceof GameStage));

        player.playDb.life = 0.2f;
        phone.tap(30, 440);
        phone.run(0.3);
        phone.tap(406, 200); // too few coins: the coin shop
        assertTrue(phone.top() instanceof BuyCoinStage);
        // Sending the player to the coin shop charges nothing.
        assertEquals(10, player.gameData.coins);
    }

    @Test
    public void buyLifeWithFullHeartsTakesNoCoins() {
        Phone<AndroidLauncher> phone = LevelRun.worldMap();
        PlayerManager player = PlayerManager.getInstance();
        player.playDb.life = 0.2f;
        player.gameData.coins = 60;
        phone.tap(30, 440);
        assertTrue(phone.top() instanceof BuyLifeStage);
        phone.run(0.3);
        // Filling the hearts after the dialog opens makes the button act on full hearts.
        player.playDb.life = 5; // the hearts filled up while the dialog was open
        phone.tap(406, 200);
        assertEquals(5, player.playDb.life, 0.01f);
        assertEquals("no life to buy, no coins paid", 60, player.gameData.coins);
    }

    @Test
    public void reopeningTheGameInTheSameProcessKeepsOneRegenThread() {
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        assertTrue(phone.runUntil(15, () -> phone.top() instanceof MenuStage));
        phone.tap(537, 77); // Exit; the process lives on, and the launcher icon opens the game again
        // Ends the first activity; the second start runs in the same process and the same static
        // state.
        phone.finish();
        Phone.start(AndroidLauncher.class);
        // Counts live regeneration threads across the whole JVM, not only those from the second
        // start.
        long regenThreads = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof PlayerManager.LifeRegenThread && t.isAlive()).count();
        assertEquals("else lives come back twice as fast", 1, regenThreads);
    }

    @Test
    public void livesFullWhileTheGameIsAwayNotify() throws Exception {
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        // At 1/30 life a second, 0.05 short of full fills in about 1.5 s.
        PlayerManager.getInstance().playDb.life = 4.95f;
        phone.controller.pause().stop(); // the player leaves the game
        // Regeneration runs on its own thread while the activity is stopped. Poll up to 8 s of
        // real time in 50 ms sleeps, stopping early once the life-full event is logged.
        for (long end = System.nanoTime() + 8_000_000_000L; System.nanoTime() < end
                && !MobclickAgent.events.contains("NOTI_LIFE_FULL"); ) {
            Thread.sleep(50);
        }
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Beyond the analytics event, the notification must actually be posted under id 99999.
        assertNotNull(shadowOf(notifications).getNotification(99999));
    }
}
