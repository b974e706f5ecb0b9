/*
 * Global settings held in static fields. load sets the ad and promo flags and strings from
 * GameServicesProxy properties, then starts background downloads for the promo picture and the map
 * icon when their flags ask for them. The remaining fields keep the initial values shown here,
 * because load does not touch them.
 */
package com.zensalix.supermaxadventure.promo;

import com.zensalix.supermaxadventure.constants.ConfigKeys;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

public final class GameConfig {

  public static boolean activeInter = false;
  public static boolean activeReward = false;
  public static boolean activeFullVer = false;
  public static boolean activeMap = false;
  public static String promoPicUrl;
  public static String mapPackageName;
  public static String mapIconUrl;
  public static String promoPackageName;
  public static AssetLoaderThread promoPicLoader;
  public static AssetLoaderThread mapIconLoader;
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
    activeInter = readFlag(ConfigKeys.activeInter);
    activeReward = readFlag(ConfigKeys.activeReward);
    activeFullVer = readFlag(ConfigKeys.activeFullVer);
    activeMap = readFlag(ConfigKeys.activeMap);
    
    promoPackageName = readString(ConfigKeys.packageName);
    promoPicUrl = readString(ConfigKeys.picUrl);
    mapPackageName = readString(ConfigKeys.packageNameMap);
    mapIconUrl = readString(ConfigKeys.iconUrl);
    
    // Any of the three promo flags needs the picture, so one download serves them all; the threads
    // are not joined, so results arrive later.
    if (activeFullVer || activeInter || activeReward) {
      promoPicLoader = new AssetLoaderThread(promoPicUrl);
      promoPicLoader.start();
    }

    if (activeMap) {
      mapIconLoader = new AssetLoaderThread(mapIconUrl);
      mapIconLoader.start();
    }
  }

  /**
   * Only the exact value "1", after trimming, counts as on; a missing key or any other text counts
   * as off.
   */
  private static Boolean readFlag(String key) {
    String config = GameServicesProxy.getInstance().getProperty(key);
    return config != null && "1".equals(config.trim());
  }

  private static String readString(String key) {
    String config = GameServicesProxy.getInstance().getProperty(key);
    // A missing key becomes an empty string rather than null.
    return config != null ? config.trim() : "";
  }

  /**
   * Returns null when no loader was started, and also until the download has set asset.
   */
  public static com.badlogic.gdx.files.FileHandle getPromoPic() {
    return promoPicLoader != null ? promoPicLoader.asset : null;
  }
}
