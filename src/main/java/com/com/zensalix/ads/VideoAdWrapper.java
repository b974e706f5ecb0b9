/*
 * Reads a remote config flag into startAppEnabled, creates a StartAppAd for the launcher and
 * starts loading an ad at once. It then forwards the launcher's resume and pause calls to that ad.
 */
package com.com.zensalix.ads;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.umeng.analytics.MobclickAgent;
import com.zensalix.supermaxadventure.constants.ConfigKeys;

public final class VideoAdWrapper implements AdLifecycle {
    public Banner banner;
    public StartAppAd startAppAd;
    public boolean startAppEnabled;

    public VideoAdWrapper(AndroidLauncher launcher) {
        String enableStartapp = MobclickAgent.getConfigParams(launcher, ConfigKeys.enableStartapp);
        // A missing (null) value leaves the flag off, and any value other than "0" after trimming
        // turns it on: " 1 " gives true and " 0 " gives false.
        startAppEnabled = enableStartapp != null && !"0".equals(enableStartapp.trim());
        startAppAd = new StartAppAd(launcher);
        startAppAd.loadAd();
    }

    @Override
    public void onResume() {
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        startAppAd.onPause();
    }

    @Override
    public void onDestroy() {
    }
}
