/*
 * Checks the daily award ladder. The first test opens the map while the phone has no network time,
 * so the award button only shows a toast and the map stays on top. Once network time is available
 * and the activity pauses and resumes, the button opens the award stage. Claiming day 1 there
 * grants a burger, sets reward progress to 1, shows a toast and logs an analytics event, and a
 * second tap grants nothing more. The second test pins the saved time to noon, builds the stage
 * directly with chosen progress and last-claim times, and reads awardStates to see which day is
 * claimable.
 */
package com.zensalix.supermaxadventure.stage;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.umeng.analytics.MobclickAgent;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.helpers.DateUtils;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.level.LevelRun;
import com.zensalix.supermaxadventure.resource.GameStage;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class DailyAwardJobTest {
    /**
     * 86,400,000 ms; the L suffix makes the day arithmetic below run in long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void signOpensTheLadderOnceTheNetworkTimeIsKnownAndDayOnePays() {
        ShadowSystemClock.setNetworkTimeAvailable(false); // the phone has no network time yet
        Phone<AndroidLauncher> phone = LevelRun.worldMap();
        phone.tap(40, 260); // the map's daily-award button
        assertTrue(phone.top() instanceof GameStage);
        assertEquals("gift is coming,  try later", ShadowToast.getTextOfLatestToast());

        ShadowSystemClock.setNetworkTimeAvailable(true); // the network time has come: the launcher reads it on resume
        // The activity is cycled through pause and resume, and a 0.2 s run lets the game loop act
        // on the new time before the tap.
        phone.controller.pause().resume();
        phone.run(0.2);
        phone.tap(40, 260);
        assertTrue(phone.top() instanceof DailyAwardStage);
        phone.run(0.3);
        phone.tap(230, 233); // day 1: a burger
        PlayerManager player = PlayerManager.getInstance();
        assertEquals(1, player.getItemCount("burger"));
        assertEquals(1, player.gameData.rewardProgress);
        assertEquals("You get 1 burger", ShadowToast.getTextOfLatestToast());
        // The logged event is the award event name, its parameter map and a count, joined by
        // spaces.
        assertTrue(MobclickAgent.events.contains(AdEvents.uiAward + " {burger=1} 1"));
        // The same button on the same day pays nothing more, so the burger count stays at 1.
        phone.tap(230, 233); // once a day
        assertEquals(1, player.getItemCount("burger"));
    }

    @Test
    public void oneClaimADayResetAfterAMissedDayOrDayTen() {
        LevelRun.worldMap();
        Calendar noon = Calendar.getInstance();
        // Pinning the hour to noon keeps "an hour ago" on today and "one day ago" on yesterday,
        // whatever time the test runs.
        noon.set(Calendar.HOUR_OF_DAY, 12);
        DateUtils.savedTime = noon.getTimeInMillis();
        // The index is the progress, so with progress 3 index 3 is day 4. The asserted values show
        // state 3 as waiting and state 2 as claimable.
        assertEquals("claimed today: day 4 waits", 3, ladder(3, DateUtils.savedTime - 3600 * 1000L)[3]);
        assertEquals("claimed yesterday: day 4 now", 2, ladder(3, DateUtils.savedTime - DAY)[3]);
        // Two days back skips a whole day, so building the stage resets the progress and day 1, at
        // index 0, becomes claimable.
        int[] missed = ladder(3, DateUtils.savedTime - 2 * DAY);
        assertEquals("a missed day: back to day 1", 2, missed[0]);
        // The reset is written back to the player data as the stage is built, not only shown.
        assertEquals(0, PlayerManager.getInstance().gameData.rewardProgress);
        // Progress 10 claimed yesterday wraps to day 1 instead of a day 11.
        assertEquals("after day 10: day 1 again", 2, ladder(10, DateUtils.savedTime - DAY)[0]);
        // Sets up day 10 claimed an hour ago; the stage built here and the one below both open the
        // ladder on the same saved state.
        ladder(10, DateUtils.savedTime - 3600 * 1000L);
        assertEquals("day 10 claimed today: day 1 tomorrow, however often the ladder opens", 3,
                new DailyAwardStage(new Vector2(20, 230)).awardStates[0]);
    }

    /**
     * Writes the progress and last-claim time through PlayerManager, then builds a fresh stage
     * whose constructor derives awardStates from them. Every call passes the same Vector2.
     */
    private static int[] ladder(int progress, long lastClaim) {
        PlayerManager.getInstance().setRewardProgress(progress);
        PlayerManager.getInstance().setRewardTime(lastClaim);
        return new DailyAwardStage(new Vector2(20, 230)).awardStates;
    }
}
