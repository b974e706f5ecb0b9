/*
 * Holds the minimum gap in minutes between full-screen house ads and the time one was last shown,
 * which the ad controller stamps when it handles an interstitial request. The constructor tries
 * once to replace the 20-minute default with a remote config value and logs which branch it took.
 */
package com.com.zensalix.ads;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.constants.ConfigKeys;
import com.zensalix.supermaxadventure.helpers.LinkBuilder;
import com.umeng.analytics.MobclickAgent;

public final class AdCooldown {
    public int houseAdIntervalMinutes = 20;
    public long lastShowTime = 0L;
    private long lastLoadTime = 0L;
    private boolean enabled = false;
    private AndroidLauncher launcher;

    public AdCooldown(AndroidLauncher androidLauncher) {
        launcher = androidLauncher;

        if (!launcher.isNetworkAvailable()) {
            launcher.logMessage("HOUSEAD_CANNOT_GET_PARAM_NONET");
        } else {
            String param = MobclickAgent.getConfigParams(launcher, ConfigKeys.fullscreenGap);

            // An empty string means no value came back, so the default stays.
            if ("".equals(param)) {
                launcher.logMessage("HOUSEAD_CANNOT_GET_PARAM");
            } else {
                launcher.logMessage("HOUSEAD_GET_PARAM");

                // Only a numeric value replaces the default: "15" sets 15 minutes, while "abc"
                // leaves 20.
                if (LinkBuilder.isNumeric(param)) {
                    houseAdIntervalMinutes = Integer.parseInt(param);
                }
            }
        }
    }
}
