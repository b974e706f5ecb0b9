/*
 * Hosts the libGDX game in a full-screen Android activity and implements the game's GameServices
 * callbacks: ads, in-app purchases, analytics, files, toasts, notifications and network checks.
 * onCreate builds the ad controller, places its banner over the game view, starts analytics and,
 * when billing is enabled, sets up the billing helper, whose setup then queries the inventory.
 * Each of the nine known products, whether just bought or found owned at startup, is consumed, and
 * consumeListener credits the player and records the payment. Activity lifecycle calls are
 * forwarded to each ad lifecycle, and iabHelper is nulled in onDestroy so late billing callbacks
 * return early. Toasts and ads are requested by posting message codes to handlers rather than by
 * direct calls.
 */
package com.melvezo.videogame.adventure.kids;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.billing.iab.util.helper.IabHelper;
import com.billing.iab.util.helper.IabResult;
import com.billing.iab.util.helper.Inventory;
import com.billing.iab.util.helper.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.com.zensalix.ads.BlobFile;
import com.com.zensalix.ads.AdLifecycle;
import com.com.zensalix.ads.InterstitialAdWrapper;
import com.com.zensalix.ads.VideoAdWrapper;
import com.com.zensalix.ads.AdController;
import com.com.zensalix.ads.AdCooldown;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zensalix.supermaxadventure.GameApplication;
import com.zensalix.supermaxadventure.promo.GameConfig;
import com.zensalix.supermaxadventure.promo.RestartAction;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.helpers.ConfigMap;
import com.zensalix.supermaxadventure.helpers.DateUtils;
import com.zensalix.supermaxadventure.helpers.GameServices;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.Reward;
import com.zensalix.supermaxadventure.helpers.RewardUtils;
import com.zensalix.supermaxadventure.helpers.ToastHelper;
import com.zensalix.supermaxadventure.resource.StringResource;
import com.zensalix.supermaxadventure.resource.WaitingSpinner;
import com.startapp.android.publish.banner.Banner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.time.DateTimeException;
import java.util.Locale;
import java.util.Map;

public class AndroidLauncher extends AndroidApplication implements GameServices {
	/**
	 * Opened only when GameConfig.activeInter is false; getFile then resolves file names under its
	 * rootPath.
	 */
	BlobFile blobFile;

	private IabHelper iabHelper;

	/**
	 * Main-thread handler for toasts: code 12 shows the text in the "msg" extra and code 13 shows
	 * the wifi hint, so callers on other threads, such as the game's render thread, can request
	 * toasts.
	 */
	protected Handler messageHandler; 
	
	/**
	 * Owns the banner, the ad wrappers, the cooldown and the handler that receives the ad message
	 * codes; it is created in onCreate, so code that runs earlier sees null.
	 */
	AdController adManager;

	/**
	 * True from onStop until the next onResume; notifyLifeFull posts only while it is set, then
	 * clears it.
	 */
	private boolean stopped;

    private Context context;
	
