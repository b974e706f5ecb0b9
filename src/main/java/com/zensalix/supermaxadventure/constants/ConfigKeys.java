/*
 * Names the configuration keys for settings such as the fullscreen ad gap, feature switches and
 * the per-network ad toggles, all assigned once in the static initializer.
 */
package com.zensalix.supermaxadventure.constants;

public final class ConfigKeys {
    public static String fullscreenGap;
    public static String activeInter;
    public static String activeReward;
    public static String activeFullVer;
    public static String activeMap;
    public static String packageName;
    public static String picUrl;
    public static String packageNameMap;
    public static String iconUrl;
    public static String enableVungle;
    public static String enableStartapp;

    static {
        // Any HashMap lookup, such as ConfigMap.get, matches keys exactly, so the mixed casing
        // here, e.g. FULLSCREEN_GAP beside active_inter, must agree with how each key is written
        // in the stored configuration.
        ConfigKeys.fullscreenGap = "FULLSCREEN_GAP";
        ConfigKeys.activeInter = "active_inter";
        ConfigKeys.activeReward = "active_reward";
        ConfigKeys.activeFullVer = "active_fullVer";
        ConfigKeys.activeMap = "active_map";
        ConfigKeys.packageName = "pkn";
        ConfigKeys.picUrl = "picURL";
        ConfigKeys.packageNameMap = "pknMap";
        ConfigKeys.iconUrl = "iconURL";
        ConfigKeys.enableVungle = "Enable_Vungle";
        ConfigKeys.enableStartapp = "Enable_Startapp";
    }
}
