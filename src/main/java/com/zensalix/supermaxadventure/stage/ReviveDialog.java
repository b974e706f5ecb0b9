/*
 * Offers the player a paid revive while a short countdown runs. The dialog shows a coin-priced
 * button and, when gems are enabled, a gem button plus live coin and gem balances. The constructor
 * hands a CountDown task to the PlayerController. It ticks once a second, swaps the countdown
 * image and closes the dialog with NO when time runs out. touchDown sets the outcome: spending 100
 * coins gives value 1 and spending one gem gives value 2, both with YES. Too few funds opens a
 * purchase dialog and pauses the countdown until that dialog closes. Any other tap closes with NO.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.zensalix.supermaxadventure.promo.GameConfig;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.ScheduledTask;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.AnimationActor;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.screen.GameScreen;

public class ReviveDialog extends DialogStage {
	private TextureRegion background;
	/**
	 * Countdown images indexed by seconds left. They are shown in the order figures[2],
	 * figures[1], figures[0].
	 */
	private TextureRegion[] figures;
    
    
    /**
     * Shared by the constructor, touchDown and the onClose listeners of the purchase dialogs,
     * which pause and resume it.
     */
    private CountDown countdown;
    
    public ReviveDialog (com.badlogic.gdx.math.Vector2 position) { 
    	super(position);

        NewAssetsManager assetsManager =  NewAssetsManager.getInstance();
        
        // GameConfig.gemsEnabled chooses both the background variant and the button layout further
        // down.
        if(GameConfig.gemsEnabled)
         background = NewAssetsManager.getInstance(). 
                 getTextureRegion(TexturePath.reviveBg);
        else
         background = NewAssetsManager.getInstance(). 
                 getTextureRegion(TexturePath.reviveNoGemBg);
        
        Image bgDialog = new Image(background);
        
        bgDialog.setPosition(215, 73);
        addActor(bgDialog);
        
        Image close = new Image(NewAssetsManager.getInstance().
                getTextureRegion(TexturePath.closeBtn));
        close.setPosition(554, 320);
        close.setSize(25, 28);
        addActor(close);
        
        
        figures = new TextureRegion[3];
        figures[0] = assetsManager.getTextureRegion(TexturePath.revive1);
        figures[1] = assetsManager.getTextureRegion(TexturePath.revive2);
        figures[2] = assetsManager.getTextureRegion(TexturePath.revive3);
        
        
        Image coinButton = new Image(NewAssetsManager.getInstance().
                getTextureRegion(TexturePath.coin100));

        // Without the gem button, the coin button moves 90 units right, from 249 to 339, so it
        // sits alone near the middle.
        if(GameConfig.gemsEnabled)
            coinButton.setPosition(249, 120);
        else
            coinButton.setPosition(339, 120);
        coinButton.setSize(138, 74);
        // touchDown dispatches on these actor names. Renaming one silently turns its tap into a NO
        // close.
        coinButton.setName("buyLife");
        addActor(coinButton);
        
        Image useGems = new Image(NewAssetsManager.getInstance().
                getTextureRegion(TexturePath.useGems_small));
      
        useGems.setPosition(406, 120);
        useGems.setSize(138, 74);
        useGems.setName("useGems");
        // The gem image is always built but only added when gems are enabled. touchDown checks the
        // same flag again.
        if(GameConfig.gemsEnabled)
            addActor(useGems);
          
        if(GameConfig.gemsEnabled) {
            AvailableCoins availableCoins = new AvailableCoins();
            availableCoins.setPosition(320, 100);
            addActor(availableCoins);
            
            AvilableGems avilableGems = new AvilableGems();
            avilableGems.setPosition(435, 100);
            addActor(avilableGems);
            
        } else {
            AvailableCoins availableCoins = new AvailableCoins();
            availableCoins.setPosition(380, 100);
            addActor(availableCoins);
        }
        
            AnimationActor reviveHead = new AnimationActor(
                    NewAssetsManager.getInstance().getAnimation(AnimationPath.reviveHead));
        	reviveHead.setPlay(true);
        	reviveHead.setPosition(310, 250);
            addActor(reviveHead);

    	// The countdown runs under the PlayerController rather than this stage. When it expires,
    	// run cancels it and removes it from the controller's scheduledActors.
    	PlayerController controller = PlayerController.getInstance();
    	countdown = new CountDown();
        controller.addActor(countdown);
            
    }
    
    /**
     * Reads the coin balance from PlayerManager on every draw, so the number updates after a
     * purchase without any extra wiring.
     */
    public static class AvailableCoins extends com.badlogic.gdx.scenes.scene2d.Actor {
        
    	private BitmapFont digitFont;
    	
    	public AvailableCoins () {
    		super();
    		digitFont = NewAssetsManager.getInstance().
                    getFont("font/digit_font.fnt");
    	}
    	
        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
            digitFont.draw(batch, PlayerManager.getInstance().
                    gameData.coins + "", getX() + 10, getY() + 8);
        }
    }
    
    /**
     * Same as AvailableCoins but for the gem balance, with the text shifted 20 units right instead
     * of 10.
     */
    public static class AvilableGems extends com.badlogic.gdx.scenes.scene2d.Actor {
        private BitmapFont digitFont;
        
        public AvilableGems () {
    		super();
    		digitFont = NewAssetsManager.getInstance().
                    getFont("font/digit_font.fnt");
    	}
        
        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
            digitFont.draw(batch, PlayerManager.getInstance().
                    gameData.gems + "", getX() + 20, getY() + 8);
            
        }
    };
    
    @Override 
    public boolean touchDown(int x, int y, int pointer, int button) {
    	Vector3 touch = new Vector3(x, y, 0);
    	getViewport().getCamera().unproject(touch);
    	com.badlogic.gdx.scenes.scene2d.Actor clickedActor = hit(touch.x, touch.y, true);

        if (clickedActor != null) {
        	// The background and close images have no name, so a null name falls to the final else
        	// and closes with NO.
        	String name = clickedActor.getName();
        	GameServicesProxy.getInstance();
        	// Value 0 means no revive. Only a successful coin purchase (1) or gem use (2)
        	// overwrites it.
        	setValue(0);
        	if("buyLife".equals(name)) {
        		// Example: with 150 coins the player is left with 50, the result is YES with value
        		// 1 and the dialog closes. With 99 coins the coin purchase dialog opens instead.
        		if(PlayerManager.getInstance().gameData.coins >= 100) {
        			PlayerManager.getInstance().addCoins(-100);
        			setResult(RESULT.YES);
        			setValue(1);
        			back();
        		} else {
        			DialogStage buyCoinStage = ((GameScreen)getScreen()).
        					createDialog(BuyCoinStage.class, new com.badlogic.gdx.math.Vector2(Gdx.graphics.getWidth()/2, 
        							Gdx.graphics.getHeight()/2));
        			// togglePause flips a flag, so this pause and the resume in onClose must stay
        			// paired. One extra toggle would leave the countdown running while a purchase
        			// dialog is open.
        			countdown.togglePause();
                    buyCoinStage.setDialogListener(
                    		new DialogListener() {
                    			@Override
                                public void onClose() {
                    				countdown.togglePause();
                                }
                    	
                    		});
        			buyCoinStage.install();
                    
        		}
        	}
        	else if ("useGems".equals(name) && GameConfig.gemsEnabled) {
        	    
        	        // At least one gem is required, and a revive spends exactly one.
        	        if(PlayerManager.getInstance().gameData.gems > 0) {
                        PlayerManager.getInstance().addGems(-1);
                        setResult(RESULT.YES);
                        setValue(2);
                        back();
                    } else {
                        GameScreen screen = (GameScreen)getScreen();
                        com.badlogic.gdx.math.Vector2 pos = new com.badlogic.gdx.math.Vector2(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2);
                        
                        countdown.togglePause();
                        
                        DialogStage stage = screen.createDialog(BuyGemsStage.class, pos);
                        stage.setDialogListener(
                        		new DialogListener() {
                        			@Override
                                    public void onClose() {
                        				countdown.togglePause();
                                    }
                        	
                        		});
                        stage.install();
                    }
        	}
        	else {
            	setResult(RESULT.NO);
            	back();
        	}
        } else {
            // A tap on empty space also declines the revive.
            setResult(RESULT.NO);
            back();
        }

        return true;
    }
    
    // Shows the remaining seconds; when they run out the dialog closes with NO.
    class CountDown extends ScheduledTask {
    	/**
    	 * Trace from 3: the first tick shows figures[2], then figures[1], then figures[0]. The
    	 * fourth tick finds 0 left and closes with NO.
    	 */
    	private int remain_seconds = 3;
    	private Image fig;
    	private boolean pause = false;
    	
    	@Override
		public void schedule(Timer timer) {
            // Zero delay makes the first tick fire immediately, then once every second.
            timer.scheduleTask(this, 0, 1);
		}
    	
    	@Override
    	public void run() {
    		// While paused the timer keeps firing, but each tick returns early. The current image
    		// and the remaining seconds stay unchanged.
    		if(pause)
    			return;
        	// Removes the previous image so only one countdown image is ever on screen.
        	if(fig != null)
        		removeActor(fig);
        	if(remain_seconds > 0) {
        		remain_seconds--;
        		
        		fig = new Image(figures[remain_seconds]);
                fig.setPosition(425, 228);
                addActor(fig);
        	}
        	else {
        		PlayerController controller = PlayerController.getInstance();
                // Cancelling and removing the task stop further ticks once the dialog has closed.
                this.cancel();
                controller.scheduledActors.remove(this);
                
                setResult(RESULT.NO);
                back();
        	}
    	}
    	
    	public void togglePause() {
    		pause = !pause;
    	}
    }
}
