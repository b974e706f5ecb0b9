/*
 * Robolectric tests that seed the play save with a last-open time, broadcast BOOT_COMPLETED and
 * check whether the app posts notification 99999, the one whose content intent opens
 * AndroidLauncher.
 */
package com.melvezo.videogame.adventure.kids;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The .playdbnew file is written before the broadcast, and the main looper is idled so the
     * receiver has run before any assert reads the notification manager.
     */
    private void bootWithLastPlay(long millisAgo) throws Exception {
        try (FileOutputStream out = app.openFileOutput(".playdbnew", Context.MODE_PRIVATE)) {
            out.write(("{lastOpenTimeNode:" + (System.currentTimeMillis() - millisAgo) + ",thisplaySecond:0,life:5}")
                    .getBytes("UTF-8"));
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bootAfterTwoDaysAwayPostsNotificationOpeningTheGame() throws Exception {
        // 2 * 86400000 ms is two days since the last open.
        bootWithLastPlay(2 * 86400000L);
        Notification notification = shadowOf(notifications).getNotification(99999);
        assertNotNull(notification);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void bootAfterPlayingTodayPostsNothing() throws Exception {
        // 3600000 ms is one hour, so no notification of any id may be posted.
        bootWithLastPlay(3600000L);
        assertEquals(0, shadowOf(notifications).size());
    }
}
