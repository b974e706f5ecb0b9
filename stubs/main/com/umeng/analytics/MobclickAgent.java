// Stand-in for Umeng analytics' MobclickAgent: records the events in memory (and the Android log) and serves
// the online config parameters from a local map instead of Umeng's servers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MobclickAgent {
    /** Every event recorded, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** The online config parameters; a missing key reads as "". */
    public static final Properties onlineConfig = new Properties();

    static {
        onlineConfig.setProperty("FULLSCREEN_GAP", "20");
        onlineConfig.setProperty("active_reward", "1");
        onlineConfig.setProperty("picURL", "http://localhost:9/full.png"); // this machine, where nothing serves
        onlineConfig.setProperty("Enable_Startapp", "1");
        onlineConfig.setProperty("Enable_Vungle", "1");
    }

    public static String getConfigParams(Context context, String key) {
        return onlineConfig.getProperty(key, "");
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record(eventId + " " + map + " " + value);
    }

    private static void record(String event) {
        events.add(event);
        Log.i("MobclickAgent", event);
    }
}
