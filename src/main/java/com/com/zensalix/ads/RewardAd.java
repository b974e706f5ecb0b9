/*
 * Connects the Vungle video SDK to the game's rewards. The constructor initialises the SDK only
 * when a remote config value allows it, and always registers the listener. Callers put a Reward in
 * listener.reward before a video plays. onAdEnd uses that reward once, and after a successful view
 * give credits it to the player, saves, and shows a toast. Full views, half views and no-fill are
 * logged as analytics events.
 */
package com.com.zensalix.ads;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.umeng.analytics.MobclickAgent;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.constants.ConfigKeys;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.Reward;
import com.zensalix.supermaxadventure.helpers.RewardUtils;
import com.zensalix.supermaxadventure.helpers.ToastHelper;
import com.zensalix.supermaxadventure.resource.StringResource;

public final class RewardAd implements AdLifecycle {
    public VunglePub vunglePub;
    public RewardListener listener = new RewardListener();

    public RewardAd(AndroidLauncher launcher) {
        vunglePub = VunglePub.getInstance();
        String enableVungle = MobclickAgent.getConfigParams(launcher, ConfigKeys.enableVungle);
        // A null value, meaning the key is absent, or "0" after trimming leaves the SDK
        // uninitialised; any other value, such as "1", enables it.
        if (enableVungle != null && !"0".equals(enableVungle.trim())) {
            vunglePub.init(launcher, launcher.getPackageName());
        }
        // Registered even when init was skipped, so the listener instance that callers fill in
        // stays attached.
        vunglePub.setEventListeners(listener);
    }

    @Override
    public void onResume() {
        vunglePub.onResume();
    }

    @Override
    public void onPause() {
        vunglePub.onPause();
    }

    @Override
    public void onDestroy() {
    }

    public static final class RewardListener implements EventListener {
        /**
         * Reward waiting for the current video; null means a finished view grants nothing.
         */
        public Reward reward;

        @Override
        public void onAdStart() {
        }

        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            if (isCompletedView) {
                GameServicesProxy.getInstance().logMessage(AdEvents.vungleShowComplete);
            } else if (watchedMillis * 2 >= videoDurationMillis) {
                GameServicesProxy.getInstance().logMessage(AdEvents.vungleShowHalf);
            }
        }

        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            // The field is cleared before the outcome is checked, so a reward is granted at most
            // once and an unsuccessful view discards it.
            Reward r = reward;
            reward = null;
            if (wasSuccessfulView && r != null) {
                give(r);
            }
        }

        @Override
        public void onAdUnavailable(String reason) {
            GameServicesProxy.getInstance().logMessage(AdEvents.vungleNoFill);
        }

        private static void give(Reward r) {
            String type = RewardUtils.getType(r);
            int amount = RewardUtils.getAmount(r);
            PlayerManager pm = PlayerManager.getInstance();
            String toast;
            if ("coin".equals(type)) {
                pm.addCoins(amount);
                toast = StringResource.reward_coin_toast;
            } else if ("gem".equals(type)) {
                pm.addGems(amount);
                toast = StringResource.reward_gem_toast;
            } else {
                // Any other type is treated as an item name and added once per unit of amount;
                // zero or negative amounts add nothing.
                for (int i = 0; i < amount; i++) {
                    pm.addItem(type);
                }
                if ("burger".equals(type)) {
                    toast = StringResource.reward_burger_toast;
                } else if ("ball".equals(type)) {
                    toast = StringResource.reward_baseball_toast;
                } else if ("cola".equals(type)) {
                    toast = StringResource.reward_cole_toast;
                } else {
                    // Every item type not matched above gets this toast, not only speed boots.
                    toast = StringResource.reward_speedboots_toast;
                }
            }
            // Saves after the totals change; the toast string is a format pattern that receives
            // amount.
            pm.save();
            ToastHelper.getInstance().show(String.format(toast, amount));
        }
    }
}