	/**
	 * Set by openUrl; a non-null value is what lets request code 1 in onActivityResult grant the
	 * share reward.
	 */
	RestartAction shareCallback;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Must be set here, before isBillingEnabled runs below, because that method passes it to
    	// the Play services check.
    	context = this.getApplicationContext();
    	// Keeps the sticky NotiService running alongside the game.
    	startService(new Intent(this, NotiService.class));
		final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
		// set the window to be full screen
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window changes come before setContentView below, because Android rejects
		// requestWindowFeature once content has been set.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Clearing FLAG_FORCE_NOT_FULLSCREEN stops it from overriding the full-screen flag set
		// just above.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		// Created on the main thread, so messages are handled on the main looper, where Toast has
		// to be shown.
		messageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 12:
					Toast.makeText(AndroidLauncher.this, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
					break;
				case 13:
					Toast.makeText(AndroidLauncher.this, StringResource.wifi_hint, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

        // The banner view comes from the controller, so the controller must exist before the
        // layout is built.
        adManager = new AdController(this);
        Banner startAppBanner = adManager.banner;
		
		// With activeInter false, game files are read from the blob file's root instead of the
		// internal assets; see getFile.
		if(!GameConfig.activeInter){
			blobFile = BlobFile.open(this);
		}

        // The banner is pinned top-center and added after the game view, so it draws on top of the
        // game.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout layout = new RelativeLayout(this);
        // Creates the libGDX view that runs GameApplication, passing this activity to the game.
        View gameView = initializeForView(new GameApplication(this), config);
        layout.addView(gameView);
        layout.addView(startAppBanner, adParams);
        setContentView(layout);

        UMGameAgent.init(this);
        UMGameAgent.updateOnlineConfig(this);

   		// Loaded before isBillingEnabled, which reads GameConfig.activeReward.
   		GameConfig.load();

		if(isBillingEnabled()){
			// The public key the billing helper needs is read from the "inapp_base64" config
			// entry.
			String b64EncodedPublicKey = new ConfigMap().get("inapp_base64");
	        iabHelper = new IabHelper(this, b64EncodedPublicKey);
	        iabHelper.enableDebugLogging(GameConfig.activeInter);
					
	        // Setup is asynchronous; the inventory is queried only after setup reports success.
	        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	            @Override
	            public void onIabSetupFinished(IabResult result) {
	                Log.d(TAG, "Setup finished.");

	                // A failed setup shows an error dialog and skips the inventory query.
	                if (!result.isSuccess()) {
                        String message = "Problem setting up in-app billing: " + result;
                        Log.e(TAG, "**** TrivialDrive Error: " + message);
                        String alertMessage = "Error: " + message;
                        AlertDialog.Builder bld = new AlertDialog.Builder(AndroidLauncher.this);
                        bld.setMessage(alertMessage);
                        bld.setNeutralButton("OK", null);
                        Log.d(TAG, "Showing alert dialog: " + alertMessage);
                        bld.create().show();
                        return;
	                }

	                // Have we been disposed of in the meantime? If so, quit.
	                if (iabHelper == null){
	                	return;
	                }
	                
	                // IAB is fully set up. Now, let's get an inventory of stuff we own.
	                Log.d(TAG, "Setup successful. Querying inventory.");
	                // Results arrive in inventoryListener.
	                iabHelper.queryInventoryAsync(inventoryListener);
	            }
	        });
		}
    }
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.OnQueryInventoryFinishedListener inventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
        // Consumes each of the nine known products that is still owned, so a purchase that was
        // never consumed is credited now through consumeListener; products missing from
        // purchaseMap are skipped.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null){
            	return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Consume every owned product found in the inventory
            Purchase removeAdPurchase  = inventory.purchaseMap.get("remove_allad");
            // Owned means present in purchaseMap; the same lookup-and-consume step repeats below
            // for each coin and gem product.
            boolean mIsPremium = (removeAdPurchase != null);
            if(mIsPremium){
                // Consumption is asynchronous; the product is granted only in consumeListener, not
                // here.
                iabHelper.consumeAsync(removeAdPurchase, consumeListener);
                System.out.println("do the consume" + removeAdPurchase.sku);	
            }
            
            Purchase coinPurchase500  = inventory.purchaseMap.get("coin500");
            boolean coinbuy500 = (coinPurchase500 != null);
            if(coinbuy500){
                iabHelper.consumeAsync(coinPurchase500, consumeListener);
                System.out.println("do the consume" + coinPurchase500.sku);	
            }
            
            Purchase coinPurchase1000  = inventory.purchaseMap.get("coin1000");
            boolean coinbuy1000 = (coinPurchase1000 != null);
            if(coinbuy1000){
                iabHelper.consumeAsync(coinPurchase1000, consumeListener);
                System.out.println("do the consume" + coinPurchase1000.sku);	
            }
            
            Purchase coinPurchase2000  = inventory.purchaseMap.get("coin2000");
            boolean coinbuy2000 = (coinPurchase2000 != null);
            if(coinbuy2000){
                iabHelper.consumeAsync(coinPurchase2000, consumeListener);
                System.out.println("do the consume" + coinPurchase2000.sku);	
            }
            
            Purchase coinPurchase5000  = inventory.purchaseMap.get("coin5000");
            boolean coinbuy5000 = (coinPurchase5000 != null);
            if(coinbuy5000){
                iabHelper.consumeAsync(coinPurchase5000, consumeListener);
                System.out.println("do the consume" + coinPurchase5000.sku);	
            }
            
            Purchase gemPurchase10  = inventory.purchaseMap.get("gem10");
            boolean gembuy10 = (gemPurchase10 != null);
            if(gembuy10){
                iabHelper.consumeAsync(gemPurchase10, consumeListener);
                System.out.println("do the consume" + gemPurchase10.sku);	
            }
 
            Purchase gemPurchase20  = inventory.purchaseMap.get("gem20");
            boolean gembuy20 = (gemPurchase20 != null);
            if(gembuy20){
                iabHelper.consumeAsync(gemPurchase20, consumeListener);
                System.out.println("do the consume" + gemPurchase20.sku);	
            }
            
            Purchase gemPurchase50  = inventory.purchaseMap.get("gem50");
            boolean gembuy50 = (gemPurchase50 != null);
            if(gembuy50){
                iabHelper.consumeAsync(gemPurchase50, consumeListener);
                System.out.println("do the consume" + gemPurchase50.sku);	
            }
            
            Purchase gemPurchase100  = inventory.purchaseMap.get("gem100");
            boolean gembuy100 = (gemPurchase100 != null);
            if(gembuy100){
                iabHelper.consumeAsync(gemPurchase100, consumeListener);
                System.out.println("do the consume" + gemPurchase100.sku);	
            }
            
        }
    };
	
    // Listener that's called when we finish a purchase
    IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
        // Runs when the flow launched by buyRemoveAds, buyCoins or buyGems returns; a failed
        // result does nothing.
        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            if (!result.isFailure()) {
            	isPurchaseSuccessful();
            	Log.d(TAG, "Purchase successful.");

	            String productId = purchase.sku;
	
	            // Each of the nine products turns on ad removal here right away and is then
	            // consumed; coins or gems are added only after the consume succeeds.
	            if(productId.equals("remove_allad")
	            		|| productId.equals("coin500")
	            		|| productId.equals("coin1000")
	            		|| productId.equals("coin2000")
	            		|| productId.equals("coin5000") 
	            		|| productId.equals("gem10") 
	            		|| productId.equals("gem20") 
	            		|| productId.equals("gem50") 
	            		|| productId.equals("gem100")){
	            	PlayerManager.getInstance().removeAds();

	            	// Consuming lets the same product be bought again and starts the grant in
	            	// consumeListener.
	            	iabHelper.consumeAsync(purchase, consumeListener);
	            	return;
	            }
            }
            
        }
    };
    
    static boolean isPurchaseSuccessful(){
    	return true;
    }
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        // Grants the product named by purchase.sku once a consume succeeds: remove_allad turns on
        // ad removal, coin packs turn on ad removal and add coins, gem packs add gems, and each
        // records its payment. A failed consume grants nothing, and the purchase stays owned, so
        // inventoryListener finds it again at the next start.
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null){
            	return;
            }

            if (result.isSuccess()) {
                // successfully consumed, so we grant the bought product to the player
                String productId = purchase.sku;
                if(productId.equals("remove_allad")){
					Log.d(TAG, "Consumption successful. Provisioning.");
                	PlayerManager.getInstance().removeAds();

                	trackItemPayment("remove_allad");
                }else if(productId.equals("coin500")){
                	PlayerManager.getInstance().removeAds();

					PlayerManager.getInstance().addCoins(500);
	            	PlayerManager.getInstance().save();

                	// trackPayment takes the real-money amount first and the virtual amount
                	// second: here 10 for 500 coins.
                	trackPayment(10, 500);

                }else if(productId.equals("coin1000")){
                	PlayerManager.getInstance().removeAds();

					PlayerManager.getInstance().addCoins(1000);
	            	PlayerManager.getInstance().save();
                	
                	trackPayment(18, 1000);

                }else if(productId.equals("coin2000")){
                	PlayerManager.getInstance().removeAds();

					PlayerManager.getInstance().addCoins(2000);
	            	PlayerManager.getInstance().save();
                	
                	trackPayment(32, 2000);
                }else if(productId.equals("coin5000")){
                	PlayerManager.getInstance().removeAds();

					PlayerManager.getInstance().addCoins(5000);
	            	PlayerManager.getInstance().save();
                	
                	trackPayment(70, 5000);
                }else if(productId.equals("gem10")){
					PlayerManager.getInstance().addGems(10);
		            PlayerManager.getInstance().save();

                	trackPayment(10.0, 10.0);
                }else if(productId.equals("gem20")){
					PlayerManager.getInstance().addGems(20);
		            PlayerManager.getInstance().save();
									
                	trackPayment(18.0, 20.0);

                }else if(productId.equals("gem50")){
					PlayerManager.getInstance().addGems(50);
		            PlayerManager.getInstance().save();
                	
                	trackPayment(40.0, 50.0);
                }else if(productId.equals("gem100")){
					PlayerManager.getInstance().addGems(100);
		            PlayerManager.getInstance().save();
                	
                	trackPayment(70.0, 100.0);
                }
                // This final save also covers remove_allad, whose branch does not save on its own;
                // an unknown SKU only reaches this save.
                PlayerManager.getInstance().save();	
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    private static final String TAG = "AndroidLauncher";

	@Override
	public void onStart() {
	    super.onStart();

	}

	/**
	 * Marks the activity as stopped so that notifyLifeFull may post a notification.
	 */
	@Override
	public void onStop() {
	    super.onStop();
		Log.i(TAG, "AndroidLauncher onStop");
		stopped = true;
	}
    
    @Override
	public void onResume() {
		// Clears stopped and re-reads the network clock on every resume, so the time DateUtils
		// holds is refreshed each time the player returns.
		super.onResume();

		UMGameAgent.onResume(this);
		stopped = false;
		DateUtils.savedTime = networkTime();

		if(adManager != null) {
			AdController adController = adManager;
			if(adController.lifecycles != null) {
				// Null entries in the lifecycle list are skipped, here and in onPause and
				// onDestroy.
				for(AdLifecycle lifecycle : adController.lifecycles) {
					if(lifecycle != null) {
						lifecycle.onResume();
					}
				}
			}
		}
	}
    
    // the daily award trusts only the network's time: none (0) while the phone has none
    private static long networkTime() {
        // The network clock API exists only on Android 13 (API 33) and later; earlier versions
        // fall through to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                // Throws DateTimeException when no network time has been received yet.
                return SystemClock.currentNetworkTimeClock().millis();
            } catch (DateTimeException e) {
                Log.i(TAG, "no network time");
            }
        }
        return 0;
    }

    @Override
	public void onPause() {
		super.onPause();

		UMGameAgent.onPause(this);
		
		if(adManager != null) {
			AdController adController = adManager;
			if(adController.lifecycles != null) {
				for(AdLifecycle lifecycle : adController.lifecycles) {
					if(lifecycle != null) {
						lifecycle.onPause();
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		if(adManager != null) {
			AdController adController = adManager;
			if(adController.lifecycles != null) {
				for(AdLifecycle lifecycle : adController.lifecycles) {
					if(lifecycle != null) {
						lifecycle.onDestroy();
					}
				}
			}
		}

		// Nulling the helper after dispose makes the null check in every billing listener return
		// early for late callbacks.
		if (iabHelper != null) {
			iabHelper.dispose();
			iabHelper = null;
		}
	}
	
	@Override
	public void onLevelStart(int level) {
		UMGameAgent.startLevel(String.valueOf(level));
	}
	
	@Override
	public void onLevelEnd(int level) {
		// A level end is reported to analytics as a failed level; completion goes through
		// onLevelFinish instead.
		UMGameAgent.failLevel(String.valueOf(level));
	}
	
	@Override
	public void onLevelFinish(int level) {
		UMGameAgent.finishLevel(String.valueOf(level));	
	}

	@Override
	public void logMessage(String log) {
		System.out.println("evenid: " + log);
		// Records a count event whose id is the given string.
		MobclickAgent.onEvent(this, log);
	}

	@Override
	public void logEvent(String event, Map<String, String> keyValues, int value) {
		System.out.println("evenid: " + event);
		// Records the event together with its attributes and a numeric value.
		MobclickAgent.onEventValue(this, event, keyValues, value);
	}

	@Override
	public String getProperty(String key) {
		// Reads an online configuration parameter of the analytics agent, which onCreate asks to
		// refresh.
		return MobclickAgent.getConfigParams(this, key);
	}
	@Override
	public void setPlayerLevel(int level) {
		UMGameAgent.setPlayerLevel(level);
	}
	
	/**
	 * Track payment using mobile currency 
	 * @param money real currency
	 * @param amount amount of virtual currency bought
	 */
	public static void trackPayment(double money, double amount){
		UMGameAgent.pay(money, amount, 1);
	}
	
	/**
	 * Track payment of an item 
	 * @param product_id id of the bought item
	 */
	public static void trackItemPayment(String product_id){
		UMGameAgent.pay(8, product_id, 1, 0.0, 1);
	} 
	
	@Override
	public FileHandle getFile(String fileName) { 
		 // With activeInter false and a blob file open, the name is appended directly to rootPath
		 // and read as an absolute path, so a rootPath of "/data/blob/" and "map.tmx" give
		 // "/data/blob/map.tmx"; otherwise the name is read from the internal assets.
		 FileHandle result = null;
         if(!GameConfig.activeInter && blobFile!= null){
        	 fileName = blobFile.rootPath + fileName; 
        	 result = Gdx.files.absolute(fileName);
         }else{
        	 result = Gdx.files.internal(fileName);
         }

        return result;
	}

	//interaction between libgdx and android
	@Override
	public boolean showBanner(int levelNum) {
		// Returns true only when ads are not removed and the video wrapper reports
		// startAppEnabled; the banner itself is shown by the controller's handler on code 41.
		boolean result = false;
		if(adManager != null) {
			AdController adController = adManager;
			if(!PlayerManager.getInstance().gameData.removeAd){
				adController.launcher.logMessage(AdEvents.startAppBannerTry);
				VideoAdWrapper videoAdWrapper= adController.startApp;
				if(videoAdWrapper.startAppEnabled) {
					adController.handler.sendEmptyMessage(41);
					adController.launcher.logMessage(AdEvents.startAppBannerShow);
					result = true;
				} 
			} 
		}
		
		return result;
	}

	@Override
	public boolean hideBanner() {
      // Posts code 45 to the controller's handler and always reports true.
      adManager.handler.sendEmptyMessage(45);
      return true;
	}

	@Override
	public boolean tryShowInterstitial(boolean autoReward, String rewardEntity, int rewardQuantity) {
		boolean result = false;
		
		if(adManager != null) {
			AdController adController = adManager;
			if(PlayerManager.getInstance().gameData.removeAd){
				adController.launcher.logMessage(AdEvents.free);
			} else {
				AdCooldown cooldown = adController.cooldown;
				// The cooldown passes only when more than houseAdIntervalMinutes have passed since
				// lastShowTime: with 3 minutes the gap must exceed 180000 ms, so a request 120000
				// ms after the last ad is refused.
				boolean adCoolDown = System.currentTimeMillis() - cooldown.lastShowTime > cooldown.houseAdIntervalMinutes * 60 * 1000;
				if(adCoolDown) {
					Reward reward = null; 
					
					// Without autoReward the bundle's "rewardMsg" is null.
					if(autoReward) {
						reward = RewardUtils.create(rewardEntity, rewardQuantity);
					}
					Bundle b = new Bundle();
					b.putSerializable("rewardMsg", reward);
					Message msg = new Message();
					msg.setData(b);

					adController.launcher.logMessage(AdEvents.startAppInterTry);
					InterstitialAdWrapper interstitialAdWrapper = adController.facebookAd;
					VideoAdWrapper videoAdWrapper = adController.startApp;
					// The facebookAd interstitial is preferred when it is loaded (code 43), and
					// the video wrapper's ad is the fallback (code 42); both log the same show
					// event.
					if(interstitialAdWrapper.interstitialAd != null && interstitialAdWrapper.interstitialAd.isAdLoaded()) {
				        msg.what = 43;
				        adController.handler.sendMessage(msg);
						adController.launcher.logMessage(AdEvents.startAppInterShow);
						result = true;
					} else if(videoAdWrapper.startAppAd != null && videoAdWrapper.startAppAd.isReady()) {
				        msg.what = 42;
				        adController.handler.sendMessage(msg);
				        adController.launcher.logMessage(AdEvents.startAppInterShow);
				        result = true;
					} else {
						adController.launcher.logMessage(AdEvents.showNothing);
						// When no ad is ready, an extra event records whether the network was
						// down.
						if (!adController.launcher.isNetworkAvailable()){
							adController.launcher.logMessage(AdEvents.noNet);
						}
					}
				} else {
					adController.launcher.logMessage(AdEvents.timeGapShowNothing);
				}
			}
		}
		
		return result;
	}

	@Override
	public boolean isVideoReady() {
		// False when there is no controller or reward ad; otherwise it reports whether the video
		// ad can play.
		boolean result = false;
		if(adManager != null) {
			AdController adController = adManager;
			if(adController.rewardAd != null) {
				result = adController.rewardAd.vunglePub.isAdPlayable();
			}
		}
		return result;
	}

	@Override
	public boolean tryShowVideo(boolean autoReward, String rewardEntity, int rewardQuantity) {
		// Unlike tryShowInterstitial, there is no ad-removal or cooldown check; code 23 goes to
		// the controller's handler with the optional reward.
		boolean result = false;
		
		if(adManager != null) {
			AdController adController = adManager;
			Reward reward = null;
			if(autoReward) {
				reward = RewardUtils.create(rewardEntity, rewardQuantity);
			}
			Bundle b = new Bundle();
			b.putSerializable("rewardMsg", reward);
			Message msg = new Message();
			msg.setData(b);

			adController.launcher.logMessage(AdEvents.vungleTry);
			if(adController.rewardAd.vunglePub.isAdPlayable()) {
				msg.what = 23;
				adController.handler.sendMessage(msg);
				adController.launcher.logMessage(AdEvents.vungleShow);
				result = true;
			} 
		}
		
		return result;
	}
	
	@Override
	public Locale getLocale() {
		return getResources().getConfiguration().locale;
	}
	
	@Override
	public void buyRemoveAds() {
		// Does nothing if billing was never set up; if launching throws, a retry toast is shown
		// and flagEndAsync clears the helper's in-progress flag so that a later purchase can
		// start.
		Log.d(TAG, "Launching purchase flow for remove ad.");
        if (iabHelper != null) {
        	try{
        		String purchaseId = "remove_allad";
        		String devPayload = "" ;
        		iabHelper.launchPurchaseFlow(this, purchaseId, purchaseListener, devPayload);
        	}catch(Exception e){
    	    	showToast("please  try later,thanks");
        		iabHelper.flagEndAsync();
        	}
        }
	}

	@Override
	public void buyCoins(int cost, WaitingSpinner spinner) {
		// Accepts only the four pack sizes, and each maps to a product id, so 1000 becomes
		// "coin1000"; any other cost is ignored without feedback.
		if(cost == 500 || cost==1000 || cost==2000 || cost==5000){
			Log.d(TAG, "Launching purchase flow for buy coins");
	        if (iabHelper != null) {
	        	try{
	        		String purchaseId = "coin"+cost;
	        		String devPayload = "" ;
	        		iabHelper.launchPurchaseFlow(this, purchaseId, purchaseListener, devPayload);
	        	}catch(Exception e){
	    	    	showToast("please  try later,thanks");
	        		iabHelper.flagEndAsync();
	        	}
	        }
		}
	}

	@Override
	public void buyGems(int cost, WaitingSpinner spinner) {

		// Same flow for gems, so 50 becomes "gem50"; here only IllegalStateException and
		// NullPointerException lead to the retry toast.
		if(cost == 10 || cost==20 || cost==50 || cost==100){
			Log.d(TAG, "Launching purchase flow for buy gems");
	        if (iabHelper != null) {
	        	try{
	        		String purchaseId = "gem"+cost;
	        		String devPayload = "" ;
	        		iabHelper.launchPurchaseFlow(this, purchaseId, purchaseListener, devPayload);
	        	}catch(IllegalStateException|NullPointerException e){
	    	    	showToast("please  try later,thanks");
	        		iabHelper.flagEndAsync();
	        	}
	        }
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Request code 1 comes from openUrl; the 10-gem reward needs a stored callback and an
        // installed email package, and it is not saved here.
        if(requestCode == 1){	//coming back from share
        	if(shareCallback != null && isPackageInstalled("com.android.email")) {
        		PlayerManager.getInstance().addGems(10);
        		ToastHelper.getInstance().show(String.format(StringResource.reward_gem_toast, 10));
        	}
        }else if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Pass on the activity result to the helper for handling;
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

	@Override
	public void showToast(String log) {
		// Posting code 12 puts the toast on the main thread; a call made before onCreate creates
		// the handler is dropped.
		Message msg = new Message();
		msg.what = 12;
		Bundle b = new Bundle();
		b.putString("msg", log);
		msg.setData(b);
		if(messageHandler != null) messageHandler.sendMessage(msg);
	}
	
	@Override
	public void showWifiHint(){
		// Code 13 shows StringResource.wifi_hint.
		messageHandler.sendEmptyMessage(13);
	}

	@Override
	public boolean isBillingEnabled() {
		// Billing needs both the activeReward flag and Google Play services reporting SUCCESS.
		return GameConfig.activeReward &&  GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)==ConnectionResult.SUCCESS;
	}

	@Override
	public void notifyLifeFull() {
		// Posts the life-full notification and logs it only while the activity is stopped, then
		// clears stopped, so later calls post nothing until the next onStop.
		if(stopped) { 
	 		
	 		MyReceiver.showNotification(context, "Super Marco", StringResource.noti_life_full);
	 		logMessage("NOTI_LIFE_FULL");
	 		stopped = false;	
		}
	}
	
	@Override
	public boolean isNetworkAvailable(){
	    // True only when there is an active network that reports itself available; the connected
	    // state is not checked.
	    boolean isConnected = false;
	    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
	    if(networkInfo != null){
	        if (networkInfo.isAvailable()){
	        	isConnected = true;
	        }
	    }
		return isConnected;
	}
	
	public final String getVersionCode() {
		final String versionCode;
		try {
			// Returns the numeric version code as text, or an empty string if the package lookup
			// fails.
			versionCode = String.valueOf(getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch(PackageManager.NameNotFoundException e) {
			return "";
		}

		return versionCode;
	}

	private boolean isPackageInstalled(String pkgName) {
	    // Any lookup failure counts as not installed.
	    PackageManager pm = getContext().getPackageManager();
	    try {
	        pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	    return true;
	}
	
	@Override
	public final void openUrl(String url, RestartAction callback) {
		// Opens the URL in a viewing activity under request code 1; the callback is stored so that
		// onActivityResult can tell this return from billing results.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivityForResult(intent, 1);
		shareCallback = callback;
	}
	
}
