/*
 * Reacts to broadcasts and builds the game's notifications. On boot completion it reloads saved
 * play data from a private file, works out how long ago the last session ended, and posts a
 * come-back notification when that gap is two whole days or more; other broadcasts only log their
 * "msg" extra. AndroidLauncher also calls showNotification for the life-full message, and every
 * notification reuses one id and opens the launcher activity.
 */
package com.melvezo.videogame.adventure.kids;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zensalix.supermaxadventure.helpers.DateUtils;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.resource.StringResource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MyReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)){
        	Log.i("MyReceiver", "BOOT COMPLETED");

             // The game may not have run since boot, so play data is read straight from its file.
             PlayerManager pm = readPlayData(context);
             
             // The last session ends at its start time plus the seconds played in it.
             Date lastPlayTime = new Date(pm.playDb.lastOpenTimeNode + pm.playDb.thisplaySecond*1000L);
             Date now = new Date();
             int unit = DateUtils.Unit.DAY;
             // days, hours, minutes, seconds and milliseconds between the two dates
             long[] diffs = new long[5];
             Calendar calendar = Calendar.getInstance();
             calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
             calendar.setTime(lastPlayTime);
             long lastMillis = calendar.getTimeInMillis();
             calendar.setTime(now);
             // The UTC calendar only round-trips the millisecond values, so the time zone has no
             // effect on the gap; abs keeps it positive if the clock is earlier than the last
             // session.
             long delta = Math.abs(calendar.getTimeInMillis() - lastMillis);
             // Splits the gap into whole days, hours, minutes, seconds and milliseconds: 50 hours
             // is 180000000 ms, which gives 2 days and 2 hours.
             long days = delta / 86400000L;
             long dayRest = delta % 86400000L;
             long hours = dayRest / 3600000L;
             long hourRest = dayRest % 3600000L;
             long minutes = hourRest / 60000L;
             long minuteRest = hourRest % 60000L;
             long seconds = minuteRest / 1000L;
             long millis = minuteRest % 1000L;
             diffs[0] = days;
             diffs[1] = hours;
             diffs[2] = minutes;
             diffs[3] = seconds;
             diffs[4] = millis;
             // unit - 1 picks which component is compared.
             long deltaDays = diffs[unit - 1];
             Log.i("MyReceiver", "last close time " + lastPlayTime + " delta days = " + deltaDays);
             // Needs more than one whole day, so a 47-hour gap (1 day) stays silent and a 50-hour
             // gap (2 days) notifies.
             if (deltaDays > 1){
            	 showNotification(context, "Super Marco", StringResource.noti_longtimenosee);
             }

            
        }else{
            Log.i("MyReceiver", intent.getStringExtra("msg"));
            
        }
    }   

    
    private static PlayerManager readPlayData(Context context) {
        BufferedReader reader;
        String line = null;
        try {
            // Only the first line of the private file is read; if opening or reading fails, line
            // stays null and is still passed to loadPlayDb.
            FileInputStream fis = context.openFileInput(".playdbnew");
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            reader = new BufferedReader(isr, 8);
            line = reader.readLine();
        } catch (IOException e) {}
        PlayerManager pm = PlayerManager.getInstanceWithoutLoad();
        pm.loadPlayDb(line);
        return pm;
    }
    
    /**
     * 显示通知
     */
    public static void showNotification(Context context, String title, String text) {
        // Prepare intent which is triggered if the
        // notification is selected 
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Tapping starts AndroidLauncher with the action and category a launcher icon uses, and
		// auto-cancel removes the notification afterwards.
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(title);
		builder.setAutoCancel(true);
		builder.setContentText(text);
		// Creates an Intent for the Activity
	    Intent notifyIntent = new Intent(context, AndroidLauncher.class);
	    notifyIntent.setAction(Intent.ACTION_MAIN);
	    notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
	    PendingIntent resultPendingIntent = PendingIntent.getActivity(
	    				context, 0,
	    				notifyIntent,
	    				PendingIntent.FLAG_IMMUTABLE);
	    
		builder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =
		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		Notification notification = builder.getNotification();
		// Sound, vibration and lights all use the system defaults.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
    	// The fixed id 99999 makes each new notification replace the one before it.
    	mNotificationManager.notify(99999, notification);
    }
    
}
