package com.zensalix.supermaxadventure.promo;

import com.zensalix.supermaxadventure.constants.ConfigKeys;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

public final class GameConfig {

  public static boolean analyticsEnabled = false;
  public static boolean adsEnabled = false;
  public static boolean socialEnabled = false;
  public static boolean rateEnabled = false;
  public static String updateUrl;
  public static String storeUrl;
  public static String cdnUrl;
  public static String serverUrl;
  public static AssetLoaderThread serverLoader;
  public static AssetLoaderThread cdnLoader;
  public static boolean fullVersion = true;
  public static boolean skipMenu = false;
  public static boolean reviveEnabled = true;
  public static boolean gemsEnabled = true;
  public static boolean showGems = true;
  public static boolean largeLayout = true;
  public static boolean autoStartTutorial = true;
  public static boolean exitOnBack = false;
  public static boolean debugMode = false;

  public static void load() {
    analyticsEnabled = readFlag(ConfigKeys.activeInter);
    adsEnabled = readFlag(ConfigKeys.activeReward);
    socialEnabled = readFlag(ConfigKeys.activeFullVer);
    rateEnabled = readFlag(ConfigKeys.activeMap);
    
    serverUrl = readString(ConfigKeys.packageName);
    updateUrl = readString(ConfigKeys.picUrl);
    storeUrl = readString(ConfigKeys.packageNameMap);
    cdnUrl = readString(ConfigKeys.iconUrl);
    
    if (socialEnabled || analyticsEnabled || adsEnabled) {
      serverLoader = new AssetLoaderThread(updateUrl);
      serverLoader.start();
    }

    if (rateEnabled) {
      cdnLoader = new AssetLoaderThread(cdnUrl);
      cdnLoader.start();
    }
  }

  private static Boolean readFlag(String key) {
    String config = GameServicesProxy.getInstance().getProperty(key);
    return config != null && "1".equals(config.trim()) ? Boolean.valueOf(true)
        : Boolean.valueOf(false);
  }

  private static String readString(String key) {
    String config = GameServicesProxy.getInstance().getProperty(key);
    return config != null ? config.trim() : "";
  }

  public static com.badlogic.gdx.files.FileHandle getServerAsset() {
    return serverLoader != null ? serverLoader.asset : null;
  }
}
