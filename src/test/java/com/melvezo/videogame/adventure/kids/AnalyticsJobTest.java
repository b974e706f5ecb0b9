/*
 * Robolectric tests that play through the launcher with the Phone harness and check the analytics
 * events recorded in MobclickAgent.events. One run covers level start, pause, finish, death and
 * fail across two worlds; the other checks that a coin purchase is logged as a payment. Each test
 * clears the event list through worldMap before acting.
 */
package com.melvezo.videogame.adventure.kids;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.billing.iab.util.helper.IabHelper;
import com.umeng.analytics.MobclickAgent;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.level.LevelRun;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.screen.GameScreen;
import com.zensalix.supermaxadventure.stage.BoardStage;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.HUDStage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    private static Phone<AndroidLauncher> worldMap() {
        MobclickAgent.events.clear();
        return LevelRun.worldMap();
    }

    @Test
    public void levelStartPauseFinishDeathAndFailReachUmeng() {
        Phone<AndroidLauncher> phone = worldMap();
        // Play button over Max on the level-1 node, as LevelRun.levelOne taps it.
        phone.tap(200, 335);
        assertTrue(phone.runUntil(5, () -> phone.top() instanceof HUDStage));
        assertTrue(MobclickAgent.events.contains("level_start 1"));
        phone.run(2);
        phone.back();
        assertTrue(phone.runUntil(2, () -> phone.top() instanceof BoardStage));
        assertTrue(MobclickAgent.events.contains("UI_PAUSE"));
        phone.run(1);
        phone.tap(388, 127);
        assertTrue(phone.runUntil(2, () -> phone.top() instanceof HUDStage));
        // Holding D for 12 s must finish level 1, and the finish event must be recorded exactly
        // once, not once per update.
        phone.key(Input.Keys.D, 12);
        assertTrue(phone.runUntil(5, () -> phone.top() instanceof BoardStage));
        assertEquals(1, MobclickAgent.events.stream().filter("level_finish 1"::equals).count());

        phone.run(3);
        phone.tap(387, 127);
        assertTrue(phone.runUntil(3, () -> phone.top() instanceof GameStage));
        phone.run(2); // Max walks on to level 2
        // 303 + 107 * (11 / 10) = 410, the same x that LevelRun.level taps for levels 11-14: the
        // second world icon at the bottom of the map.
        phone.tap(410, 43);
        phone.run(2);
        ((GameScreen) phone.screen()).startLevel(11); // as its play button would: Max runs into its cactus
        LevelRun.waitPlaying(phone);
        assertTrue(MobclickAgent.events.contains("level_start 11"));
        PlayerManager.getInstance().playDb.life = 0; // no life left to revive: the level fails after the death
        assertTrue(LevelRun.holdRightUntil(phone, 15, PlayerController.getInstance()::isDead));
        assertTrue(phone.runUntil(8, () -> MobclickAgent.events.contains("level_fail 11")));
        // Only the prefix is matched, since the death event carries a map of details after the
        // level number.
        assertTrue(MobclickAgent.events.stream().anyMatch(e -> e.startsWith("PLAY_MAX_DIE_11 {type=")));
    }

    @Test
    public void coinPurchaseIsTrackedAsPayment() {
        Phone<AndroidLauncher> phone = worldMap();
        phone.tap(267, 457);
        assertTrue(phone.runUntil(2, () -> phone.top() instanceof BuyCoinStage));
        phone.run(0.5);
        int coins = PlayerManager.getInstance().gameData.coins;
        IabHelper.setTestPaid("coin500");
        phone.tap(506, 337);
        // The payment event is polled for up to 2 s; then the balance must have risen by exactly
        // 500.
        assertTrue(phone.runUntil(2, () -> MobclickAgent.events.contains("pay 10.0 coin 500.0 source 1")));
        assertEquals(coins + 500, PlayerManager.getInstance().gameData.coins);
    }
}
