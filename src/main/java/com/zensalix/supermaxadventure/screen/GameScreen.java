/*
 * Runs the game screen: the constructor builds the board stage and installs either the game stage
 * or the menu, plus a developer stage in debug mode. startLevel loads a level into one reused
 * level stage and HUD, and keeps the level paused until the intro transition finishes. revive
 * restores the player from the state saved at death, moves it to the nearest respawn point on its
 * left, and logs the nearest checkpoint on its left. It then resets the shared PlayerController's
 * motion, camera and controls.
 */
package com.zensalix.supermaxadventure.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.zensalix.supermaxadventure.entity.PlayerActor;
import com.zensalix.supermaxadventure.promo.GameConfig;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.StageTransitions;
import com.zensalix.supermaxadventure.level.Level;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.level.ShotState;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.stage.BoardStage;
import com.zensalix.supermaxadventure.stage.DeveloperStage;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.MenuStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.StackStage;

public final class GameScreen extends StackScreen {

    public BoardStage boardStage;
    public HUDStage hudStage;
    public NewLevelStage levelStage;

    public GameScreen() {
        // The board stage is created here but not installed; refreshShop uses it.
        boardStage = (BoardStage) createStage(BoardStage.class);

        // Makes libGDX deliver the Android back key to the app instead of closing it.
        Gdx.input.setCatchBackKey(true);
        if (GameConfig.skipMenu) {
            createStage(GameStage.class).setAttribute(StackStage.SS_HANDLE_INPUT).install();
        } else {
            createStage(MenuStage.class).install();
        }
        if (GameConfig.debugMode) {
            createStage(DeveloperStage.class).install();
        }
    }

    public void startLevel(int levelNo) {
        // The first call creates the HUD and level stage; later calls reuse them, so levelStage
        // doubles as the first-load flag.
        if (levelStage == null) {
            hudStage = (HUDStage) createStage(HUDStage.class);
            hudStage.setAttribute(7);

            levelStage = (NewLevelStage) createStage(NewLevelStage.class);
            // The else branch later clears and reloads the level through this controller
            // reference.
            PlayerController.getInstance().levelStage = levelStage;
            levelStage.load(levelNo);

            hudStage.setup();
            levelStage.install();
            hudStage.install();
        } else {
            PlayerController player = PlayerController.getInstance();
            // Clears the old level and player state before loading the new level, then faces the
            // player right.
            player.levelStage.clear();
            player.resetLevel();
            player.levelStage.load(levelNo);
            player.motion = PlayerController.MotionState.IDLE_RIGHT;
            hudStage.reset();

            levelStage.install();
            hudStage.install();
        }

        // The level stays stopped during the intro; the action resumes it and returns true so it
        // runs only once.
        levelStage.stopStage();
        StageTransitions.showLevelIntro(currentStage(), "Level-" + levelNo, new Action() {
            @Override
            public boolean act(float delta) {
                levelStage.resumeStage();
                return true;
            }
        });

        PlayerController.getInstance().resetControls();
    }

    public void refreshShop() {
        GameServicesProxy.getInstance().buyRemoveAds();
        boardStage.updateShopButton();
    }

    public void revive(boolean waitForShroom) {
        PlayerController player = PlayerController.getInstance();

        hudStage.reset();

        levelStage.revive();

        // deathTracker holds the position, gravity scale and motion saved at death.
        ShotState revivePoint = player.deathTracker;
        revivePoint.controller.playerBody.resetState();
        revivePoint.controller.playerBody.restoreDynamic();
        revivePoint.controller.playerBody.deactivate();
        revivePoint.controller.playerBody.setGravityScale(revivePoint.gravityScale);
        revivePoint.controller.playerBody.setLinearVelocity(new Vector2(0, 0));
        // A player that was holding a body comes back at that body's x but the saved y.
        if (revivePoint.controller.playerBody.grabbedBody != null) {
            revivePoint.controller.playerBody.setPosition(new Vector2(revivePoint.controller.playerBody.grabbedBody.getPosition().x, revivePoint.position.y));
        } else {
            revivePoint.controller.playerBody.setPosition(revivePoint.position);
        }

        // Move the player to the nearest respawn point on its left.
        Level level = revivePoint.controller.levelStage.getLevel();
        // Example: player at x = 50 with respawn points at 20, 45 and 70; 70 is skipped as not to
        // the left, and 45 wins with distance 5. With no point to the left the player keeps its
        // position.
        if (level.respawnPoints != null && level.respawnPoints.values().size() > 0) {
            PlayerActor actor = revivePoint.controller.playerBody;
            float x = revivePoint.controller.playerBody.getX();
            float y = revivePoint.controller.playerBody.getY();
            Vector2 target = new Vector2(x, y);
            float bestDistance = Float.MAX_VALUE;
            for (String key : level.respawnPoints.keySet()) {
                float distance = Math.abs(level.respawnPoints.get(key).x - x);
                if (level.respawnPoints.get(key).x < x && distance < bestDistance) {
                    target = level.respawnPoints.get(key);
                    bestDistance = distance;
                }
            }
            actor.setPosition(target);
        }

        // Report the nearest checkpoint on the player's left.
        if (level.checkpoints != null && level.checkpoints.values().size() > 0) {
            // x is read after the respawn move, so the checkpoint search starts from the new
            // position.
            float x = revivePoint.controller.playerBody.getX();
            revivePoint.controller.playerBody.getY();
            float bestDistance = Float.MAX_VALUE;
            String nearest = null;
            for (String key : level.checkpoints.keySet()) {
                float distance = Math.abs(level.checkpoints.get(key).x - x);
                if (level.checkpoints.get(key).x < x && distance < bestDistance) {
                    bestDistance = distance;
                    nearest = key;
                }
            }
            GameServicesProxy.getInstance().logMessage(nearest);
        }

        revivePoint.controller.playerBody.update();
        PlayerController controller = revivePoint.controller;
        controller.resetMotion();
        controller.max.setTextureAsSmallMax();
        controller.lifeState = PlayerController.LifeState.NORMAL;
        revivePoint.controller.motion = revivePoint.motion;
        revivePoint.controller.revive(waitForShroom ? 3 : 1);

        // With the body placed, the camera, velocity and control flags are reset so the player
        // starts still.
        player.scrollCamera();
        player.velocity.set(0, 0);
        player.levelStage.playerRevive();
        player.pendingFlip = true;
        player.freezeMotion = false;
        player.resetControls();
    }

    @Override
    public void show() {
        System.out.println("GameScreen show");
    }

    @Override
    public void pause() {
        System.out.println("GameScreen pause");
    }

    @Override
    public void resume() {
        System.out.println("GameScreen resume");
    }

    @Override
    public void hide() {
        System.out.println("GameScreen hide");
    }
}
