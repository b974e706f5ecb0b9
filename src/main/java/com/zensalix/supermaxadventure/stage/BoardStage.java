/*
 * Builds and runs the overlay board shown over a level: either an end board (completed or try
 * again) with a coin total that counts up, or a pause board. The constructor creates every actor
 * once and stores them in keyed maps. configBoard then fills a single group with the actors for
 * one board type and records that type. toggleBoard(true) slides the group in and starts the
 * sound, the coin count and the title stamp, while toggleBoard(false) tears it down and calls
 * back(). Touches are unprojected into the 800 by 480 stage space, hit-tested, and dispatched by
 * the touched button's name, so map keys decide what is shown and actor names decide what a touch
 * does.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Scaling;
import com.zensalix.supermaxadventure.actor.ui.BoardElement;
import com.zensalix.supermaxadventure.actor.ui.ButtonActor;
import com.zensalix.supermaxadventure.screen.GameScreen;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.constants.ConfigKeys;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.ShakeActions;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.resource.TmxConfigLines;
import com.zensalix.supermaxadventure.resource.WorldMapController;

import java.util.HashMap;

/**
 * boardType, set in configBoard, is what toggleBoard, showMe and the map button read back, so
 * configBoard must run before the board is shown.
 */
public class BoardStage extends StackStage {
    
    /**
     * Fixed virtual resolution; every hard-coded rectangle below is in these units, and the
     * stretch viewport scales them to any screen.
     */
    private static final int VIEWPORT_WIDTH        = 800;
    private static final int VIEWPORT_HEIGHT       = 480;
    
    /**
     * Selects which actors configBoard adds and which title toggleBoard shows; pause differs from
     * the two end kinds in its buttons, the missing coin bar and a title that is not animated.
     */
    enum BOARD_TYPE{
        BOARD_TRYAGAIN, BOARD_COMPLETE, BOARD_PAUSE
    }
    
    /**
     * Cleared and refilled on each configBoard, then added to or removed from the stage as a whole
     * so its slide animation moves every child together.
     */
    private Group                                 boardGroup;
    /**
     * Keyed by the map key used in configBoard; the ButtonActor name given at construction is
     * separate and is what HUDButtonTouchDown matches, e.g. key "mapguide_pause" has name
     * "MapButton".
     */
    private HashMap<String, ButtonActor>            buttons;
    private HashMap<String, BoardElement>           elements;
    /**
     * One title per board kind, added by toggleBoard rather than configBoard so it can appear
     * after the slide.
     */
    private HashMap<BOARD_TYPE, BoardElement>       titles;
    /**
     * Sound started when an end board finishes sliding in; kept so hiding the board can stop it,
     * then set back to null.
     */
    private Sound sfx;
    /**
     * Four digit actors, most significant first, whose regions CoinUpdater swaps to show the
     * count.
     */
    private com.badlogic.gdx.utils.Array<BoardElement>          coinsNum;
    /**
     * Digit regions indexed by digit value, so entry 3 is drawn for the digit 3.
     */
    private com.badlogic.gdx.utils.Array<TextureAtlas.AtlasRegion>            figures;
    private OrthographicCamera                           camera;
    /**
     * Last type passed to configBoard; null until then.
     */
    private BOARD_TYPE boardType; 
    /**
     * Only created when ads are removed; this stage owns it and updateShopButton disposes the
     * previous one before loading again.
     */
    private com.badlogic.gdx.graphics.Texture shopButtonTexture;
  
    public BoardStage() {
        setAttribute(SS_TRANSPARENT);
        setAttribute(SS_HANDLE_INPUT);
        setAttribute(SS_DISPOSE_BYSELF);
        
        // The collections are created before the two loaders because both put into them;
        // loadEndTiledMap also sets figures before building the digit actors from it.
        coinsNum = new com.badlogic.gdx.utils.Array<BoardElement>();
        elements = new HashMap<String, BoardElement>();
        buttons = new HashMap<String, ButtonActor>();
        titles = new HashMap<BOARD_TYPE, BoardElement>();
        loadEndTiledMap();
        loadPauseTiledMap();
        
        // Starts empty; until configBoard fills it, toggleBoard(true) falls through to the hide
        // path.
        boardGroup = new Group();

        setupCamera();
    }
    
