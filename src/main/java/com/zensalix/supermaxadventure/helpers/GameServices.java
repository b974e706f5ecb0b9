/*
 * Declares the platform services the game core calls, covering level analytics, event logging,
 * ads, in-app purchases, network checks, toasts, URL opening and file access; GameServicesProxy
 * implements it by forwarding to a platform implementation.
 */
package com.zensalix.supermaxadventure.helpers;

import com.zensalix.supermaxadventure.promo.RestartAction;
import com.zensalix.supermaxadventure.resource.WaitingSpinner;

import java.util.Locale;
import java.util.Map;

public interface GameServices {
    void openUrl(String url, final RestartAction callback);

    void onLevelStart(int level);

    void onLevelEnd(int level);

    void onLevelFinish(int level);

    void logMessage(String msg);

    void showToast(String msg);

    /**
     * value carries an integer metric with the event, e.g. the escape percent sent by
     * AdEvents.reportDeath.
     */
    void logEvent(String eventName, Map<String, String> params, int value);

    String getProperty(String key);

    void setPlayerLevel(int level);

    boolean showBanner(int id);

    boolean hideBanner();

    boolean tryShowInterstitial(boolean autoReward, String rewardType, int rewardAmount);

    boolean isVideoReady();

    boolean tryShowVideo(boolean autoReward, final String rewardType, final int rewardAmount);

    Locale getLocale();

    void buyRemoveAds();

    void buyCoins(int amount, WaitingSpinner spinner);

    void buyGems(int amount, WaitingSpinner spinner);

    boolean isBillingEnabled();

    void notifyLifeFull();

    boolean isNetworkAvailable();

    void showWifiHint();

    /**
     * ConfigMap reads its key file through this method.
     */
    com.badlogic.gdx.files.FileHandle getFile(String filename);
}
