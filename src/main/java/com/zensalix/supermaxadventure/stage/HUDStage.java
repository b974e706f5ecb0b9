/*
 * Builds and drives the in-level heads-up display: it reads control and counter positions from a
 * tiled map, creates buttons, item icons and digit sprites, and forwards touches and keys to the
 * shared PlayerController and its level stage. setup must run first, since it sets the 800x480
 * camera, reads the map, adds the actors in draw order and only then starts the countdown, whose
 * constructor already writes to the time digits. Each frame act checks the player's phase and
 * opens the revive dialog or the try-again, complete or pause board through the GameScreen, or
 * else refreshes the coin digits. Item icons spend a stored item through PlayerManager or, when
 * none is left, stop the level and open a buy dialog. waitForAction shows a tutorial overlay that
 * the jump and fire buttons reset when released.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.zensalix.supermaxadventure.actor.Tutorial;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.actor.ui.BoardElement;
import com.zensalix.supermaxadventure.actor.ui.ButtonActor;
import com.zensalix.supermaxadventure.actor.hud.LeftRightButton;
import com.zensalix.supermaxadventure.actor.hud.LevelProgressBar;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.promo.GameConfig;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.Heartbeat;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.BuyItemDialog;
import com.zensalix.supermaxadventure.resource.ItemIcon;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.StaminaBar;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.screen.GameScreen;

/** Stage for game button controls
 *
 */
public class HUDStage extends StackStage {

    /** Run time counter.
     */
    class TimeCountdown extends Heartbeat {
        /**
         * The three fields hold the three digits shown on screen, each kept in 0 to 9 by run, with
         * sec as the leading digit.
         */
        private int deci_sec;   //deci-second,  1/10 sec
        private int centi_sec; //centi-second,  1/100 sec
        private int sec;
        /**
         * Set by pauseMe while the revive dialog is open, so no digit changes and no timeout fires
         * during that time.
         */
        private boolean pause;

        /**
         * The time digits must already be loaded from the map, because the constructor draws the
         * start value at once; setup keeps that order.
         */
        public TimeCountdown(int seconds) {
            setSeconds(seconds);
            updateScreenDigit(timeDigits, sec, deci_sec, centi_sec);
            prefix = "TimeCountdown";
        }
        
        /**
         * One tick of the countdown: it takes one from the last digit and borrows from the digits
         * to its left when that digit is 0. For example 3,0,0 becomes 2,9,9 and 2,9,9 becomes
         * 2,9,8.
         */
        @Override
        public void run() {
            if (pause)
                return;
            
            // Once all digits are zero the counter stops moving and instead freezes the player and
            // sets the FALLEN phase on every tick, which act then picks up to start the revive or
            // try-again flow.
            if (sec == 0 && deci_sec == 0 && centi_sec == 0) {
                PlayerController player = PlayerController.getInstance();
                player.freezeMotion = true;
                player.phase = PlayerController.PhaseState.FALLEN;
            } else if (centi_sec == 0) {
                centi_sec = 9;
                if (deci_sec == 0) {
                    deci_sec = 9;
                    sec--;
                } else {
                    deci_sec--;
                } 
            } else {
                centi_sec--;
            }
            
            // The display is redrawn on every unpaused tick, including at zero, so the digits
            // always match the fields after run.
            updateScreenDigit(timeDigits, sec, deci_sec, centi_sec);
        }
        
        public void pauseMe() {
            pause = true;
        }
        
        public void resumeMe() {
            pause = false;
        }
        
        /**  Split the given time into the three digits shown by the counter.
         * @param seconds Time the {@link TimeCountdown} starts from.
         */
        private void setSeconds(int seconds) {
            // The value is split into its hundreds, tens and units digits; for example 345 gives
            // sec 3, deci_sec 4 and centi_sec 5.
            sec = seconds/100;
            deci_sec = (seconds%100)/10;
            centi_sec = (seconds%100)%10;
        }
    }
    
    /**
     * Static, so other classes can read the coin icon and its position without a reference to this
     * stage; loadHUDTiledMap sets them again on each load, and the position is 10 units right of
     * the icon's left edge at its top.
     */
    static public Vector2 coinIconPosition;
    static public boolean coinShake;
    static public BoardElement coinsIcon;
    
    /** Fire and jump buttons.
     */
    ButtonActor fireButton, jumpButton;
    /** Special button for moving max left and right. 
     */
    LeftRightButton leftRightButton;
    
    BoardElement timerIcon;
    ButtonActor pauseButton;
    
    BoardElement multipleIcon;
    
    /** The digits showing collected coins number.
     */
    Array<BoardElement> coinDigits;
    /** Created with the map but not shown.
     */
    Array<BoardElement> extraDigits;
    
    /** Item buttons for burger, cola, ball and speed boots.
     */
    ItemIcon burgerItem;
    ItemIcon colaItem;
    ItemIcon ballItem;
    ItemIcon speedbootsItem;
    
    /** Label to show how many Max's lives are left.
     */
    private StaminaBar lifeLabel;
    
