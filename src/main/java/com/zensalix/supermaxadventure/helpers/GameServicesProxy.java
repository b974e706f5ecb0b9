/*
 * Gives the shared game code one static entry point to platform services: a singleton that
 * implements GameServices by handing each call, with its arguments and result unchanged, to the
 * delegate field. The platform layer must assign delegate before the first call; until then every
 * method throws NullPointerException. No call is queued, filtered or synchronized, so each runs on
 * the caller's thread.
 */
package com.zensalix.supermaxadventure.helpers;

import com.zensalix.supermaxadventure.promo.RestartAction;
import com.zensalix.supermaxadventure.resource.WaitingSpinner;

import java.util.Locale;
import java.util.Map;

public final class GameServicesProxy implements GameServices {
    private static GameServicesProxy instance = new GameServicesProxy();
    /**
     * Public and mutable: reassigning it switches every later call to the new implementation at
     * once.
     */
    public GameServices delegate;

    public static GameServicesProxy getInstance() {
        if (instance == null) {
            instance = new GameServicesProxy();
        }
        return instance;
    }

    @Override
    public final void onLevelStart(int level) {
        this.delegate.onLevelStart(level);
    }

    @Override
    public final void onLevelEnd(int level) {
        this.delegate.onLevelEnd(level);
    }

    @Override
    public final void onLevelFinish(int level) {
        this.delegate.onLevelFinish(level);
    }

    @Override
    public final void logMessage(String msg) {
        this.delegate.logMessage(msg);
    }

    @Override
    public final void logEvent(String eventName, Map<String, String> params, int value) {
        this.delegate.logEvent(eventName, params, value);
    }

    @Override
    public final String getProperty(String key) {
        return this.delegate.getProperty(key);
    }

    @Override
    public final void setPlayerLevel(int level) {
        this.delegate.setPlayerLevel(level);
    }

    @Override
    public final boolean showBanner(int id) {
        return this.delegate.showBanner(id);
    }

    @Override
    public final boolean hideBanner() {
        return this.delegate.hideBanner();
    }

    @Override
    public final boolean tryShowInterstitial(boolean autoReward, String rewardType, int rewardAmount) {
        return this.delegate.tryShowInterstitial(autoReward, rewardType, rewardAmount);
    }

    @Override
    public final boolean isVideoReady() {
        return this.delegate.isVideoReady();
    }

    @Override
    public final boolean tryShowVideo(boolean autoReward, String rewardType, int rewardAmount) {
        return this.delegate.tryShowVideo(autoReward, rewardType, rewardAmount);
    }

    @Override
    public final Locale getLocale() {
        return this.delegate.getLocale();
    }

    @Override
    public final void buyRemoveAds() {
        this.delegate.buyRemoveAds();
    }

    @Override
    public final void buyCoins(int amount, WaitingSpinner spinner) {
        this.delegate.buyCoins(amount, spinner);
    }

    @Override
    public final void buyGems(int amount, WaitingSpinner spinner) {
        this.delegate.buyGems(amount, spinner);
    }

    @Override
    public final boolean isBillingEnabled() {
        return this.delegate.isBillingEnabled();
    }

    @Override
    public final void notifyLifeFull() {
        this.delegate.notifyLifeFull();
    }

    @Override
    public final boolean isNetworkAvailable() {
        return this.delegate.isNetworkAvailable();
    }

    @Override
    public final void showToast(String msg) {
        this.delegate.showToast(msg);
    }

    @Override
    public final void showWifiHint() {
        this.delegate.showWifiHint();
    }

    @Override
    public final com.badlogic.gdx.files.FileHandle getFile(String name) {
        return this.delegate.getFile(name);
    }

    @Override
    public final void openUrl(String url, RestartAction callback) {
        this.delegate.openUrl(url, callback);
    }
}
