/*
 * Purchase dialog for one item type, shown over a paused level. Tapping the one-gem or two-gem
 * price buys the item with gems, and tapping the video icon asks the game services proxy for a
 * reward video. Tapping any other part closes the dialog. The caller sets itemType, picks the
 * price with setMode and places the parts with layout before touches arrive. Closing through back
 * also resumes the player controller's level stage.
 */
package com.zensalix.supermaxadventure.resource;

import com.zensalix.supermaxadventure.promo.GameConfig;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.ItemIcon.ItemType;
import com.zensalix.supermaxadventure.screen.GameScreen;
import com.zensalix.supermaxadventure.stage.BuyGemsStage;
import com.zensalix.supermaxadventure.stage.DialogStage;

public class BuyItemDialog extends DialogStage {
	private com.badlogic.gdx.scenes.scene2d.ui.Image bgImage;
	private com.badlogic.gdx.scenes.scene2d.ui.Image gem1Image;
	private com.badlogic.gdx.scenes.scene2d.ui.Image gem2Image;
	private com.badlogic.gdx.scenes.scene2d.ui.Image videoImage;
	private com.badlogic.gdx.scenes.scene2d.ui.Image closeImage;
	/**
	 * Item on sale; while it is null, touches are swallowed with no effect. Its toString is the
	 * key passed to addItem and to the video request.
	 */
	public ItemType itemType;
	
	/**
	 * 1 means the one-gem price and 2 the two-gem price; only setMode changes it.
	 */
	private int mode = 1;
	
	public BuyItemDialog() {
		super(null);
		
		// The large layout uses the wide background. In the small one the gem buttons are never
		// added to the stage, so they can never be hit.
		if (GameConfig.largeLayout) {
			bgImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().
					getTextureRegion(TexturePath.itemBuyBg));
		} else {
			bgImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().
				getTextureRegion(TexturePath.itemBuySmallBg));
		}
		bgImage.setName("bg");
		gem1Image = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().
				getTextureRegion(TexturePath.itemGem1));
		gem1Image.setSize(58, 45);
		gem1Image.setName("buyGem1");
		gem2Image = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().
				getTextureRegion(TexturePath.itemGem2));
		gem2Image.setSize(58, 45);
		gem2Image.setName("buyGem2");
		videoImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().
				getTextureRegion(TexturePath.videoIcon));
		videoImage.setSize(58, 45);
		videoImage.setName("buyVideo");
		closeImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().
				getTextureRegion(TexturePath.close_small));
		closeImage.setSize(18, 18);
		
		this.addActor(bgImage);
		this.addActor(videoImage);
		if (GameConfig.largeLayout) {
			this.addActor(gem1Image);
			this.addActor(gem2Image);
		}
		this.addActor(closeImage);
		
		gem1Image.setVisible(true);
		gem2Image.setVisible(false);
	}

	/**
	 * Places each part relative to a base height y; for example, y = 100 puts the price and video
	 * buttons at 106 and the close button at 145, with x set by the layout.
	 */
	public final void layout(float y) {
		gem1Image.setPosition(149, y + 6);
		gem2Image.setPosition(149, y + 6);
		videoImage.setPosition(79, 6 + y);
		if (GameConfig.largeLayout) {
			bgImage.setPosition(60, y);
			closeImage.setPosition(207, y + 45);
		} else {  
			bgImage.setPosition(64, y);
			closeImage.setPosition(134, y + 45);
		}
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		System.out.println("touch down");
		// Touch input arrives in screen pixels with y pointing down; unprojecting through the
		// stage camera gives the stage units that hit expects.
		var touchPoint = new com.badlogic.gdx.math.Vector3(screenX, screenY, 0);
		getViewport().getCamera().unproject(touchPoint);
		com.badlogic.gdx.scenes.scene2d.Actor result = hit(touchPoint.x, touchPoint.y, true);
		System.out.println("hit:" + (result == null ? null : result.getName()));
		if (result != null && itemType != null) {
			if (result == gem1Image) {
				if (ItemType.ball.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_BALL_BUY");
				} else if (ItemType.burger.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_BURGER_BUY");
				} else if (ItemType.cola.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_COLA_BUY");
				} else if (ItemType.speedboots.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_SPEEDBOOTS_BUY");
				}
				// With no gems, the gem store opens and this dialog stays up.
				if (PlayerManager.getInstance().gameData.gems <= 0) {
					((GameScreen)getScreen()).createStage(BuyGemsStage.class).install();
					return true;
				}
				
				PlayerManager.getInstance().addGems(-1);
				PlayerManager.getInstance().addItem(itemType.toString());
			} else if (result == gem2Image) {
				if (ItemType.ball.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_BALL_BUY");
				} else if (ItemType.burger.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_BURGER_BUY");
				} else if (ItemType.cola.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_COLA_BUY");
				} else if (ItemType.speedboots.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_SPEEDBOOTS_BUY");
				}
				// The two-gem price needs at least two gems; with fewer, the gem store opens as it
				// does for an empty balance.
				if (PlayerManager.getInstance().gameData.gems < 2) {
					((GameScreen)getScreen()).createStage(BuyGemsStage.class).install();
					return true;
				} else {
					PlayerManager.getInstance().addGems(-2);
					
					PlayerManager.getInstance().addItem(itemType.toString());
				}
			} else if (result == videoImage) {
				if (ItemType.ball.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_BALL_VIDEO");
				} else if (ItemType.burger.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_BURGER_VIDEO");
				} else if (ItemType.cola.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_COLA_VIDEO");
				} else if (ItemType.speedboots.equals(itemType)) {
					GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_SPEEDBOOTS_VIDEO");
				}
				// Only a ready video is started, with the item name and amount 1. Otherwise a
				// toast names the cause, video or network, and the dialog stays open.
				if (GameServicesProxy.getInstance().isVideoReady()) {
					GameServicesProxy.getInstance().tryShowVideo(true, itemType.toString(),1);
				} else {
					if (GameServicesProxy.getInstance().isNetworkAvailable()) {
						GameServicesProxy.getInstance().showToast("video do not ready, pls try later");
					} else {
						GameServicesProxy.getInstance().showToast("video can only play under wifi, pls check your network");
					}
					return true;
				}	
			} 
			// Reached after a purchase, a started video, or a tap on any other part such as the
			// background or the close button, so each of these closes the dialog.
			back();
		}
		return true;
	}
	
	@Override
	public void back() {
		super.back();
		PlayerController.getInstance().levelStage.resumeStage();
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
		// Values other than 1 and 2 are stored but leave both gem buttons as they were.
		if (mode == 1) {
			gem2Image.setVisible(false);
			gem1Image.setVisible(true);
		} else if (mode == 2) {
			gem1Image.setVisible(false);
			gem2Image.setVisible(true);
		}
			
	}
	
}
