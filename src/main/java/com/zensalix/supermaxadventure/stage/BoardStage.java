package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.b.b_2;
import com.badlogic.gdx.d.a.d;
import com.badlogic.gdx.f.a.a.g;
import com.badlogic.gdx.f.a.a.l;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.o;
import com.badlogic.gdx.utils.aj;
import com.badlogic.gdx.utils.z;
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

public class BoardStage extends StackStage {
    
    private static final int VIEWPORT_WIDTH        = 800;
    private static final int VIEWPORT_HEIGHT       = 480;
    
    enum BOARD_TYPE{
        BOARD_TRYAGAIN, BOARD_COMPLETE, BOARD_PAUSE
    }
    
    private e                                 boardGroup;
    private HashMap<String, ButtonActor>            buttons;
    private HashMap<String, BoardElement>           elements;
    private HashMap<BOARD_TYPE, BoardElement>       titles;
    private b_2 sfx;
    private com.badlogic.gdx.utils.a_2<BoardElement>          coinsNum;
    private com.badlogic.gdx.utils.a_2<m.a_2>            figures;
    private j                           camera;
    private BOARD_TYPE boardType; 
  
    public BoardStage() {
        setAttribute(1);
        setAttribute(2);
        setAttribute(4);
        
        coinsNum = new com.badlogic.gdx.utils.a_2<BoardElement>();
        elements = new HashMap<String, BoardElement>();
        buttons = new HashMap<String, ButtonActor>();
        titles = new HashMap<BOARD_TYPE, BoardElement>();
        loadEndTiledMap();
        loadPauseTiledMap();
        
        boardGroup = new e();

        setupCamera();
    }
    
