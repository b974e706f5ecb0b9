// Stand-in for the Vungle SDK's VunglePub (rewarded video): no ad network; once initialised a video is always
// playable, and playing it tells the listeners at once that it was watched to the end.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean initialized;

    public static VunglePub getInstance() {
        return instance;
    }

    public boolean init(Context context, String appId) {
        initialized = true;
        return true;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        for (EventListener listener : eventListeners) {
            listeners.add(listener);
        }
    }

    public boolean isAdPlayable() {
        return initialized;
    }

    public void playAd() {
        if (!initialized) {
            for (EventListener listener : listeners) {
                listener.onAdUnavailable("not initialized");
            }
            return;
        }
        Log.i("Vungle", "video ad played");
        for (EventListener listener : listeners) {
            listener.onAdStart();
            listener.onVideoView(true, 15000, 15000);
            listener.onAdEnd(true, false);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
