// Stand-in for Facebook Audience Network's InterstitialAd: no ad network, so a load never fills and nothing is
// ever loaded to show.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Only logs; the real ad reports each load's outcome to its listener, and nothing is reported
     * here.
     */
    public void loadAd() {
        Log.i("FacebookAds", "interstitial: no fill");
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
