package com.zensalix.supermaxadventure.helpers;

import com.zensalix.supermaxadventure.promo.RestartAction;
import com.zensalix.supermaxadventure.resource.WaitingSpinner;

import java.util.Locale;
import java.util.Map;

public interface GameServices {
    void switchScreen(String screenId, final RestartAction screenObj);

    void onLevelStart(int level);

    void onLevelEnd(int level);

    void onLevelFinish(int level);

    void logMessage(String msg);

    void showToast(String msg);

    void logEvent(String eventName, Map<String, String> params, int stage);

    String getProperty(String key);

    void setDifficulty(int diff);

    boolean showBanner(int id);

    boolean hideBanner();

    boolean tryShowInterstitial(boolean showImmediately, String placement, int cbId);

    boolean isVideoReady();

    boolean tryShowVideo(boolean showImmediately, final String placement, final int cbId);

    Locale getLocale();

    void buyRemoveAds();

    void buyCoins(int amount, WaitingSpinner spinner);

    void buyGems(int amount, WaitingSpinner spinner);

    boolean isBillingEnabled();

    void requestRating();

    boolean isNetworkAvailable();

    void showWifiHint();

    com.badlogic.gdx.files.FileHandle getFile(String filename);
}
