/*
 * Holds the event names the game reports for ad attempts, fills and shows, plus UI taps, and sends
 * a per-level death event through GameServicesProxy. The names live in public static fields that
 * are not final, so any code that reassigns one changes what later logs send.
 */
package com.zensalix.supermaxadventure.constants;

import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

import java.util.HashMap;

public final class AdEvents {
    public static String startAppInterTry;
    public static String startAppInterShow;
    public static String startAppBannerTry;
    public static String startAppBannerShow;
    public static String vungleTry;
    public static String vungleNoFill;
    public static String vungleShow;
    public static String vungleShowComplete;
    public static String vungleShowHalf;
    public static String noNet;
    public static String showNothing;
    public static String timeGapShowNothing;
    public static String free;

    static {
        AdEvents.startAppInterTry = "AD_TRY_STARTAPP_INTER";
        AdEvents.startAppInterShow = "AD_SHOW_STARTAPP_INTER";
        AdEvents.startAppBannerTry = "AD_TRY_STARTAPP_BANNER";
        AdEvents.startAppBannerShow = "AD_SHOW_STARTAPP_BANNER";
        AdEvents.noNet = "AD_NONET";
        AdEvents.showNothing = "AD_SHOWNOTHING";
        AdEvents.timeGapShowNothing = "AD_TIMEGAP_SHOWNOTHING";
        AdEvents.vungleTry = "AD_TRY_VUNGLE";
        AdEvents.vungleNoFill = "AD_NOFILL_VUNGLE";
        AdEvents.vungleShow = "AD_SHOW_VUNGLE";
        AdEvents.vungleShowComplete = "AD_SHOW_VUNGLE_COMPLETE";
        AdEvents.vungleShowHalf = "AD_SHOW_VUNGLE_HALF";
        AdEvents.free = "AD_FREE";
    }

    public static String uiAward = "UI_AWARD";
    public static String uiRate = "UI_RATE";
    public static String uiPause = "UI_PAUSE";
    public static String uiReplay = "UI_REPLAY";
    public static String playMaxDie = "PLAY_MAX_DIE_";

    /**
     * Builds the event name by appending the level, e.g. level 3 gives PLAY_MAX_DIE_3, sends
     * killBy as the type parameter, and passes the escape fraction as a whole percent truncated
     * toward zero, so 0.456 becomes 45.
     */
    public static void reportDeath(int level, String killBy, float escapePercent) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", killBy);
        GameServicesProxy.getInstance().logEvent(playMaxDie + level, param, (int) (100 * escapePercent));
    }

}