    private void setupCamera() {
        camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        // 0 - 800, 0 - 480
        camera.position.set(camera.viewportWidth/2.0f, camera.viewportHeight/2.0f, 0);
        camera.update();
        // Stretch scaling fills the whole screen without bars, so the 800 by 480 layout is
        // distorted on other aspect ratios.
        this.setViewport(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, VIEWPORT_WIDTH, VIEWPORT_HEIGHT, camera));
    }
    
    private void loadPauseTiledMap() {
        NewAssetsManager sharedResources = NewAssetsManager.getInstance();
        // Resume button
        com.badlogic.gdx.math.Rectangle resumeButtonRect = new com.badlogic.gdx.math.Rectangle(356, 3, 92, 92);
        TextureRegion resumeButtonRegion = sharedResources.getTextureRegion(TexturePath.resume);
        // ButtonActor receives the rectangle's top edge, y plus height, so here 3 + 92 = 95; every
        // button built from a rectangle uses the same conversion.
        buttons.put("resume",new ButtonActor(resumeButtonRegion, "resumeButton", (int)resumeButtonRect.x, (int)(resumeButtonRect.y + resumeButtonRect.height), 1.0f));
        
        // Setting

        com.badlogic.gdx.math.Rectangle settingButtonRect = new com.badlogic.gdx.math.Rectangle(485, 3, 92, 92);
        TextureRegion settingButtonRegion = sharedResources.getTextureRegion(TexturePath.settingBtn);
        buttons.put("setting",new ButtonActor(settingButtonRegion, "settingButton", (int)settingButtonRect.x, (int)(settingButtonRect.y + settingButtonRect.height), 1.0f));
        
        // Map button
        com.badlogic.gdx.math.Rectangle mapButtonRect = new com.badlogic.gdx.math.Rectangle(230, 3, 92, 92);
        TextureRegion mapButtonRegion = sharedResources.getTextureRegion(TexturePath.end_MapButton);
        // Stored under its own key but named "MapButton", so a touch on it runs the same map
        // handling as the end board's map button.
        buttons.put("mapguide_pause",new ButtonActor(mapButtonRegion, "MapButton", (int)mapButtonRect.x, (int)(mapButtonRect.y + mapButtonRect.height), 1.0f));

        // titles
        com.badlogic.gdx.math.Rectangle pauseStringRect = new com.badlogic.gdx.math.Rectangle(312.388f, 230.16f, 173, 46);
        TextureRegion pauseRegion = sharedResources.getTextureRegion(TexturePath.pauseString);
        // Added only by toggleBoard, and unlike the end titles it is not stamped.
        titles.put(BOARD_TYPE.BOARD_PAUSE, new BoardElement(pauseRegion, "PauseTitle", pauseStringRect.x, pauseStringRect.y, pauseStringRect.width, pauseStringRect.height));
    }
    
    private void loadEndTiledMap() {
        NewAssetsManager sharedResources = NewAssetsManager.getInstance();

        // Digits
        figures = sharedResources.getTextureRegionArray(TexturePath.digit_array);
        
        // Board
        com.badlogic.gdx.math.Rectangle boardRect = new com.badlogic.gdx.math.Rectangle(130.0f, -433, 531.0f, 433.0f);
        TextureRegion boardRegion = sharedResources.getTextureRegion(TexturePath.end_board);
        elements.put("Board",  new BoardElement(boardRegion, "Board", boardRect));
        
        // Shadow
        TextureRegion shadowRegion = sharedResources.getTextureRegion(TexturePath.end_Shadow);
        elements.put("Shadow",  new BoardElement(shadowRegion, "Shadow", -10, -586, 960.00006f , 576));
        
        // Completed string
        com.badlogic.gdx.math.Rectangle completedStringRect = new com.badlogic.gdx.math.Rectangle(278.07f, 170.2f, 261.84f, 101.6f);
        TextureRegion textStringRegion = sharedResources.getTextureRegion(TexturePath.end_Completed);
        // Completed and Try Again share nearly the same rectangle because only one is shown at a
        // time, chosen by boardType in toggleBoard.
        titles.put(BOARD_TYPE.BOARD_COMPLETE, new BoardElement(textStringRegion, "Completed", completedStringRect));
        
        // Try Again string
        com.badlogic.gdx.math.Rectangle tryAgainRect = new com.badlogic.gdx.math.Rectangle(278.28f, 169.41f, 261.84f, 102.0f);
        textStringRegion = sharedResources.getTextureRegion(TexturePath.end_TryAgain);
        titles.put(BOARD_TYPE.BOARD_TRYAGAIN, new BoardElement(textStringRegion, "TryAgain", tryAgainRect));
                
        // CoinBar
        com.badlogic.gdx.math.Rectangle coinBarRect = new com.badlogic.gdx.math.Rectangle(298.94f, 194.02f , 180, 30);
        TextureRegion coinBarRegion = sharedResources.getTextureRegion(TexturePath.end_CoinsBar);
        elements.put("CoinsBar", new BoardElement(coinBarRegion, "CoinsBar", coinBarRect));
        
        // Map button
        com.badlogic.gdx.math.Rectangle mapButtonRect = new com.badlogic.gdx.math.Rectangle(355, 3, 92, 92);
        TextureRegion mapButtonRegion = sharedResources.getTextureRegion(TexturePath.end_MapButton);
        buttons.put("MapButton",new ButtonActor(mapButtonRegion, "MapButton", (int)mapButtonRect.x, (int)(mapButtonRect.y + mapButtonRect.height), 1.0f));

        // Replay button
        com.badlogic.gdx.math.Rectangle replayButtonRect = new com.badlogic.gdx.math.Rectangle(222, 2.8f, 92, 92);
        TextureRegion replayButtonRegion = sharedResources.getTextureRegion(TexturePath.end_ReplayButton);
        buttons.put("ReplayButton",new ButtonActor(replayButtonRegion, "ReplayButton", (int)replayButtonRect.x, (int)(replayButtonRect.y + replayButtonRect.height), 1.0f));
        
        // Shop button
        com.badlogic.gdx.math.Rectangle shopButtonRect = new com.badlogic.gdx.math.Rectangle(485, 2.8f, 92, 92);
        
        // The shop slot depends on the ad flag at construction time; updateShopButton repeats this
        // choice when the flag changes later.
        if (!PlayerManager.getInstance().gameData.removeAd) {
            TextureRegion shopButtonRegion = sharedResources.getTextureRegion(TexturePath.end_ShopButton);
            buttons.put("ShopButton",(ButtonActor) new ButtonActor(shopButtonRegion, "ShopButton", (int)shopButtonRect.x, (int)(shopButtonRect.y + shopButtonRect.height), 1.0f));
        }
        else {
            // When ads are removed the image comes from a file through GameServicesProxy instead
            // of the shared atlas, and this stage owns the texture.
            shopButtonTexture = new com.badlogic.gdx.graphics.Texture(GameServicesProxy.getInstance().getFile("tileset/end/ShopButton.png"));
            TextureRegion shopButtonRegion = new TextureRegion(shopButtonTexture);
            // This actor is named "MapButton", so HUDButtonTouchDown treats a touch on it as the
            // map button rather than the shop.
            buttons.put("ShopButton",(ButtonActor) new ButtonActor(shopButtonRegion, "MapButton", (int)shopButtonRect.x, (int)(shopButtonRect.y + shopButtonRect.height), 1.0f));
        }
        
        // DIGITS
        com.badlogic.gdx.math.Rectangle digitRect = new com.badlogic.gdx.math.Rectangle(378.0f, 216.0f, 11, 14);
        // Four digits 15 units apart from x 378 to 423, all starting on figures entry 0, which
        // updateScreenDigits uses for the digit 0; the names count down so digit3 is the thousands
        // place.
        coinsNum.add(new BoardElement(figures.get(0), "digit3", digitRect));
        
        digitRect.x = 393.0f;
        coinsNum.add(new BoardElement(figures.get(0), "digit2", digitRect));
        
        digitRect.x = 408.0f;
        coinsNum.add(new BoardElement(figures.get(0), "digit1", digitRect));
        
        digitRect.x = 423.0f;
        coinsNum.add(new BoardElement(figures.get(0), "digit0", digitRect));

    }
    
    /**
     * Rebuilds the shop button after the ad flag may have changed, taking x and y from the old
     * actor as they are. Only the buttons map changes, so the new actor appears on the board only
     * after configBoard refills the group.
     */
    public void updateShopButton() {
        NewAssetsManager sharedResources = NewAssetsManager.getInstance();
        ButtonActor buttonOld = buttons.get("ShopButton");
        com.badlogic.gdx.math.Rectangle shopButtonRect = new com.badlogic.gdx.math.Rectangle(buttonOld.getX(), buttonOld.getY(), buttonOld.getWidth(), buttonOld.getHeight());
        
        if (!PlayerManager.getInstance().gameData.removeAd) {
            TextureRegion shopButtonRegion = sharedResources.getTextureRegion(TexturePath.end_ShopButton);
            buttons.put("ShopButton",(ButtonActor) new ButtonActor(shopButtonRegion, "ShopButton", (int)shopButtonRect.x, (int)(shopButtonRect.y), 1.0f));
        }
        else {
            // Disposing before replacing releases the texture loaded by the constructor or by an
            // earlier call.
            if (shopButtonTexture != null)
                shopButtonTexture.dispose();
            shopButtonTexture = new com.badlogic.gdx.graphics.Texture(GameServicesProxy.getInstance().getFile("tileset/end/ShopButton.png"));
            TextureRegion shopButtonRegion = new TextureRegion(shopButtonTexture);
            buttons.put("ShopButton",(ButtonActor) new ButtonActor(shopButtonRegion, "MapButton", (int)shopButtonRect.x, (int)(shopButtonRect.y), 1.0f));
        }
    }

    /**
     * Adds actors in draw order: shadow, board, then the buttons of the chosen kind; end boards
     * also get the coin bar and then the digits on top of it. Titles are left to toggleBoard. Both
     * BOARD_COMPLETE and BOARD_TRYAGAIN take the same end layout.
     */
    public void configBoard(BOARD_TYPE type){
        boardGroup.clear();
        boardGroup.addActor(elements.get("Shadow"));
        boardGroup.addActor(elements.get("Board"));
        
        if (type == BOARD_TYPE.BOARD_PAUSE){
            boardGroup.addActor(buttons.get("mapguide_pause"));
            boardGroup.addActor(buttons.get("resume"));
            boardGroup.addActor(buttons.get("setting"));
        }else{
            boardGroup.addActor(buttons.get("MapButton"));
            boardGroup.addActor(buttons.get("ReplayButton"));
            boardGroup.addActor(buttons.get("ShopButton"));
            boardGroup.addActor(elements.get("CoinsBar"));
            for (com.badlogic.gdx.scenes.scene2d.Actor coin: coinsNum){
                boardGroup.addActor(coin);
            }
        }
        boardType = type;
    }
    
    /**
     * A rectangle object yields its own rectangle; a texture object yields its x and y with the
     * region's pixel size, e.g. a 92 by 92 region at (355, 3) gives (355, 3, 92, 92); any other
     * type throws.
     */
    private com.badlogic.gdx.math.Rectangle getRect(com.badlogic.gdx.maps.MapObject obj){
        com.badlogic.gdx.math.Rectangle result;
        if (obj instanceof RectangleMapObject){
            RectangleMapObject staticObj = (RectangleMapObject)obj;
            result = staticObj.getRectangle();
        }else if (obj instanceof com.badlogic.gdx.maps.objects.TextureMapObject){
            com.badlogic.gdx.maps.objects.TextureMapObject dynamicObj = (com.badlogic.gdx.maps.objects.TextureMapObject) obj; 
            TextureRegion region = dynamicObj.getTextureRegion();
            result = new com.badlogic.gdx.math.Rectangle(dynamicObj.getX(), dynamicObj.getY(), region.getRegionWidth(), region.getRegionHeight());
        }else{
            throw new RuntimeException("unknown Object type");
        }
        
        return result;
    }
    /**
     * Shows a banner only over the pause board; end boards show none.
     */
    @Override public void showMe() {
        System.out.println("showMe");
        if (boardType == BOARD_TYPE.BOARD_PAUSE) {
            GameServicesProxy.getInstance().showBanner(1);
        }
    }
    
    @Override
    public void beHidden() {
        System.out.println("beHidden");
        String enableStartapp = GameServicesProxy.getInstance().getProperty(ConfigKeys.enableStartapp);
        // The banner is hidden only when the enableStartapp property is set and is not "0" after
        // trimming: null or " 0 " leave it, "1" hides it.
        if (enableStartapp != null && !"0".equals(enableStartapp.trim())) {
            GameServicesProxy.getInstance().hideBanner();
        }
    }
    
    /**
     * Both temporal actions run reversed, so the actor jumps to double scale and half alpha, then
     * returns over duration seconds to the scale and alpha it had when the actions began;
     * ShakeActions.shake runs after that.
     */
    private void stampIcon(com.badlogic.gdx.scenes.scene2d.Actor actor, float duration){
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction scale = new com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction();
        scale.setX(2);
        scale.setY(2);
        scale.setDuration(duration);
        scale.setReverse(true);
        
        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction fadeOut = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        fadeOut.setAlpha(0.5f);
        fadeOut.setDuration(duration);
        fadeOut.setReverse(true);
              
        ParallelAction scaleAndFade = com.badlogic.gdx.scenes.scene2d.actions.Actions.action(ParallelAction.class);
        
        scaleAndFade.addAction(scale);
        scaleAndFade.addAction(fadeOut);
        actor.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(scaleAndFade, ShakeActions.shake(3, 2)));
    }
    
    /**
     * Sets each digit actor to the region for its digit; value needs no more entries than digits,
     * and each entry must be a valid index into figures.
     */
    private void updateScreenDigits(com.badlogic.gdx.utils.Array<BoardElement> digits, int[] value) {
        for (int i = 0; i < value.length; ++i) {
            digits.get(i).setRegion(figures.get(value[i]));
        }
    }
    
    /**
     * Counts the displayed coins up from 0 to the player's coin count on its own Timer, one tick
     * every interval seconds, then clears the timer and runs the optional post action.
     */
    class CoinUpdater extends Timer.Task{
        private float             elapsed;
        private float             seconds;
        private float             interval;
        private Runnable          post_action;
        private int               target_coins;

        private Timer timer = new Timer();
        
        /**
         * Duration scales with the count, seconds per 100 coins, with a floor of two ticks. With
         * seconds 2 and interval 0.1: 250 coins gives 5 s, 30 coins gives 0.6 s, and 0 coins gives
         * 0, raised to 0.2 s.
         */
        public CoinUpdater(float seconds, float interval){
            this.interval = interval;
            target_coins = PlayerController.getInstance().coinCount;
            this.seconds = (target_coins/100.0f) * seconds;
            this.seconds = Math.max(this.seconds, 2*interval);
        }
        
        public float getSeconds(){
            return seconds;
        }
        
        @Override public void run(){
            // Clamping makes elapsed equal seconds exactly on the last tick, which the equality
            // test below needs in order to finish.
            elapsed += interval;
            if (elapsed > seconds){
                elapsed = seconds;
            }
            
            // Linear share of the target; for 250 coins over 5 s, the tick at 1 s shows floor(250
            // * 1 / 5) = 50.
            int value = (int)Math.floor(target_coins * elapsed /seconds);
            int [] digits = new int[4];
            
            // Splits into four decimal digits from the right, so 250 becomes 0, 2, 5, 0; values
            // above 9999 keep only their last four digits.
            for (int i=0; i<4; ++i){
                digits[3-i] = value % 10;
                value = value / 10;
            }
            updateScreenDigits(coinsNum, digits);
                       
            if (elapsed == seconds){
                after();
            }
        }
        
        /**
         * Resets progress and schedules this task every interval seconds after a first delay of
         * interval, with seconds/interval as the repeat count, e.g. 50 for 5 s at 0.1 s.
         */
        public void fire(){
            elapsed = 0;
            timer.scheduleTask(this, interval, interval, (int)(seconds/interval));
        }
        
        public void setPostAction(Runnable post_action){
            this.post_action = post_action;
        }
        
        /**
         * Clears the timer first so no further tick runs after the final value.
         */
        protected void after(){      
            timer.clear();
            if (post_action != null){
                post_action.run();
            }
        }
    }
    
    /**
     * With true and a configured group, shifts the group 80 units down, slides it back up over 0.6
     * s, and adds it to the stage. The pause title appears at once. End boards play a sound and
     * start the coin count when the slide ends, and the next runnable adds and stamps the title
     * right after. Any other call, including true before configBoard, stops the sound, removes the
     * group and calls back().
     */
    public void toggleBoard(boolean enable) {
        if (enable && boardGroup.hasChildren()){            
            boardGroup.moveBy(0, -80);
            com.badlogic.gdx.scenes.scene2d.actions.MoveByAction moveAction = new com.badlogic.gdx.scenes.scene2d.actions.MoveByAction();
            moveAction.setAmount(0, 80);
            moveAction.setDuration(0.6f);
            
            if (boardType == BOARD_TYPE.BOARD_PAUSE) {
                boardGroup.addActor(titles.get(boardType));
                boardGroup.addAction(moveAction);
            }
            else {
                boardGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(moveAction, new RunnableAction(){

                    @Override
                    public void run() {
                        if (boardType == BOARD_TYPE.BOARD_COMPLETE){
                            sfx = SoundManager.getInstance().playSound("audio/win2.wav", 1.0f);
                        }
                        else if (boardType == BOARD_TYPE.BOARD_TRYAGAIN){
                            sfx = SoundManager.getInstance().playSound("audio/failed.wav", 1.0f);
                        }
                        // Started after the slide so the count runs on a board already in place;
                        // it reads the coin count from PlayerController at this moment.
                        new CoinUpdater(2.0f, 0.1f).fire();
                    }
                    },new RunnableAction(){

                    @Override
                    public void run() {
                        com.badlogic.gdx.scenes.scene2d.Actor title = titles.get(boardType);
                        boardGroup.addActor(title);
                        stampIcon(title, 0.5f);
                        }
                    }));
            }
            
            addActor(boardGroup);
        }
        else{
            // Stopping here keeps the win or fail sound from playing on after the board is gone.
            if (sfx != null){
                sfx.stop();
                sfx = null;
            }
            boardGroup.remove();
            back();
        }
    }
    

    /**
     * Dispatches on the button's name rather than its map key; it returns false in every case, and
     * a null button is only logged.
     */
    private boolean HUDButtonTouchDown(ButtonActor b) {
        PlayerController controller =  PlayerController.getInstance();
        if (b == null) {
            System.out.println("b is null");
        }
        else {
            String button = b.getName();

            if ("ShopButton".equals(button)) {
                System.out.println("Shop Button Pressed");
                GameScreen screen = (GameScreen)this.getScreen();
                screen.refreshShop();
            }
            else if ("ReplayButton".equals(button)) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The level id is logged before toggleBoard, which itself calls back().
                params.put("level", "" + PlayerController.getInstance().getCurrentLevelId());
                GameServicesProxy.getInstance().logEvent(AdEvents.uiReplay, params, 1);
                
                toggleBoard(false);

                GameScreen gameScreen = (GameScreen)this.getScreen();
                
                // With less than one life the two pops return to the map and the buy-life stage is
                // installed on top; otherwise one life is spent and the level, HUD and controls
                // are reset so the same level restarts.
                if (PlayerManager.getInstance().playDb.life < 1.0f){
                    gameScreen.popStage();
                    gameScreen.popStage(); // back to map
                    gameScreen.createStage(BuyLifeStage.class).install();
                    
                }else{
                    PlayerManager.getInstance().consumeLife();
                    gameScreen.levelStage.reset();
                    gameScreen.hudStage.reset();
                    PlayerController.getInstance().resetControls();
                }
            }
            else if ("MapButton".equals(button)) {
                // backToMap must run first so that currentStage below returns the map stage, which
                // is cast to GameStage.
                backToMap();
                if (this.boardType == BOARD_TYPE.BOARD_COMPLETE) {
                    GameStage mapStage = (GameStage)getScreen().currentStage();
                    
                    // After a completed level the map selects the next one, e.g. completing 7
                    // selects 8, loading its world first when it lies in another world; nothing is
                    // selected if TmxConfigLines has no line for that world.
                    int nextLevel = PlayerController.getInstance().getCurrentLevelId() + 1;
                    int worldId = WorldMapController.getInstance().getWorldIndex(nextLevel);
                    if (TmxConfigLines.getInstance().hasLine(worldId)) {
                        int currentWorld = WorldMapController.getInstance().currentWorld;
                        if (worldId != currentWorld) {
                            mapStage.loadWorld(worldId, true);
                            WorldMapController.getInstance().selectLevel(nextLevel);
                        }
                        else {
                            WorldMapController.getInstance().selectLevel(nextLevel);
                        }
                    }
                }
                
            }
            else if ("resumeButton".equals(button)) {
                // Resumes the controls and then the level stage, with the board hidden in between.
                controller.resume();
                toggleBoard(false);

                PlayerController.getInstance().levelStage.resumeStage();
            }
            else if ("settingButton".equals(button)) {
                // Opens settings without hiding the board or resuming the level.
                getScreen().createStage(SettingStage.class).install();
            }
        }

        return false;
    }

    @Override public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        System.out.println("TouchDown on BoardStage");
        
        com.badlogic.gdx.scenes.scene2d.Actor clickedActor = null;
        // Screen coordinates run top-down in pixels; unprojecting through the viewport camera maps
        // them into the 800 by 480 space the actors use, and hit with touchable true considers
        // only touchable actors.
        Vector3 touch = new Vector3(screenX, screenY, 0);
        getViewport().getCamera().unproject(touch);
        clickedActor = hit(touch.x, touch.y, true);

        // Only ButtonActor hits act; other actors and empty space are ignored, and false is
        // returned either way.
        if (clickedActor != null) {
            if (clickedActor instanceof ButtonActor) {
                HUDButtonTouchDown((ButtonActor) clickedActor);
            }
        }

        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back or B closes the board only while a BoardStage is on top of the screen's stack,
        // returning true to consume the key; other keys fall through with false.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.B) {

            StackStage topStage = getScreen().currentStage();
            if (topStage != null && topStage instanceof BoardStage) {              
                backToMap();
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * toggleBoard(false) already calls back() once, so with the two calls below back() runs three
     * times in all.
     */
    private void backToMap() {
        // back to map stage
        getScreen();

        toggleBoard(false);
        back();
        back();
    }
   
}
