/*
 * Shows a scrollable world map built from a tiled map, with a HUD of buttons and bars laid over
 * it, and turns taps on it into dialogs, level starts and world changes. Construction and every
 * world switch go through loadWorld. It rebuilds the camera, the renderer and all actors from the
 * shared WorldMapController, which owns the map, the level actors and the marker state. Each frame
 * act adds any new level actors, keeps the camera on a moving marker and pins the HUD to the
 * current camera position. Dragging pans the camera within the map bounds and hides the HUD until
 * the finger lifts.
 */
package com.zensalix.supermaxadventure.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.zensalix.supermaxadventure.actor.ui.ButtonActor;
import com.zensalix.supermaxadventure.promo.AssetLoaderThread;
import com.zensalix.supermaxadventure.promo.GameConfig;
import com.zensalix.supermaxadventure.promo.RateDialog;
import com.zensalix.supermaxadventure.screen.GameScreen;
import com.zensalix.supermaxadventure.helpers.DateUtils;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.GlobalState;
import com.zensalix.supermaxadventure.helpers.LinkBuilder;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.ShakeActions;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.helpers.StageTransitions;
import com.zensalix.supermaxadventure.helpers.WorldProgress;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.BuyGemsStage;
import com.zensalix.supermaxadventure.stage.BuyLifeStage;
import com.zensalix.supermaxadventure.stage.CommingDialog;
import com.zensalix.supermaxadventure.stage.DailyAwardStage;
import com.zensalix.supermaxadventure.stage.LifeTimerStage;
import com.zensalix.supermaxadventure.stage.RateStage;
import com.zensalix.supermaxadventure.stage.SettingStage;
import com.zensalix.supermaxadventure.stage.StackStage;
import com.zensalix.supermaxadventure.stage.UnlockLevelStage;

public class GameStage extends StackStage {
    /**
     * Renders the tiled map of the loaded world. It is replaced and the old one disposed on each
     * loadWorld.
     */
    private TiledMapRenderer mapRenderer;

    /**
     * Camera shared by the map renderer and the stage viewport, so map and actors pan together.
     */
    private OrthographicCamera camera;

    /**
     * Smallest allowed camera centre x: half the 800-unit view, so the left map edge stays on
     * screen.
     */
    private float minCameraX;

    /**
     * Largest allowed camera centre x: map pixel width minus half the view width.
     */
    private float maxCameraX;

    private WorldMapController controller;

    private CoinGemBar coinGemBar;

    private Actor buyCoinButton;

    private Actor buyGemsButton;

    private StaminaBar lifeLabel;

    private TimerLabel timerLabel;

    private ButtonActor rateButton;

    private ButtonActor removeAdButton;

    private ButtonActor settingButton;

    private ButtonActor signButton;

    private PromotionHint houseAdActor;

    private Image menuShadow;

    private ButtonActor moreGameButton;

    /**
     * Index of the world shown, used by the "next" and "last" buttons to pick the neighbouring
     * world.
     */
    private int currentWorld;

    /**
     * Created only when the worldmapSelect string resource is "true". Every use checks it for
     * null.
     */
    private WorldSelectGroup worldMapSelector;

    /**
     * Seconds since the stage was last shown. It stops growing once it reaches 0.5 and is reset by
     * showMe.
     */
    private float elapsedTime;

    private final String bgMusicPath;

    private float edgeMargin;

    /**
     * Set when a dialog opens over this stage, so the next showMe skips restarting the background
     * music.
     */
    private boolean returningFromScreen;

    /**
     * True once the promotion actor has been added. Until then updateLayout retries showHouseAd
     * every frame.
     */
    private boolean houseAdShown;

    /**
     * Set on touch down and cleared on touch up only when no actor consumed the touch up.
     */
    boolean touching;

    /**
     * True from the first drag event until touch up. While set, updateLayout hides the whole HUD.
     */
    boolean scrolling;

    /**
     * Screen coordinates of the previous touch or drag event. The next drag measures its pan
     * distance from here.
     */
    private Vector2 lastTouch;

