/*
 * Holds one interstitial ad from the com.facebook.ads library for the launcher. Loading starts as
 * soon as the wrapper is built, and the ad is destroyed with the activity; resume and pause do
 * nothing.
 */
package com.com.zensalix.ads;

import com.facebook.ads.InterstitialAd;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;

public final class InterstitialAdWrapper implements AdLifecycle {
    private static final String PLACEMENT_ID = "interstitial";

    public InterstitialAd interstitialAd;

    public InterstitialAdWrapper(AndroidLauncher launcher) {
        interstitialAd = new InterstitialAd(launcher, PLACEMENT_ID);
        interstitialAd.loadAd();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        interstitialAd.destroy();
    }
}