    /** The digits showing the remaining time.
     */
    Array<BoardElement> timeDigits;
    
    /** Separate camera to show HUD stage clean
     */
    OrthographicCamera camera;
    
    /**
     * Created in showHUD; getLevelProgressPercentage reads its progress, so it must not be called
     * before setup.
     */
    private LevelProgressBar progressBar;
    
    /** Dialog offering to revive Max.
     */
    ReviveDialog reviveDialog; 
    
    /** Count down clock event
     */
    TimeCountdown countdown;
    
    /** If false: Hide the jump button.
     */
    boolean jumpButtonEnabled = true;
    
    /** Tutorial mode, range from 1 to 6.
     */
    private int tutorMode;
    /**
     * Created lazily by the first waitForAction call and kept for the rest of the stage's life;
     * resetTutorial does nothing while it is null.
     */
    private Tutorial tutorial;
    
    /** Resolves map file names through the game services.
     */
    private FileHandleResolver resolver = new FileHandleResolver() {
        
        @Override
        public FileHandle resolve(String fileName) {
            // Every map file name, here only the HUD map, is turned into a file handle by the game
            // services instead of the default internal-file lookup.
            return GameServicesProxy.getInstance().getFile(fileName);
        }
    };
    
    /** Listener of pause button.
     */
    private InputListener pauseListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Touch focus keeps sending this pointer's later events to this listener, so touchUp
            // still arrives and removes the focus even when the finger slides off the button.
            pauseButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            pauseGame();
            return true;
        }
        
        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            super.touchDragged(event, x, y, pointer);
        }
        
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            pauseButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            super.touchUp(event, x, y, pointer, button);
        }   
    };
    
    /** Listener of jump button.
     */
    private InputListener jumpListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // As with pause, focus makes sure the matching touchUp reaches this listener and
            // releases the jump even when the finger leaves the button.
            jumpButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            // The pressed flag is the button's visual state; the ButtonActor is given a
            // pressedRegion for it in loadHUDTiledMap.
            jumpButton.pressed = true;
            PlayerController.getInstance().levelStage.jumpPressed();
            return true;
        }
        
        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            jumpButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            jumpButton.pressed = false;
            PlayerController.getInstance().levelStage.jumpReleased();
            // In tutorial mode 3, which waitForAction uses for the jump, releasing the button ends
            // the tutorial step.
            if (tutorMode == 3) {
                resetTutorial();
            }
        }   
    };
    
    /** Listener of attack axe button.
     */
    private InputListener fireListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Touch focus pairs this touchDown with the touchUp below even when the finger moves
            // away.
            fireButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            fireButton.pressed = true;
            // The axe is thrown once per touch on press; holding the button does not throw again.
            PlayerController.getInstance().throwAxe();
            return true;
        }
        
        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            fireButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            fireButton.pressed = false;
            PlayerController.getInstance();
            // Mode 5 is the fire-button tutorial step, which waitForAction only allows while the
            // player is shrunk.
            if (tutorMode == 5) {
                resetTutorial();
            }
        }   
    };
    
    /**
     * Handles a tap on the burger icon: with stock left the burger is used, and with none left the
     * level stops and a buy dialog opens. The other three item listeners follow the same pattern
     * with their own item name, state check, log messages and dialog settings.
     */
    private InputListener burgerItemListener = new InputListener() {
        
       @Override
       public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
           burgerItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
           
           // The burger is used only when the player is neither powered nor shrunk and not dead;
           // in any other state the tap spends nothing.
           boolean itemReady = PlayerController.getInstance().isPowered()||PlayerController.getInstance().isShrunk();
           boolean stored = PlayerManager.getInstance().getItemCount("burger") > 0;   
           // Using an item needs all three: a state that allows it, a live player and a stored
           // count above zero; the count is lowered through PlayerManager only after the effect
           // starts.
           if(!itemReady && !PlayerController.getInstance().isDead()){
        	   if(stored){
        		   GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_BURGER_USE");
           	 	   PlayerController player = PlayerController.getInstance();
           	 	   // The effect starts at the icon's center plus the screen edge position times
           	 	   // 32. For example, with an edge position of 2 and an icon at x 0 and width 60,
           	 	   // itemX is 64 + 0 + 30 = 94.
           	 	   float itemX = WorldUtils.getScreenEdgePosition()*32f + burgerItem.getX() + (burgerItem.getWidth()*0.5f);
           	 	   float itemY = burgerItem.getY() + (burgerItem.getHeight()*0.5f);
           	 	   SoundManager.getInstance().playSound("audio/item.mp3", 1.0f);
           	 	   player.max.useBurger(itemX,itemY);
           	 	   PlayerManager.getInstance().useItem("burger");
        	   }
           } 
           // This check does not depend on the player's state, so a tap with no stock always stops
           // the level stage and opens the buy dialog, even while the player is dead.
           if(!stored){
        	   PlayerController.getInstance().levelStage.stopStage();
        	   GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_BURGER_EMPTY");
        	   BuyItemDialog dialog = (BuyItemDialog)screen.createStage(BuyItemDialog.class);
        	   dialog.layout(336);
        	   dialog.setMode(1);
        	   dialog.itemType = ItemIcon.ItemType.burger;
        	   dialog.install();
           }      
           return true;
       }
       
       @Override
       public void touchDragged(InputEvent event, float x, float y, int pointer) {
           super.touchDragged(event, x, y, pointer);
       }

       @Override
       public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
           burgerItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
           super.touchUp(event, x, y, pointer, button);
       }   
   };
   
   /**
    * Baseball icon: the same flow as the burger, keyed on the ball item count.
    */
   private InputListener baseballItemListener = new InputListener() {
       
       @Override
       public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
           ballItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
       
           // The ball is used only when the player is alive and not shrunk; a shrunk player keeps
           // the ball in stock.
           boolean itemReady = !PlayerController.getInstance().isDead()&&PlayerController.getInstance().isShrunk();
           boolean stored = PlayerManager.getInstance().getItemCount("ball") > 0;
           if(!itemReady && !PlayerController.getInstance().isDead()){
	       	   if(stored){
	       		   GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_BALL_USE");
	          	   PlayerController player = PlayerController.getInstance();
	          	   float itemX = WorldUtils.getScreenEdgePosition()*32f + ballItem.getX() + (ballItem.getWidth()*0.5f);
	          	   float itemY = ballItem.getY() + (ballItem.getHeight()*0.5f);
	          	   SoundManager.getInstance().playSound("audio/item.mp3", 1.0f);
	          	   player.max.useBaseball(itemX,itemY);
	          	   PlayerManager.getInstance().useItem("ball");
	       	   }
           } 
           if(!stored){
	           PlayerController.getInstance().levelStage.stopStage();
	       	   GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_BALL_EMPTY");
	       	   BuyItemDialog dialog = (BuyItemDialog)screen.createStage(BuyItemDialog.class);
	       	   dialog.layout(278);
	       	   dialog.setMode(2);
	       	   dialog.itemType = ItemIcon.ItemType.ball;
	       	   dialog.install();
           }
           return true;
       }
       
       @Override
       public void touchDragged(InputEvent event, float x, float y, int pointer) {
     
       }

       @Override
       public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
           ballItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);  
       }   
   };
   
   /**
    * Cola icon: the same flow as the burger, keyed on the cola item count.
    */
   private InputListener colaItemListener = new InputListener() {
          
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            colaItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            // The cola is used only when the player is alive and not currently invincible.
            boolean itemReady = !PlayerController.getInstance().isDead() && PlayerController.getInstance().isInvincible();
            boolean stored = PlayerManager.getInstance().getItemCount("cola") > 0;
            if(!itemReady && !PlayerController.getInstance().isDead()){
 	       	   if(stored){
 	       		   GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_COLA_USE");
 	          	   PlayerController player = PlayerController.getInstance();
 	          	   float itemX = WorldUtils.getScreenEdgePosition()*32f + colaItem.getX() + (colaItem.getWidth()*0.5f);
 	          	   float itemY = colaItem.getY() + (colaItem.getHeight()*0.5f);
 	          	   SoundManager.getInstance().playSound("audio/item.mp3", 1.0f);
 	          	   player.max.useCola(itemX,itemY);
 	          	   PlayerManager.getInstance().useItem("cola");
 	 
 	       	   }
            } 
            if(!stored){
 	           PlayerController.getInstance().levelStage.stopStage();
 	       	   GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_COLA_EMPTY");
 	       	   BuyItemDialog dialog = (BuyItemDialog)screen.createStage(BuyItemDialog.class);
 	       	   dialog.layout(217);
 	       	   dialog.setMode(1);
 	       	   dialog.itemType = ItemIcon.ItemType.cola;
 	       	   dialog.install();
            }
            return true;
        }
       
        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            colaItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button); 
        }   
    };
    
    /**
     * Speed boots icon: the same flow as the burger, keyed on the speedboots item count.
     */
    private InputListener bootsItemListener = new InputListener() {
        
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            speedbootsItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            // The boots are used only when the player is alive and the boots' timeout check
            // returns true.
            boolean itemReady = !PlayerController.getInstance().isDead()&&!PlayerController.getInstance().max.isSpeedBootsTimeOut();
            boolean stored = PlayerManager.getInstance().getItemCount("speedboots") > 0;
            if(!itemReady && !PlayerController.getInstance().isDead()){
                if(stored){
                    GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_SPEEDBOOTS_USE");
                    PlayerController player = PlayerController.getInstance();
                    float itemX = WorldUtils.getScreenEdgePosition()*32f + speedbootsItem.getX() + (speedbootsItem.getWidth()*0.5f);
                    float itemY = speedbootsItem.getY() + (speedbootsItem.getHeight()*0.5f);
                    SoundManager.getInstance().playSound("audio/item.mp3", 1.0f);
                    player.max.useSpeedboots(itemX,itemY);
                    PlayerManager.getInstance().useItem("speedboots");    
                }
            } 
            if(!stored){
                PlayerController.getInstance().levelStage.stopStage();
                GameServicesProxy.getInstance().logMessage("PLAY_ITEM_CLICK_SPEEDBOOTS_EMPTY");
                BuyItemDialog dialog = (BuyItemDialog)screen.createStage(BuyItemDialog.class);
                dialog.layout(160);
                dialog.setMode(2);
                dialog.itemType = ItemIcon.ItemType.speedboots;
                dialog.install();
            }
            return true;
        }
           
        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            speedbootsItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
        }   
    };
    
    /** Listener of left/right button.
     */
    private InputListener lrBtnListener = new InputListener() {
        
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Vector3 touchPos = new Vector3(x, y, 0f);
            HUDStage.this.getCamera().unproject(touchPos);
            // x is in the button's own coordinates, so the left half steers left and the right
            // half steers right. For example, with a width of 200, a touch at x 80 steers left and
            // one at x 120 steers right.
            if (x <= leftRightButton.getWidth()/2 ) {
                leftRightButton.touchDirection = -1;
                // The opposite direction is released before the new one is pressed, so the level
                // stage never has left and right held at once.
                PlayerController.getInstance().levelStage.rightReleased();
                PlayerController.getInstance().levelStage.leftPressed();
            } else {
                leftRightButton.touchDirection = 1;
                PlayerController.getInstance().levelStage.leftReleased();
                PlayerController.getInstance().levelStage.rightPressed();
            }
            
            return true;
        }
        
        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // A drag is handled as a new touchDown, so sliding the finger across the middle
            // switches direction without lifting it.
            touchDown(event, x, y, pointer, 0);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Both directions are released whichever half was touched, which also clears any state
            // left by a drag across the middle.
            PlayerController.getInstance().levelStage.leftReleased();
            PlayerController.getInstance().levelStage.rightReleased();
            leftRightButton.touchDirection = 0;
        }
    };
    
    /**
     * Runs each frame after the actors act, and turns the player's phase into HUD actions: fire
     * button visibility, the revive and end boards, and the coin display.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        
        PlayerController player = PlayerController.getInstance();
        // The fire button is visible only while the player is shrunk, which matches the rule
        // waitForAction applies to tutorial mode 5.
        if (!player.isShrunk()) fireButton.setVisible(false);
        else fireButton.setVisible(true);
        if (player.phase == PlayerController.PhaseState.FALLEN) {
            
            // A null dialog means this fall has not been handled yet; reset sets it back to null
            // for the next attempt.
            if(reviveDialog == null) {
                
                PlayerManager playerManager = PlayerManager.getInstance();
            	// With revive enabled and at least one life in the play data, the player is
            	// revived at once without a dialog. A life is consumed only if the level is not
            	// already complete.
            	if(GameConfig.reviveEnabled && !(playerManager.playDb.life < 1)){
            		if(!PlayerController.getInstance().levelComplete) {
                        playerManager.consumeLife();
                    }
            		((GameScreen)screen).revive(false);
            	}else{
	                // Otherwise the revive dialog opens and the countdown pauses so no time runs
	                // out while the player decides.
	                reviveDialog = (ReviveDialog) screen.createDialog(ReviveDialog.class, new Vector2(10,450));
	                reviveDialog.install();
	                
	                countdown.pauseMe();
            	}
            } else {
                // The result is acted on only once the dialog is no longer the current stage, that
                // is, after it has been closed.
                if (screen.currentStage() != reviveDialog) {
                    countdown.resumeMe();
                    // NO ends the attempt with the try-again board and an interstitial offer; YES
                    // revives, passing whether the dialog's value is 2.
                    if (reviveDialog.getResult() == DialogStage.RESULT.NO) {
                        PlayerController.getInstance().pause();
                        showBoard(BoardStage.BOARD_TYPE.BOARD_TRYAGAIN);
                        GameServicesProxy.getInstance().tryShowInterstitial(false,null,0);
                        
                    } else if (reviveDialog.getResult() == DialogStage.RESULT.YES) {
                        Gdx.app.log("HUD", "revive max!");
                        ((GameScreen)screen).revive( reviveDialog.getValue() == 2);
                    }
                }
            }
        } else if (player.phase == PlayerController.PhaseState.LEVEL_CLEAR) {
            // A cleared level pauses the player and shows the complete board; the interstitial is
            // offered the same way as after a failed attempt.
            PlayerController.getInstance().pause();
            showBoard(BoardStage.BOARD_TYPE.BOARD_COMPLETE);
            GameServicesProxy.getInstance().tryShowInterstitial(false,null,0);
        } else {
            // Coins are redrawn only while the player is neither fallen nor clear, so the count
            // freezes on the final frames.
            updateScreenCoins();
        }
    }
    
    /**
     * Boards are not created here: the single board stage owned by the GameScreen is set to the
     * given type, installed and shown.
     */
    protected void showBoard(BoardStage.BOARD_TYPE boardType) {
        
        BoardStage boardStage = ((GameScreen)this.getScreen()).boardStage;
        boardStage.configBoard(boardType);
        boardStage.install();
        boardStage.toggleBoard(true);
        // Only the try-again board reports the level's end to the game services; the complete and
        // pause boards do not.
        if(boardType == BoardStage.BOARD_TYPE.BOARD_TRYAGAIN){
        	GameServicesProxy.getInstance().onLevelEnd(PlayerController.getInstance().getCurrentLevelId());
        }
    }
    
    /** Setup the controller stage, set its camera and map.
     */
    public void setup() {
        
        // The order matters: the camera must exist before actors are placed, the map creates the
        // actors that showHUD adds, and the countdown's constructor writes to the time digits the
        // map created.
        PlayerController player = PlayerController.getInstance();
        setupCamera();
        loadHUDTiledMap();
        
        showHUD();
        
        // The countdown starts from the player's level time limit, split into digits by
        // setSeconds.
        countdown = new TimeCountdown(player.getLevelTimeLimit());
        player.addActor(countdown);
    }
    
    /**
     * Prepares the HUD for a new attempt without reloading the map: coins go back to zero, the
     * time digits show 000, and the revive dialog and tutorial mode are cleared.
     */
    public void reset() {
        
        PlayerController player = PlayerController.getInstance();
        player.coinCount = 0;
        updateScreenCoins();
        updateScreenDigit(timeDigits, 0, 0, 0);
        // Only the countdown's fields are reloaded here; the digits keep showing 000 until its
        // next unpaused tick redraws them.
        countdown.setSeconds(player.getLevelTimeLimit());
        reviveDialog = null;
        tutorMode = 0;
    }
    
    
    /** Create camera used by this {@link HUDStage}.
     */
    private void setupCamera() {
        
        // All HUD positions, including the hard-coded ones in showHUD and loadHUDTiledMap, are in
        // this 800 by 480 space, with the camera centered so that 0,0 is the bottom-left corner.
        camera = new OrthographicCamera(800, 480);
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        camera.update();
        // Stretch scaling maps the 800 by 480 space onto the whole window with no black bars, so
        // the HUD keeps its layout but may be distorted on other aspect ratios.
        this.setViewport(new ScalingViewport(Scaling.stretch, 800, 480, camera));
        getViewport().setScreenX(0);
        getViewport().setScreenY(0);
        getViewport().setScreenWidth(Gdx.graphics.getWidth());
        getViewport().setScreenHeight(Gdx.graphics.getHeight());
    }
    
    /** Calculate the rectangle of a map element according to its position and size
     * @param mapObject Map element
     * @return Rectangle bound of this map element
     */
    private Rectangle getRect(MapObject mapObject) {
        
        // Rectangle objects return their own rectangle; texture objects use their position and the
        // region's pixel size; any other object type throws, which stops the map load.
        if (mapObject instanceof RectangleMapObject) {
            return ((RectangleMapObject)mapObject).getRectangle();
        } else if (mapObject instanceof TextureMapObject) {
            TextureRegion region = ((TextureMapObject)mapObject).getTextureRegion();
            return new Rectangle(((TextureMapObject)mapObject).getX(), ((TextureMapObject)mapObject).getY(), region.getRegionWidth(), region.getRegionHeight());
        } else 
            throw new RuntimeException("unknown Object type");
    }
    
    /** Reads the hit area stored in the properties of a map element.
     * @param mapObject Map element
     * @return The hit area rectangle, or null if the element defines none.
     */
    private Rectangle getHitBounds(MapObject mapObject) {
        MapProperties prop = mapObject.getProperties();
        if (!prop.containsKey("hitX"))
            return null;
        float hitX = Float.parseFloat((String)prop.get("hitX"));
        float hitY = Float.parseFloat((String)prop.get("hitY"));
        float width = Float.parseFloat((String)prop.get("hitWidth"));
        float height = Float.parseFloat((String)prop.get("hitHeight"));
        
        return new Rectangle(hitX, hitY, width, height);
    }
    
    /** Load the map(tiled) of controller stage.
     */
    private void loadHUDTiledMap() {
        
        // Removes any actors from an earlier load before the map is read again.
        clear();
        
        // The map is loaded through the resolver above, so the game services locate the file.
        TmxMapLoader loader = new TmxMapLoader(resolver);
        TiledMap map = loader.load("map/hud.tmx"); 
        
        coinDigits = new Array<BoardElement>();
        extraDigits = new Array<BoardElement>();
        timeDigits = new Array<BoardElement>();
        
        MapLayer layer = map.getLayers().get("hud");
        Rectangle rect;
        // Objects are matched by name, and unknown names are skipped. Digits are appended in the
        // layer's object order, so that order decides which sprite shows the hundreds, tens and
        // units digit.
        for (MapObject mapObject : layer.getObjects()) {
            rect = getRect(mapObject);
            if (mapObject.getName().equals("FireButton")) {
                // The fire and jump buttons get fixed positions and scales here; the map rectangle
                // of these objects is not used for them.
                fireButton = new ButtonActor(
                        NewAssetsManager.getInstance().getTextureRegion(TexturePath.fireButton),
                        "FireButton", 535, 2, 1.2f);
                fireButton.pressedRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.fireButtonDown);
                fireButton.addListener(fireListener);
            } else if (mapObject.getName().equals("JumpButton")) {
                jumpButton = new ButtonActor(
                        NewAssetsManager.getInstance().getTextureRegion(TexturePath.jumpButton),
                        "JumpButton", 664, 2, 1.4f);
                jumpButton.pressedRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.jumpButtonDown);
                jumpButton.addListener(jumpListener);
            } else if (mapObject.getName().equals("Stamina") ) {
                // The stamina bar is created only once and kept across reloads, placed at the
                // top-left of its map rectangle.
                if(lifeLabel == null){
                    lifeLabel = new StaminaBar();
                    lifeLabel.setPosition(rect.x, rect.y+rect.height);
                }  
            } else if (mapObject.getName().equals("Coins")) {
                coinsIcon = new BoardElement(NewAssetsManager.getInstance().getTextureRegion(TexturePath.HudcoinsGet),
                        "Coins", rect.x, rect.y, rect.width, rect.height);
                coinsIcon.setOrigin(coinsIcon.getWidth()*0.5f,coinsIcon.getHeight()*0.5f);  
                coinIconPosition = new Vector2(rect.x + 10, rect.y+rect.height);
            } else if (mapObject.getName().equals("Timer")) {
                timerIcon = new BoardElement(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Timer),
                        "Timer", rect.x, rect.y, rect.width, rect.height);
            } else if (mapObject.getName().equals("X")) {
                multipleIcon = new BoardElement(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2X),
                        "Multiple", rect.x, rect.y, rect.width, rect.height);
            } else if (mapObject.getName().equals("CoinsDigit")) {
                // Each digit starts with the first region of the number array and is changed later
                // by updateScreenDigit.
                BoardElement digit = new BoardElement(NewAssetsManager.getInstance().
                        getTextureRegionArray(TexturePath.hud2NumberArray).get(0),"Digit", rect.x, rect.y, rect.width, rect.height);
                coinDigits.add(digit);
            }else if (mapObject.getName().equals("TimeDigit")) {
                BoardElement digit = new BoardElement(NewAssetsManager.getInstance().
                        getTextureRegionArray(TexturePath.hud2NumberArray).get(0),"Digit", rect.x, rect.y, rect.width, rect.height);
                timeDigits.add(digit);
            } else if (mapObject.getName().equals("Pause")) {
                // The pause button sits at the top-left of its map rectangle, with both
                // coordinates cut to whole units.
                float x = (int)rect.x;
                float y = (int)(rect.y + rect.height);
                pauseButton = new ButtonActor(NewAssetsManager.getInstance().getTextureRegion(TexturePath.HudPause),
                        "Pause", x, y, 1.0f);
                pauseButton.addListener(pauseListener);
            }
        }
        
        // The map is no longer needed once the actors exist, because their images come from
        // NewAssetsManager and not from the map.
        map.dispose();
    }
    
    /**
     * Adds every HUD actor to the stage. The order of addActor calls is the draw order, so later
     * actors, such as the pause button, draw above earlier ones.
     */
    private void showHUD() {
        // Removes any actors already on the stage, so showHUD can run again without duplicating
        // the HUD.
        clear();
        
        burgerItem = new ItemIcon(ItemIcon.ItemType.burger);
        burgerItem.setPosition(0,336);
        burgerItem.setName("burgerItem");
        burgerItem.addListener(burgerItemListener);
        
        ballItem = new ItemIcon(ItemIcon.ItemType.ball);
        ballItem.setPosition(0,278);
        ballItem.setName("baseBallItem");
        ballItem.addListener(baseballItemListener);
        
        colaItem = new ItemIcon(ItemIcon.ItemType.cola);
        colaItem.setPosition(0, 217);
        colaItem.setName("coleItem");
        colaItem.addListener(colaItemListener);
        
        speedbootsItem = new ItemIcon(ItemIcon.ItemType.speedboots);
        speedbootsItem.setPosition(0, 162);
        speedbootsItem.setName("speedbootsItem");
        speedbootsItem.addListener(bootsItemListener);
        
        progressBar = new LevelProgressBar();
        this.addActor(progressBar);
        
        leftRightButton = new LeftRightButton();
        leftRightButton.setName("LRBtn");
        leftRightButton.setPosition(50, 20);
        leftRightButton.setScale(1.2f);
        leftRightButton.addListener(lrBtnListener);
        this.addActor(leftRightButton);
        
        this.addActor(burgerItem);
        this.addActor(colaItem);
        this.addActor(ballItem);
        this.addActor(speedbootsItem);
        
        // The fire button is always added; act then shows or hides it each frame depending on
        // whether the player is shrunk.
        this.addActor(fireButton);
        // A jump button disabled before this call stays off the stage until enableJumpButton runs.
        if (jumpButtonEnabled) {
            this.addActor(jumpButton);
        }
        
        this.addActor(lifeLabel);
        this.addActor(coinsIcon);
        this.addActor(multipleIcon);
        for (BoardElement digit : coinDigits)
            this.addActor(digit);
        
        this.addActor(timerIcon);
        for (BoardElement digit : timeDigits)
            this.addActor(digit);
        this.addActor(pauseButton);
    }
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return super.touchDown(screenX, screenY, pointer, button);
    }
    
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return super.touchUp(screenX, screenY, pointer, button);
    }
    
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return super.touchDragged(screenX, screenY, pointer);
    }
    
    @Override
    public void dispose() {
        
        System.out.println("HUD stage dispose");
    }

    public void disableLeftMove() {
    }
    
    public void enableLeftMove() {
        
    }
    
    public void disableRightMove() {
        
    }
    
    public void enableRightMove() {
        
    }
    
    public void disableUpMove() {
        
    }
    
    public void enableUpMove() {
        
    }
    
    public void disableDownMove() {
        
    }
    
    public void enableDownMove() {
        
    }
    
    /**
     * The flag also keeps showHUD from adding the button back; remove only detaches it, so
     * enableJumpButton can reuse the same actor.
     */
    public void disableJumpButton() {
        jumpButtonEnabled = false;
        jumpButton.remove();
    }
    
    public void enableJumpButton() {
        jumpButtonEnabled = true;
        // addActor moves an actor already on the stage to the end of the list, so enabling the
        // button also puts it on top of the others.
        this.addActor(jumpButton);
    }
    
    public void disablePauseButton() {
        this.pauseButton.remove();
    }
    
    public void enablePauseButton() {
        this.addActor(pauseButton);
    }
    
    /**
     * Starts the finger hint over the left half of the button: the start, end and velocity are set
     * relative to the button and the animation time is set back to zero.
     */
    public void enableLeftPressFinger() {
        leftRightButton.leftFingerShown = true;
        leftRightButton.fingerStart.set(100-20, -100);
        leftRightButton.fingerVelocity.set(0, 2);
        leftRightButton.fingerEnd.set(100-25, -200);
        leftRightButton.fingerTime = 0f;
    }
    
    public void disableLeftPressFinger() {
        leftRightButton.leftFingerShown = false;
    }
    
    /**
     * Same as the left finger, with the start and end points over the right half and a slower
     * velocity.
     */
    public void enableRightPressFinger() {
        leftRightButton.rightFingerShown = true;
        leftRightButton.fingerStart.set(200+50-25, -100);
        leftRightButton.fingerVelocity.set(0, 1.2f);
        leftRightButton.fingerEnd.set(200+50-25-5, -200);
        leftRightButton.fingerTime = 0f;
    }
    
    public void disableRightPressFinger() {
        leftRightButton.rightFingerShown = false;
    }
    
    /** Not implemented.
     */
    public void releaseButtons() {
    }
    
    public void lockTouchpad() {
        
        disableLeftMove();
        disableRightMove();
        disableUpMove();
        disableDownMove();
    }
    
    public void unlockTouchpad() {
        enableLeftMove();
        enableRightMove();
        enableUpMove();
        enableDownMove();
    }
    
    /**
     * Returns to mode 0 and clears the overlay only when a tutorial actor exists; this is called
     * from the jump and fire listeners and from waitForAction for invalid modes.
     */
    private void resetTutorial() {
        if (tutorial != null) {
            tutorMode = 0;
            tutorial.setMode(tutorMode);
            this.unlockTouchpad();
        }
    }
    
    /** Sets the tutorial mode and enables the input it waits for.
     * Modes 1 to 6 are supported; any other mode resets the tutorial.
     * @param newTutorMode
     */
    public void waitForAction(int newTutorMode) {
        
        // Input is locked first, and then only the move that the new mode waits for is enabled
        // again in the switch below.
        lockTouchpad();
        tutorMode = newTutorMode;
        if (tutorial == null) {
            tutorial = new Tutorial();
            this.addActor(tutorial);
        }
        tutorial.setMode(tutorMode);
        // The overlay ignores touches, so taps pass through to the buttons it points at.
        tutorial.setTouchable(Touchable.disabled);
        switch (tutorMode) {
            case 1: // Right DPad
                enableRightMove();
                break;
                
                
            case 2: // Left DPad
                enableLeftMove();
                break;
                
            // Mode 3 adds the jump button again in case it was disabled; releasing it resets the
            // tutorial in the jump listener.
            case 3:
                enableJumpButton();
                break;
                
            // Mode 5 waits for the fire button, which act shows only while the player is shrunk,
            // so any other state resets the tutorial at once.
            case 5:
                if (!PlayerController.getInstance().isShrunk()) {
                    System.out.println("invalid tutorial mode = "+tutorMode);
                    resetTutorial();
                }
                break;
                
            // Modes 4 and 6 both wait for the down move.
            case 6:
            case 4:
                enableDownMove();
                break;
                
            // Any other mode, including 0, logs the value and resets the tutorial.
            default:
                System.out.println("invalid tutorial mode = "+tutorMode);
                resetTutorial();
                break;
        }
    }
    
    /**
     * Keyboard controls for desktop play: BACK pauses, A and D steer, J throws the axe, K jumps, L
     * runs, and S and W move down and up. Returning false leaves the key unhandled.
     */
    @Override
    public boolean keyDown(int keycode) {

        PlayerController player = PlayerController.getInstance();
        switch (keycode) {
            // BACK uses the same path as the pause button, so it does nothing while the game is
            // already paused.
            case Input.Keys.BACK:
                pauseGame();
                break;
            case Input.Keys.A:
                player.levelStage.leftPressed();
                break;
            case Input.Keys.D:
                player.levelStage.rightPressed();
                break;
            case Input.Keys.J:
                player.throwAxe();
                break;
            case Input.Keys.K:
                player.levelStage.jumpPressed();
                break;
            case Input.Keys.L:
                player.levelStage.runPressed();
                break;
            case Input.Keys.S:
            	player.levelStage.downPressed();
                break;
            case Input.Keys.W:
            	player.levelStage.upPressed();
                break;
        }
        
        return false;
    }
    
    /**
     * Releases the keys pressed in keyDown. C has a release handler only, and J has none because
     * the throw happens on press.
     */
    @Override
    public boolean keyUp(int keycode) {
        
        PlayerController player = PlayerController.getInstance();
        switch (keycode) {
            case Input.Keys.A:
                player.levelStage.leftReleased();
                break;
            case Input.Keys.C:
                player.keyCReleased();
                break;
            case Input.Keys.D:
                player.levelStage.rightReleased();
                break;
            case Input.Keys.K:
                player.levelStage.jumpReleased();
                break;
            case Input.Keys.L:
                player.levelStage.runReleased();
                break;
            case Input.Keys.S:
            	player.levelStage.downReleased();
                break;
            case Input.Keys.W:
            	player.levelStage.upReleased();
                break;
        } 
        return false;
    }
    
    /**
     * Splits the player's coin count into hundreds, tens and units for the three coin digits; for
     * example 257 shows as 2, 5 and 7.
     */
    private void updateScreenCoins() {
        int coins = PlayerController.getInstance().coinCount;
        int coins_h = coins/100;
        int coins_deci = (coins%100)/10;
        int coins_c = coins%10;
        updateScreenDigit(coinDigits, coins_h, coins_deci, coins_c);
    }
    
    /** 
     * @param digits The three digit elements to update
     * @param h Hundreds digit
     * @param d Deci digit
     * @param c Centi digit
     */
    private void updateScreenDigit(Array<BoardElement> digits, int h, int d, int c) {

        // Each value is used as an index into the number regions, so the digit array must hold at
        // least three sprites and each value must be a single digit.
        digits.get(0).setRegion(NewAssetsManager.getInstance().
                getTextureRegionArray(TexturePath.hud2NumberArray).get(h));
        digits.get(1).setRegion(NewAssetsManager.getInstance().
                getTextureRegionArray(TexturePath.hud2NumberArray).get(d));
        digits.get(2).setRegion(NewAssetsManager.getInstance().
                getTextureRegionArray(TexturePath.hud2NumberArray).get(c));
    }

    /**
     * Pauses the player, plays the pause sound, shows the pause board and pauses the level stage,
     * then logs the event.
     */
    private void pauseGame(){
        PlayerController player = PlayerController.getInstance();
        // Skipped when already paused, so a second tap or BACK press does not stack a second board
        // or repeat the sound.
        if ( player.phase != PlayerController.PhaseState.PAUSED ) {
			player.pause();
			SoundManager.getInstance().playSound("audio/pause.mp3", 1f);
			showBoard(BoardStage.BOARD_TYPE.BOARD_PAUSE);
			player.levelStage.pauseStage();
			GameServicesProxy.getInstance().logMessage(AdEvents.uiPause);
		}

    }
    
    /**
     * Shows a coin flying from x,y to the HUD coin icon. It moves by the gap to the icon, ending
     * 20 units below it, over 0.3 seconds and then removes itself. For example, from 400,300 with
     * the icon at 600,440 it moves by 200,120 and stops at 600,420.
     */
    public void addCoinAnimation(float x, float y) {
        BoardElement coinAnimation = new BoardElement(NewAssetsManager.getInstance().getTextureRegion(TexturePath.HudcoinsGet),
                "Coins", x, y, 25.6f, 25.6f);
        coinAnimation.setOrigin(coinAnimation.getWidth()*0.5f,coinAnimation.getHeight()*0.5f); 
        // The remove action runs only after the move finishes, so each animation sprite removes
        // itself from the stage.
        coinAnimation.addAction(
                Actions.sequence(
                        Actions.moveBy(coinsIcon.getX()-x, coinsIcon.getY()-y-20, 0.3f), 
                        Actions.action(RemoveActorAction.class))
                 );
        this.addActor(coinAnimation);
    }
    
    /**
     * Reads the progress bar created in showHUD, so it must not be called before setup.
     */
    public float getLevelProgressPercentage() {
        return progressBar.progress;
    }

    
}
