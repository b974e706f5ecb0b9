// Stand-in for the StartApp SDK's banner ad request (obfuscated e.f). No ad network here: every request
// reports to its listener that no ad came back.
package com.startapp.android.publish.e;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.a.c;
import com.startapp.android.publish.model.AdPreferences;

public class f {
    private final c ad;
    private final AdEventListener listener;

    public f(Context context, c ad, int offset, AdPreferences adPreferences, AdEventListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public void c() {
        if (listener != null) {
            listener.onFailedToReceiveAd(ad);
        }
    }
}
