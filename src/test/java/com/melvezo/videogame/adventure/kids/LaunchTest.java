/*
 * Starts the launcher and checks, after one second, that the logo screen shows and the first
 * NotiService log line is onCreate. It then waits up to 6 s more for the menu stage, which must
 * sit on the game screen with at least 5 s of phone time gone.
 */
package com.melvezo.videogame.adventure.kids;

import static org.junit.Assert.*;

import com.zensalix.supermaxadventure.screen.GameScreen;
import com.zensalix.supermaxadventure.screen.LogoScreen;
import com.zensalix.supermaxadventure.stage.MenuStage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsLogoThenMainMenu() {
        Phone<AndroidLauncher> phone = Phone.start(AndroidLauncher.class);
        phone.run(1);
        assertTrue(phone.screen() instanceof LogoScreen);
        assertEquals("the launcher starts its sticky service", "onCreate",
                ShadowLog.getLogsForTag("NotiService").get(0).msg);
        assertTrue(phone.runUntil(6, () -> phone.stage(MenuStage.class) != null));
        assertTrue(phone.screen() instanceof GameScreen);
        assertTrue("logo stays at least 5 s", phone.time() >= 5);
    }
}
