/*
 * Builds the app's ad objects around one launcher and sends show and hide requests for them
 * through a handler on the main looper, keyed by message codes. The constructor creates a cooldown
 * tracker, a hidden banner, a video wrapper that shares that banner, a rewarded ad and a second
 * interstitial, then lists the three wrappers. Callers post messages whose what matches the msg
 * constants. The handler then shows or hides the banner, shows an interstitial and reloads it, or
 * plays a rewarded ad that carries a Reward taken from the message bundle.
 */
package com.com.zensalix.ads;

import android.os.Handler;
import android.os.Message;

import com.com.zensalix.ads.AdLifecycle;
import com.com.zensalix.ads.InterstitialAdWrapper;
import com.com.zensalix.ads.RewardAd;
import com.com.zensalix.ads.VideoAdWrapper;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.Reward;
import com.startapp.android.publish.banner.Banner;

import java.util.ArrayList;

public final class AdController {
    public AndroidLauncher launcher;
    public Handler handler;
    /**
     * The constructor fills this with the three wrappers in the order video, reward, interstitial;
     * the banner is not in it.
     */
    public ArrayList<AdLifecycle> lifecycles = new ArrayList<>();
    /**
     * Each code below matches a case in the handler's switch; the default branch ignores any other
     * code.
     */
    public final int msgPlayVideo = 23;
    public final int msgShowBanner = 41;
    public final int msgHideBanner = 45;
    public final int msgShowStartAppInterstitial = 42;
    public final int msgShowFacebookInterstitial = 43;
    public Banner banner;
    public RewardAd rewardAd;
    public VideoAdWrapper startApp;
    public InterstitialAdWrapper facebookAd;
    public AdCooldown cooldown;

    public AdController (AndroidLauncher androidLauncher) {
        this.launcher = androidLauncher;
        this.cooldown = new AdCooldown(this.launcher);
        this.banner = new Banner(this.launcher);
        // Hidden at once so nothing appears until a message 41 arrives; message 45 hides it again.
        this.banner.hideBanner();
        this.startApp = new VideoAdWrapper(this.launcher);
        // The handler reaches the banner only through this field, so cases 41 and 45 do nothing
        // while it is null.
        this.startApp.banner = this.banner;
        this.rewardAd = new RewardAd(this.launcher);
        this.facebookAd = new InterstitialAdWrapper(this.launcher);
        lifecycles.add(this.startApp);
        lifecycles.add(this.rewardAd);
        lifecycles.add(this.facebookAd);
        // Ad calls are dispatched on the main thread; messages 23 and 43 both end in the rewarded video path.
        handler = new Handler(this.launcher.getMainLooper()) {
            @Override
            public final void handleMessage(Message message) {
                try {
                    // Read before the switch for every message, whatever its code; a message
                    // without a "rewardMsg" entry gives null here.
                    Reward rewardData = (Reward) message.getData().get("rewardMsg");
                    switch (message.what) {
                        case 23:
                            break;
                        case 41:
                            if (startApp != null) {
                                if (startApp.banner != null) {
                                    startApp.banner.showBanner();
                                    return;
                                }
                            }
                            return;
                        case 42:
                            if (startApp != null) {
                                // The ad is shown only when it is ready, but the last-show time
                                // below is stamped even when nothing was shown.
                                if (startApp.startAppAd.isReady()) {
                                    startApp.startAppAd.showAd();
                                    // Loads the next ad right after showing one, so a later
                                    // message 42 can find one ready.
                                    startApp.startAppAd.loadAd();
                                }
                                cooldown.lastShowTime = System.currentTimeMillis();
                            }
                            return;
                        case 43:
                            if (facebookAd != null) {
                                if (facebookAd.interstitialAd != null && facebookAd.interstitialAd.isAdLoaded()) {
                                    facebookAd.interstitialAd.show();
                                    // Reloads after showing, like case 42; the break below then
                                    // falls through to the reward step instead of returning.
                                    facebookAd.interstitialAd.loadAd();
                                }
                            }
                            break;
                        case 45:
                            if (startApp != null) {
                                if (startApp.banner != null) {
                                    startApp.banner.hideBanner();
                                    return;
                                }
                            }
                            return;
                        default:
                            return;
                    }

                    if (rewardAd != null) {
                        RewardAd rewardAdLocal = rewardAd;

                        // Plays only when a rewarded ad is playable, and hands this message's
                        // Reward to the listener before playback starts; otherwise it only logs a
                        // no-fill event.
                        if (rewardAdLocal.vunglePub != null && rewardAdLocal.vunglePub.isAdPlayable()) {
                            rewardAdLocal.listener.reward = rewardData;
                            rewardAdLocal.vunglePub.playAd();
                        } else {
                            GameServicesProxy.getInstance().logMessage(AdEvents.vungleNoFill);
                        }
                    }
                } catch (Exception ex) {
                    // Any failure in handling, such as a ClassCastException from a wrong type
                    // under "rewardMsg", is logged and swallowed so the looper keeps running.
                    launcher.logMessage("Exception_HANDLE");
                    ex.printStackTrace();
                }
            }
        };


    }
}