    private void setupCamera() {
        camera = new j(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        // 0 - 800, 0 - 480
        camera.a.a(camera.j/2.0f, camera.k/2.0f, 0);
        camera.a();
        this.setViewport(new com.badlogic.gdx.utils.c.a_2(z.stretch, VIEWPORT_WIDTH, VIEWPORT_HEIGHT, camera));
    }
    
    private void loadPauseTiledMap() {
        NewAssetsManager sharedResources = NewAssetsManager.getInstance();
        // Resume button
        com.badlogic.gdx.math.m resumeButtonRect = new com.badlogic.gdx.math.m(356, 3, 92, 92);
        n resumeButtonRegion = sharedResources.getTextureRegion(TexturePath.resume);
        buttons.put("resume",(ButtonActor) new ButtonActor(resumeButtonRegion, "resumeButton", (int)resumeButtonRect.c, (int)(resumeButtonRect.d + resumeButtonRect.f), 1.0f));
        
        // Setting

        com.badlogic.gdx.math.m settingButtonRect = new com.badlogic.gdx.math.m(485, 3, 92, 92);
        n settingButtonRegion = sharedResources.getTextureRegion(TexturePath.settingBtn);
        buttons.put("setting",(ButtonActor) new ButtonActor(settingButtonRegion, "settingButton", (int)settingButtonRect.c, (int)(settingButtonRect.d + settingButtonRect.f), 1.0f));
        
        // Map button
        com.badlogic.gdx.math.m mapButtonRect = new com.badlogic.gdx.math.m(230, 3, 92, 92);
        n mapButtonRegion = sharedResources.getTextureRegion(TexturePath.end_MapButton);
        buttons.put("mapguide_pause",(ButtonActor) new ButtonActor(mapButtonRegion, "MapButton", (int)mapButtonRect.c, (int)(mapButtonRect.d + mapButtonRect.f), 1.0f));

        // titles
        com.badlogic.gdx.math.m pauseStringRect = new com.badlogic.gdx.math.m(312.388f, 230.16f, 173, 46);
        n pauseRegion = sharedResources.getTextureRegion(TexturePath.pauseString);
        titles.put(BOARD_TYPE.BOARD_PAUSE, new BoardElement(pauseRegion, "PauseTitle", pauseStringRect.c, pauseStringRect.d, pauseStringRect.e, pauseStringRect.f));
    }
    
    private void loadEndTiledMap() {
        NewAssetsManager sharedResources = NewAssetsManager.getInstance();

        // Digits
        figures = sharedResources.getTextureRegionArray(TexturePath.digit_array);
        
        // Board
        com.badlogic.gdx.math.m boardRect = new com.badlogic.gdx.math.m(130.0f, -433, 531.0f, 433.0f);
        n boardRegion = sharedResources.getTextureRegion(TexturePath.end_board);
        elements.put("Board",  new BoardElement(boardRegion, "Board", boardRect));
        
        // Shadow
        n shadowRegion = sharedResources.getTextureRegion(TexturePath.end_Shadow);
        elements.put("Shadow",  new BoardElement(shadowRegion, "Shadow", -10, -586, 960.00006f , 576));
        
        // Completed string
        com.badlogic.gdx.math.m completedStringRect = new com.badlogic.gdx.math.m(278.07f, 170.2f, 261.84f, 101.6f);
        n textStringRegion = sharedResources.getTextureRegion(TexturePath.end_Completed);
        titles.put(BOARD_TYPE.BOARD_COMPLETE, new BoardElement(textStringRegion, "Completed", completedStringRect));
        
        // Try Again string
        com.badlogic.gdx.math.m tryAgainRect = new com.badlogic.gdx.math.m(278.28f, 169.41f, 261.84f, 102.0f);
        textStringRegion = sharedResources.getTextureRegion(TexturePath.end_TryAgain);
        titles.put(BOARD_TYPE.BOARD_TRYAGAIN, new BoardElement(textStringRegion, "TryAgain", tryAgainRect));
                
        // CoinBar
        com.badlogic.gdx.math.m coinBarRect = new com.badlogic.gdx.math.m(298.94f, 194.02f , 180, 30);
        n coinBarRegion = sharedResources.getTextureRegion(TexturePath.end_CoinsBar);
        elements.put("CoinsBar", new BoardElement(coinBarRegion, "CoinsBar", coinBarRect));
        
        // Map button
        com.badlogic.gdx.math.m mapButtonRect = new com.badlogic.gdx.math.m(355, 3, 92, 92);
        n mapButtonRegion = sharedResources.getTextureRegion(TexturePath.end_MapButton);
        buttons.put("MapButton",(ButtonActor) new ButtonActor(mapButtonRegion, "MapButton", (int)mapButtonRect.c, (int)(mapButtonRect.d + mapButtonRect.f), 1.0f));

        // Replay button
        com.badlogic.gdx.math.m replayButtonRect = new com.badlogic.gdx.math.m(222, 2.8f, 92, 92);
        n replayButtonRegion = sharedResources.getTextureRegion(TexturePath.end_ReplayButton);
        buttons.put("ReplayButton",(ButtonActor) new ButtonActor(replayButtonRegion, "ReplayButton", (int)replayButtonRect.c, (int)(replayButtonRect.d + replayButtonRect.f), 1.0f));
        
        // Shop button
        com.badlogic.gdx.math.m shopButtonRect = new com.badlogic.gdx.math.m(485, 2.8f, 92, 92);
        
        if (!PlayerManager.getInstance().gameData.removeAd) {
            n shopButtonRegion = sharedResources.getTextureRegion(TexturePath.end_ShopButton);
            buttons.put("ShopButton",(ButtonActor) new ButtonActor(shopButtonRegion, "ShopButton", (int)shopButtonRect.c, (int)(shopButtonRect.d + shopButtonRect.f), 1.0f));
        }
        else {
            com.badlogic.gdx.graphics.m texture = new com.badlogic.gdx.graphics.m(GameServicesProxy.getInstance().getFile("tileset/end/ShopButton.png"));
            n shopButtonRegion = new n(texture);
            buttons.put("ShopButton",(ButtonActor) new ButtonActor(shopButtonRegion, "MapButton", (int)shopButtonRect.c, (int)(shopButtonRect.d + shopButtonRect.f), 1.0f));
        }
        
        // DIGITS
        com.badlogic.gdx.math.m digitRect = new com.badlogic.gdx.math.m(378.0f, 216.0f, 11, 14);
        coinsNum.a(new BoardElement(figures.a(0), "digit3", digitRect));
        
        digitRect.c = 393.0f;
        coinsNum.a(new BoardElement(figures.a(0), "digit2", digitRect));
        
        digitRect.c = 408.0f;
        coinsNum.a(new BoardElement(figures.a(0), "digit1", digitRect));
        
        digitRect.c = 423.0f;
        coinsNum.a(new BoardElement(figures.a(0), "digit0", digitRect));

    }
    
    public void updateShopButton() {
        NewAssetsManager sharedResources = NewAssetsManager.getInstance();
        ButtonActor buttonOld = buttons.get("ShopButton");
        com.badlogic.gdx.math.m shopButtonRect = new com.badlogic.gdx.math.m(buttonOld.getX(), buttonOld.getY(), buttonOld.getWidth(), buttonOld.getHeight());
        
        if (!PlayerManager.getInstance().gameData.removeAd) {
            n shopButtonRegion = sharedResources.getTextureRegion(TexturePath.end_ShopButton);
            buttons.put("ShopButton",(ButtonActor) new ButtonActor(shopButtonRegion, "ShopButton", (int)shopButtonRect.c, (int)(shopButtonRect.d), 1.0f));
        }
        else {
            com.badlogic.gdx.graphics.m texture = new com.badlogic.gdx.graphics.m(GameServicesProxy.getInstance().getFile("tileset/end/ShopButton.png"));
            n shopButtonRegion = new n(texture);
            buttons.put("ShopButton",(ButtonActor) new ButtonActor(shopButtonRegion, "MapButton", (int)shopButtonRect.c, (int)(shopButtonRect.d), 1.0f));
        }
    }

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
            for (com.badlogic.gdx.f.a.b_2 coin: coinsNum){
                boardGroup.addActor(coin);
            }
        }
        boardType = type;
    }
    
    private com.badlogic.gdx.math.m getRect(com.badlogic.gdx.d.e obj){
        com.badlogic.gdx.math.m result;
        if (obj instanceof d){
            d staticObj = (d)obj;
            result = staticObj.d;
        }else if (obj instanceof com.badlogic.gdx.d.a.e){
            com.badlogic.gdx.d.a.e dynamicObj = (com.badlogic.gdx.d.a.e) obj; 
            n region = dynamicObj.i;
            result = new com.badlogic.gdx.math.m(dynamicObj.d, dynamicObj.e, region.u, region.v);
        }else{
            throw new RuntimeException("unknown Object type");
        }
        
        return result;
    }
    @Override public void showMe() {
        System.out.println("showMe");
        if (boardType == BOARD_TYPE.BOARD_PAUSE) {
            GameServicesProxy.getInstance().isUnlocked(1);
        }
    }
    
    @Override
    public void beHidden() {
        System.out.println("beHidden");
        String enableStartapp = GameServicesProxy.getInstance().getProperty(ConfigKeys.enableStartapp);
        if (enableStartapp != null && !"0".equals(enableStartapp.trim())) {
            GameServicesProxy.getInstance().isAdReady();
        }
    }
    
    private void stampIcon(com.badlogic.gdx.f.a.b_2 actor, float duration){
        com.badlogic.gdx.f.a.a.m scale = new com.badlogic.gdx.f.a.a.m();
        scale.a = 2;
        scale.b = 2;
        scale.c = duration;
        scale.e = true;
        
        com.badlogic.gdx.f.a.a.b_2 fadeOut = new com.badlogic.gdx.f.a.a.b_2();
        fadeOut.a = 0.5f;
        fadeOut.c = duration;
        fadeOut.e = true;
              
        g sequence = com.badlogic.gdx.f.a.a.a_2.a(g.class);
        
        sequence.a(scale);
        sequence.a(fadeOut);
        actor.addAction(com.badlogic.gdx.f.a.a.a_2.a(sequence, ShakeActions.shake(3, 2)));
    }
    
    private void updateScreenDigits(com.badlogic.gdx.utils.a_2<BoardElement> digits, int[] value) {
        for (int i = 0; i < value.length; ++i) {
            digits.a(i).a(figures.a(value[i]));
        }
    }
    
    class CoinUpdater extends aj.a_2{
        private float             elapsed;
        private float             seconds;
        private float             interval;
        private Runnable          post_action;
        private int               target_coins;

        private aj timer = new aj();
        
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
            elapsed += interval;
            if (elapsed > seconds){
                elapsed = seconds;
            }
            
            int value = (int)Math.floor(target_coins * elapsed /seconds);
            int [] digits = new int[4];
            
            for (int i=0; i<4; ++i){
                digits[3-i] = value % 10;
                value = value / 10;
            }
            updateScreenDigits(coinsNum, digits);
                       
            if (elapsed == seconds){
                after();
            }
        }
        
        public void fire(){
            elapsed = 0;
            timer.a(this, interval, (int)(seconds/interval));
        }
        
        public void setPostAction(Runnable post_action){
            this.post_action = post_action;
        }
        
        protected void after(){      
            timer.a();
            if (post_action != null){
                post_action.run();
            }
        }
    }
    
    public void toggleBoard(boolean enable) {
        if (enable && boardGroup.hasChildren()){            
            boardGroup.moveBy(0, -80);
            com.badlogic.gdx.f.a.a.e moveAction = new com.badlogic.gdx.f.a.a.e();
            moveAction.a(0, 80);
            moveAction.c = 0.6f;
            
            if (boardType == BOARD_TYPE.BOARD_PAUSE) {
                boardGroup.addActor(titles.get(boardType));
                boardGroup.addAction(moveAction);
            }
            else {
                boardGroup.addAction(com.badlogic.gdx.f.a.a.a_2.a(moveAction, new l(){

                    @Override
                    public void run() {
                        if (boardType == BOARD_TYPE.BOARD_COMPLETE){
                            sfx = SoundManager.getInstance().playSound("audio/win2.wav", 1.0f);
                        }
                        else if (boardType == BOARD_TYPE.BOARD_TRYAGAIN){
                            sfx = SoundManager.getInstance().playSound("audio/failed.wav", 1.0f);
                        }
                        new CoinUpdater(2.0f, 0.1f).fire();
                    }
                    },new l(){

                    @Override
                    public void run() {
                        com.badlogic.gdx.f.a.b_2 title = titles.get(boardType);
                        boardGroup.addActor(title);
                        stampIcon(title, 0.5f);
                        }
                    }));
            }
            
            addActor(boardGroup);
        }
        else{
            if (sfx != null){
                sfx.c();
                sfx = null;
            }
            boardGroup.remove();
            back();
        }
    }
    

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
                params.put("level", "" + PlayerController.getInstance().getCurrentLevelId());
                GameServicesProxy.getInstance().logEvent(AdEvents.uiReplay, params, 1);
                
                toggleBoard(false);

                GameScreen gameScreen = (GameScreen)this.getScreen();
                
                if (PlayerManager.getInstance().playerData.life < 1.0f){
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
                backToMap();
                if (this.boardType == BOARD_TYPE.BOARD_COMPLETE) {
                    GameStage gameScreen = (GameStage)getScreen().currentStage();
                    
                    int nextLevel = PlayerController.getInstance().getCurrentLevelId() + 1;
                    int worldId = WorldMapController.getInstance().getWorldIndex(nextLevel);
                    if (TmxConfigLines.getInstance().hasLine(worldId)) {
                        int currentWorld = WorldMapController.getInstance().currentLevel;
                        if (worldId != currentWorld) {
                            gameScreen.loadLevel(worldId, true);
                            WorldMapController.getInstance().selectLevel(nextLevel);
                        }
                        else {
                            WorldMapController.getInstance().selectLevel(nextLevel);
                        }
                    }
                }
                
            }
            else if ("resumeButton".equals(button)) {
                controller.resume();
                toggleBoard(false);

                PlayerController.getInstance().levelStage.resumeStage();
            }
            else if ("settingButton".equals(button)) {
                getScreen().createStage(SettingStage.class).install();
            }
        }

        return false;
    }

    @Override public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        System.out.println("TouchDown on BoardStage");
        
        com.badlogic.gdx.f.a.b_2 inputted = null;
        o input = new o(screenX, screenY, 0);
        getViewport().a.a(input);
        inputted = hit(input.a, input.b, true);

        if (inputted != null) {
            if (inputted instanceof ButtonActor) {
                HUDButtonTouchDown((ButtonActor) inputted);
            }
        }

        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == 4 || keycode == 30) {

            StackStage screen = getScreen().currentStage();
            if (screen != null && screen instanceof BoardStage) {              
                backToMap();
                return true;
            }
        }
        
        return false;
    }
    
    private void backToMap() {
        // back to map stage
        getScreen();

        toggleBoard(false);
        back();
        back();
    }
   
}