    public GameStage() {
        super();
        this.bgMusicPath = "audio/music/worldmap.mp3";
        this.edgeMargin = 400f;
        this.returningFromScreen = false;
        this.houseAdShown = false;
        this.touching = false;
        this.scrolling = false;
        this.lastTouch = new Vector2();
        // Opens on the world saved as the current play map, without the transition animation.
        loadWorld(WorldProgress.getInstance()
                .getPlaymapOrderIndex(), false);
    }

    /**
     * Rebuilds the whole stage for world index. Level actors are added before the HUD so the HUD
     * draws above them. The camera is centred on the marker before updateLayout places the HUD
     * relative to it.
     */
    public void loadWorld(int index, boolean animated) {
        this.currentWorld = index;
        // Removes every actor, so all HUD actors below are created again on each world change.
        clear();
        controller = WorldMapController.getInstance();
        controller.loadWorld(index, animated);
        camera = new OrthographicCamera(800, 480);
        // Starts with the view's left edge at world x 0: centre (400, 240) for an 800x480 view.
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0f);
        camera.update();
        // Stretch scaling maps the fixed 800x480 world onto any screen size, so the layout
        // constants below are in these units.
        setViewport(new ScalingViewport(Scaling.stretch, 800, 480, camera));
        if (mapRenderer != null) {
            ((OrthogonalTiledMapRenderer) mapRenderer).dispose();
        }
        mapRenderer = new OrthogonalTiledMapRenderer(controller.tiledMap);
        minCameraX = 400f;
        final MapProperties properties = controller.tiledMap.getProperties();
        int width = (Integer) properties.get("width");
        int tileWidth = (Integer) properties.get("tilewidth");
        // Example: a map 50 tiles wide with 32-pixel tiles is 1600 wide, so maxCameraX is 1200.
        // The centre then ranges over 400..1200 and the view never leaves 0..1600.
        maxCameraX = tileWidth * width - 400;
        syncLevelActors();
        TextureRegion region = NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.comment);
        // The constructor positions of these buttons are overwritten by updateLayout before the
        // first draw.
        rateButton = new ButtonActor(region, "comment", 0.0f, 400, 1);
        rateButton.setName("RateButton");
        region = NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.moreGame);
        moreGameButton = new ButtonActor(region, "moreGame", -200.0f, 400.0f, 1);
        moreGameButton.setName("moreGame");
        region = NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.removeAd);
        removeAdButton = new ButtonActor(region, "removeAd", -200.0f, 400.0f, 1);
        removeAdButton.setName("removeAd");
        region = NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.settingMap);
        settingButton = new ButtonActor(region, "setting", -200.0f, 400.0f, 1);
        settingButton.setName("setting");
        region = NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.nativeIcon);
        signButton = new ButtonActor(region, "sign", -200.0f, 400.0f, 1);
        signButton.setName("sign");
        // The full version shows a longer menu column, so it uses the larger shadow image.
        if (GameConfig.fullVersion) {
            region = NewAssetsManager.getInstance()
                    .getTextureRegion(TexturePath.menuShadow);
            menuShadow = new Image(region);
            menuShadow.setName("menushadow");
        } else {
            region = NewAssetsManager.getInstance()
                    .getTextureRegion(TexturePath.menuSmallShadow);
            menuShadow = new Image(region);
            menuShadow.setName("menushadow");
        }
        lifeLabel = new StaminaBar();
        lifeLabel.setPosition(19.0f, 417.0f);
        lifeLabel.setName("lifeLabel");
        timerLabel = new TimerLabel();
        timerLabel.setPosition(160.0f, 417.0f);
        timerLabel.setName("timerLabel");
        region = NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.buyCoin);
        buyCoinButton = new ButtonActor(region, "buyCoin", 0.0f, 400, 1);
        buyCoinButton.setName("buyCoin");
        region = NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.buyGems);
        buyGemsButton = new ButtonActor(region, "buyGems", 0.0f, 400, 1);
        buyGemsButton.setName("buyGems");
        System.out.println("worldmap select:" + StringResource.worldmapSelect);
        if ("true".equals(StringResource.worldmapSelect)) {
            worldMapSelector = new WorldSelectGroup();
        }
        // Pans straight to the marker, clamped to the map bounds.
        centerOnActor(controller.maxActor);
        // The full version adds the extra menu buttons. Others exist in both modes so updateLayout
        // can set their visibility and position without null checks.
        if (GameConfig.fullVersion) {
            addActor(menuShadow);
            addActor(rateButton);
            addActor(moreGameButton);
            addActor(removeAdButton);
            addActor(settingButton);
            addActor(signButton);
        } else {
            addActor(menuShadow);
            addActor(rateButton);
            addActor(settingButton);
        }
        addActor(buyCoinButton);
        if (GameConfig.fullVersion) {
            addActor(buyGemsButton);
        }
        if (worldMapSelector != null) {
            addActor(worldMapSelector);
        }
        coinGemBar = new CoinGemBar();
        addActor(coinGemBar);
        addActor(lifeLabel);
        addActor(timerLabel);
        // The promotion can be shown only if its image has already finished loading. Otherwise
        // updateLayout keeps retrying.
        houseAdShown = showHouseAd();
        updateLayout();
        StageTransitions.showLevelIntro(this, "World-" + (index + 1), null);
    }

    /**
     * Adds the promotion actor when the map promotion is active and its loader holds a downloaded
     * asset. It disposes the previous actor's texture before making a new one and returns whether
     * the actor was added.
     */
    private boolean showHouseAd() {
        if (GameConfig.activeMap) {
            AssetLoaderThread loader = GameConfig.mapIconLoader;
            if (loader != null && loader.asset != null) {
                if (houseAdActor != null) {
                    houseAdActor.background.dispose();
                }
                houseAdActor = new PromotionHint(new Texture(loader.asset));
                houseAdActor.setName("houseAdActor");
                addActor(houseAdActor);
                // The assignment updates the field and also supplies the return value.
                return houseAdShown = true;
            }
        }
        return false;
    }

    /**
     * Runs every frame. It refreshes the bar title and stars for the marker's level when the
     * marker is idle, toggles HUD visibility for scrolling, and re-pins the HUD to the camera.
     */
    private void updateLayout() {
        if (!houseAdShown) {
            showHouseAd();
        }
        if (!controller.moving) {
            Integer level = controller.getCurrentLevel();
            WorldProgress progress = WorldProgress.getInstance();
            // Star counts are stored as strings keyed by the level number. A level with no entry
            // counts as 0 stars.
            String starsString = progress.data.levelStarMap.get(String.valueOf(level));
            Integer stars = starsString == null ? 0 : Integer.parseInt(starsString);
            String title = controller.getLevel(level) != null ? controller.getLevel(level).levelName : "";
            int starsCount = stars != null ? stars : 0;
            if (level != null) {
                coinGemBar.setLabel(title, starsCount);
            } else {
                coinGemBar.setLabel("", 0);
            }
        }
        // The whole HUD is hidden while the player drags, so the map is unobstructed during
        // panning.
        if (scrolling) {
            menuShadow.setVisible(false);
            coinGemBar.setVisible(false);
            rateButton.setVisible(false);
            settingButton.setVisible(false);
            signButton.setVisible(false);
            moreGameButton.setVisible(false);
            removeAdButton.setVisible(false);
            buyCoinButton.setVisible(false);
            buyGemsButton.setVisible(false);
            lifeLabel.setVisible(false);
            timerLabel.setVisible(false);
            if (worldMapSelector != null) {
                worldMapSelector.setVisible(false);
            }
        } else {
            menuShadow.setVisible(true);
            coinGemBar.setVisible(true);
            rateButton.setVisible(true);
            settingButton.setVisible(true);
            signButton.setVisible(true);
            buyCoinButton.setVisible(true);
            buyGemsButton.setVisible(true);
            lifeLabel.setVisible(true);
            timerLabel.setVisible(true);
            if (worldMapSelector != null) {
                worldMapSelector.setVisible(true);
            }
            // Either the remove-ad button or the more-games button occupies the same slot
            boolean offerRemoveAd = GameServicesProxy.getInstance()
                    .isBillingEnabled() && !PlayerManager.getInstance().gameData.removeAd;
            if (!offerRemoveAd) {
                removeAdButton.setVisible(false);
                moreGameButton.setVisible(true);
            } else {
                moreGameButton.setVisible(false);
                removeAdButton.setVisible(true);
            }
        }
        // Camera x minus 400 is the left edge of the view in world units, so each offset is a
        // fixed screen position. Example: camera at 1000 puts the rate button at x 610 and the
        // coin button at 835. The full version stacks four slots 50 units apart from y 330 down to
        // 180. Other versions use only 230 and 180.
        if (GameConfig.fullVersion) {
            menuShadow.setPosition(getCamera().position.x - 400f + 0.0f, 175f);
            coinGemBar.setPosition(getCamera().position.x - 400f + 30f, 400f);
            rateButton.setPosition(getCamera().position.x - 400f + 10f, 330f);
            settingButton.setPosition(getCamera().position.x - 400f + 10f, 280f);
            signButton.setPosition(getCamera().position.x - 400f + 10f, 230f);
            moreGameButton.setPosition(getCamera().position.x - 400f + 10f, 180f);
            removeAdButton.setPosition(getCamera().position.x - 400f + 10f, 180f);
        } else {
            menuShadow.setPosition(getCamera().position.x - 400f + 0.0f, 178f);
            coinGemBar.setPosition(getCamera().position.x - 400f + 30f, 400f);
            rateButton.setPosition(getCamera().position.x - 400f + 10f, 230f);
            settingButton.setPosition(getCamera().position.x - 400f + 10f, 180f);
        }
        buyCoinButton.setPosition(getCamera().position.x - 400f + 235f, 425f);
        buyGemsButton.setPosition(getCamera().position.x - 400f + 405f, 425f);
        lifeLabel.setPosition(getCamera().position.x - 400f + 19f, 428f);
        timerLabel.setPosition(getCamera().position.x - 400f + 175f, 456f);
        if (houseAdActor != null && GameConfig.activeMap) {
            houseAdActor.setPosition(getCamera().position.x - 400f + 700f, 400f);
        }
        if (worldMapSelector != null) {
            worldMapSelector.setPosition(getCamera().position.x - 400f + 160f, 0);
        }
    }

    /**
     * When the controller marks its actor list dirty, it adds those actors and empties the list.
     * It then raises the marker above every child and the play button one step above the marker.
     * While the marker moves, the camera follows it.
     */
    private void syncLevelActors() {
        if (controller.dirty) {

            for (Actor levelActor : controller.actors) {
                if (levelActor != null) {
                    addActor(levelActor);
                }
            }
            controller.dirty = false;
            controller.actors.clear();
            int maxZIndex = -1;
            for (Actor child : getActors()) {
                maxZIndex = Math.max(maxZIndex, child.getZIndex());
            }
            // Example: if the highest child z-index is 7, the marker goes to 8 and the play button
            // to 9.
            controller.maxActor.setZIndex(maxZIndex + 1);
            if (controller.playButton != null) {
                controller.playButton.setZIndex(maxZIndex + 2);
            }
        }
        if (controller.moving) {
            centerOnActor(controller.maxActor);
        }
    }

    @Override
    public void act(float delta) {
        // super.act runs actor actions first, so the layout below uses positions already advanced
        // for this frame.
        super.act(delta);
        // Each frame, if auto tutorial is on, the tutorial is not done and level 2 is still
        // locked, level 0 is started directly.
        if (GameConfig.autoStartTutorial && !PlayerManager.getInstance().playDb.tutorialDone
                && !WorldMapController.getInstance()
                .isLevelUnlocked(2)) {
            ((GameScreen) getScreen()).startLevel(0);
        }
        // Advance the shared tweens, dropping finished ones first
        GlobalState.tweenManager.update(delta);
        syncLevelActors();
        updateLayout();
        // Counting stops at 0.5 seconds because touchUp only compares against that threshold.
        if (elapsedTime < 0.5f) {
            elapsedTime += delta;
        }
    }

    @Override
    public void draw() {
        // The map is drawn first with the same camera, so actors appear on top of it at matching
        // positions.
        mapRenderer.setView(camera);
        mapRenderer.render();
        super.draw();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 touchPoint = new Vector3(screenX, screenY, 0);
        // Converts screen pixels, with y pointing down, into world units, with y pointing up, so
        // the hit test matches actor positions.
        getCamera().unproject(touchPoint);
        touching = true;
        // Drag deltas are measured from this point, so a pan does not jump by the distance
        // travelled before the drag began.
        lastTouch.set(screenX, screenY);
        Actor actor = hit(touchPoint.x, touchPoint.y, true);
        if (actor != null) {
            String actorName = actor.getName();
            if (actorName != null) {
                if ("RateButton".equals(actorName)) {
                    StackStage dialog = ((GameScreen) getScreen()).createDialog(RateStage.class, new Vector2(
                            0, 400));
                    dialog.install();
                    // Marks that a dialog covers the map, so music is not restarted when this
                    // stage shows again.
                    returningFromScreen = true;
                } else if ("removeAd".equals(actorName)) {
                    ((GameScreen) getScreen()).refreshShop();
                } else if (actorName.equals("moreGame")) {
                } else if (actorName.equals("setting")) {
                    StackStage stack = screen.createStage(SettingStage.class);
                    stack.setAttribute(2);
                    stack.install();
                } else if (actorName.equals("sign")) {
                    GameServicesProxy proxy = GameServicesProxy.getInstance();
                    if (!proxy.isNetworkAvailable()) {
                        proxy.showWifiHint();
                    } else if (DateUtils.getSavedTime() != -1) {
                        StackStage dialog = screen.createDialog(DailyAwardStage.class, new Vector2(
                                20, 230));
                        dialog.install();
                        returningFromScreen = true;
                    } else {
                        proxy.showToast("gift is coming,  try later");
                    }
                } else if (actorName.equals("native")) {
                    GameServicesProxy.getInstance();
                } else if (actorName.equals("houseAdActor")) {
                    GameServicesProxy proxy = GameServicesProxy.getInstance();
                    proxy.logMessage("HOUSEAD_PROMOTION_CLICK");
                    String url = LinkBuilder.build(GameConfig.mapPackageName);
                    Gdx.net.openURI(url);
                } else if ("buyCoin".equals(actorName)) {
                    StackStage dialog = screen.createDialog(BuyCoinStage.class, new Vector2(250, 430));
                    dialog.install();
                    returningFromScreen = true;
                } else if ("buyGems".equals(actorName)) {
                    StackStage dialog = screen.createDialog(BuyGemsStage.class, new Vector2(420, 410));
                    // The dialog is created in every version but installed only in the full
                    // version.
                    if (GameConfig.fullVersion) {
                        dialog.install();
                    }
                    returningFromScreen = true;
                } else if ("lifeLabel".equals(actorName)) {
                    StackStage dialog;
                    GameScreen screen = (GameScreen) getScreen();
                    // The cast truncates toward zero, so a fractional life such as 0.5 still opens
                    // the buy-life dialog.
                    if ((int) PlayerManager.getInstance().playDb.life <= 0) {
                        dialog = screen.createDialog(BuyLifeStage.class, new Vector2(10, 470));
                    } else {
                        dialog = screen.createDialog(LifeTimerStage.class, new Vector2(10, 470));
                    }
                    dialog.install();
                    returningFromScreen = true;
                } else if ("next".equals(actorName)) {
                    // World switches are ignored while the marker is travelling. Otherwise the
                    // controller would be reloaded mid-move.
                    if (controller.moving) {
                        return true;
                    }
                    // Switches only to a neighbouring world that TmxConfigLines lists. At either
                    // end of the list the tap does nothing.
                    if (TmxConfigLines.getInstance()
                            .hasLine(currentWorld + 1)) {
                        loadWorld(currentWorld + 1, true);
                    }
                } else if ("last".equals(actorName)) {
                    if (controller.moving) {
                        return true;
                    }
                    if (TmxConfigLines.getInstance()
                            .hasLine(currentWorld - 1)) {
                        loadWorld(currentWorld - 1, true);
                    }
                } else if ("fullversion".equals(actorName)) {
                    // The promotion dialog is built only when a promo picture file is available.
                    FileHandle promoPic = GameConfig.getPromoPic();
                    if (promoPic != null) {
                        Texture promoTexture = new Texture(promoPic);

                        // Builds a full-screen promotion: the picture, a logo, and play/yes images
                        // named "go" plus a no image named "close". It is anchored at the touch
                        // point.
                        StackStage confirmDialog = screen.createDialog(RateDialog.class,
                                new Vector2(touchPoint.x, touchPoint.y));
                        ((RateDialog) confirmDialog).appId = GameConfig.promoPackageName;
                        Image image = new Image(promoTexture);
                        image.setPosition(0.0f, 0.0f);
                        image.setSize(800f, 480f);
                        image.setName("go");
                        ((RateDialog) confirmDialog).addActor(image);
                        image = new Image(NewAssetsManager.getInstance()
                                .getTextureRegion(TexturePath.house_logo));
                        image.setPosition(10.0f, 440.0f);
                        image.setSize(196.0f, 25.0f);
                        image.setName("go");
                        ((RateDialog) confirmDialog).addActor(image);
                        image = new Image(NewAssetsManager.getInstance()
                                .getTextureRegion(TexturePath.house_play));
                        image.setPosition(256.0f, 33.0f);
                        image.setSize(287.0f, 62.0f);
                        image.setName("go");
                        ((RateDialog) confirmDialog).addActor(image);
                        image = new Image(NewAssetsManager.getInstance()
                                .getTextureRegion(TexturePath.house_no));
                        image.setPosition(34.0f, 29.0f);
                        image.setSize(57.0f, 58.0f);
                        image.setName("close");
                        ((RateDialog) confirmDialog).addActor(image);
                        image = new Image(NewAssetsManager.getInstance()
                                .getTextureRegion(TexturePath.house_yes));
                        image.setPosition(706.0f, 29.0f);
                        image.setSize(57.0f, 58.0f);
                        image.setName("go");
                        ((RateDialog) confirmDialog).addActor(image);
                        confirmDialog.install();
                    }
                }
                // Shakes the tapped level icon and sends the marker to its node. While the marker
                // is already moving, the node is queued instead.
                if (actor instanceof LevelIcon) {
                    actor.addAction(ShakeActions.shake(2.0f, 3));
                    LevelNode target = ((LevelIcon) actor).node;
                    // Queue the target while the marker is still moving
                    if (controller.moving) {
                        controller.pendingNodes.add(target);
                    } else {
                        controller.moveToNode(target);
                    }
                }
                // Tapping the centre hit area acts on the marker's current level. If the level is
                // unlocked, it starts the level after spending one life, or offers lives when
                // fewer than one remains. If only the level's map exists, it offers an unlock.
                // Otherwise it shows a coming-soon dialog.
                if (actor instanceof CenterHitActor) {
                    int level = controller.getCurrentLevel();
                    if (controller.isLevelUnlocked(level)) {
                        if (PlayerManager.getInstance().playDb.life < 1.0f) {
                            StackStage dialog = screen.createDialog(BuyLifeStage.class, new Vector2(touchPoint.x, touchPoint.y));
                            dialog.install();
                            returningFromScreen = true;
                        } else {
                            PlayerManager.getInstance()
                                    .consumeLife();
                            ((GameScreen) getScreen()).startLevel(level);
                        }
                    } else if (controller.levelMapExists.get(level) == true) {
                        int curLevel = controller.getCurrentLevel();
                        LevelNode node = controller.getLevel(curLevel);
                        // A price of 0 is treated as unset and replaced by 2 before the unlock
                        // dialog shows it.
                        if (node.unlockPrice == 0) {
                            node.unlockPrice = 2;
                        }
                        UnlockLevelStage dialog = (UnlockLevelStage) screen.createDialog(UnlockLevelStage.class,
                                new Vector2(touchPoint.x,
                                        touchPoint.y));
                        dialog.setPrice(node.unlockPrice);
                        // The unlock dialog is installed only in the full version. Otherwise the
                        // tap has no visible effect.
                        if (GameConfig.fullVersion) {
                            dialog.install();
                            returningFromScreen = true;
                        }
                    } else {
                        StackStage dialog = screen.createDialog(CommingDialog.class, new Vector2(touchPoint.x, touchPoint.y));
                        dialog.install();
                        returningFromScreen = true;
                    }
                }
                // Tapping the world already shown does nothing. Another world loads with animation
                // if configured, or shows a coming-soon dialog if not.
                if (actor instanceof WorldIcon && !controller.moving) {
                    int world = ((WorldIcon) actor).index;
                    if (world != WorldProgress.getInstance()
                            .getPlaymapOrderIndex()) {
                        if (TmxConfigLines.getInstance()
                                .hasLine(world)) {
                            loadWorld(world, true);
                        } else {
                            StackStage dialog = screen.createDialog(CommingDialog.class, new Vector2(touchPoint.x, touchPoint.y));
                            dialog.install();
                            returningFromScreen = true;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // touching is cleared only when no actor consumed the touch up.
        if (!super.touchUp(screenX, screenY, pointer, button)) {

            touching = false;
        }
        // Ending the drag here makes updateLayout show the HUD again on the next frame.
        scrolling = false;
        if (!(elapsedTime < 0.5f)) {
            Vector3 localPos = new Vector3(screenX, screenY, 0);
            getCamera().unproject(localPos);
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        scrolling = true;
        if (controller.moving) {
            return false;
        }
        Vector2 current = new Vector2(screenX, screenY);

        Vector2 delta = new Vector2(current)
                .sub(lastTouch);

        // The current point becomes the reference, so each event pans only by its own increment.
        lastTouch = current;
        moveCamera(delta.x);

        return true;
    }

    /**
     * Shifts the camera left by x, clamping the resulting centre to [minCameraX, maxCameraX].
     * Example: centre 500 with x = 150 would give 350, below 400, so x becomes 100 and the centre
     * stops at 400.
     */
    private void moveCamera(float x) {
        float newX = getCamera().position.x - x;
        if (newX < minCameraX) {
            x = getCamera().position.x - minCameraX;
        } else if (newX > maxCameraX) {
            x = getCamera().position.x - maxCameraX;
        }
        getCamera().translate(-x, 0.0f, 0.0f);
    }

    @Override
    public boolean keyDown(int key) {

        // Handles the back key only when this stage is on top of the screen's stack. Otherwise it
        // returns false so the top dialog can handle it.
        if (key == Input.Keys.BACK || key == Input.Keys.B) {
            StackStage topStage = getScreen().currentStage();
            if (topStage != null && topStage instanceof GameStage) {
                if (GameConfig.exitOnBack) {
                    Gdx.app.exit();
                } else {
                    back();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The shift is the camera centre minus the actor's x, so moveCamera lands the centre on the
     * actor's x, within the map bounds.
     */
    private void centerOnActor(Actor actor) {
        float x = actor.getX();
        moveCamera(getCamera().position.x - x);
    }

    @Override
    public void showMe() {
        // After a dialog closes, the music that was already playing continues. Any other showing
        // starts the world-map music looping.
        if (returningFromScreen) {
            returningFromScreen = false;
        } else {
            SoundManager.getInstance()
                    .playMusic(bgMusicPath, true);
        }
        // Restarting the count means touchUp treats the first half second after showing as a fresh
        // appearance.
        elapsedTime = 0;
    }

    @Override
    public void beHidden() {
        // Music stops whenever another stage hides this one, including when a dialog opens over
        // it.
        SoundManager.getInstance()
                .stopMusic();
    }

    @Override
    public void dispose() {
        controller.tiledMap.dispose();
        ((OrthogonalTiledMapRenderer) mapRenderer).dispose();
        if (houseAdActor != null) {
            houseAdActor.background.dispose();
        }
        controller.playButton = null;
        controller.levelIcons = null;
        controller.levelMapExists = null;
        WorldMapController.instance = null;
    }

    @Override
    public void restore() {
    }
}
