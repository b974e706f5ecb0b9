/*
 * Drives the on-screen player sprite from the PlayerController singleton. Each act call advances
 * the animation and effect clocks, counts down the invincibility and hurt timers, and moves
 * screenRectangle onto the physics body. Draw then picks a frame from the controller's life state
 * and movement state, and renders it with a tint, the body's rotation and a horizontal flip.
 * Picking up an item pauses the level stage and flies the item's icon to the sprite. When the icon
 * arrives, the item is applied according to the life state, which often starts a flickering size
 * change built from scene2d actions. The last action of that change resumes the stage.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.level.PlayerController.LifeState;
import com.zensalix.supermaxadventure.level.ShotState;
import com.zensalix.supermaxadventure.entity.PlayerActor;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * Every size and position below is in screen units and is kept in screenRectangle, which the getX,
 * getY, getWidth and getHeight overrides report in place of the Actor's own fields.
 */
public class NewMax extends GameActor {
    // max's width and height on screen
    private final static float smallMaxWidth = 32.0f;
    /**
     * The small size is used only in the NORMAL life state; POWERED and SHRUNK both use the big
     * size.
     */
    private final static float smallMaxHeight = 40.0f;
    private final static float bigMaxWidth = 38.0f;
    private final static float bigMaxHeight = 58.0f;

    // Controller of max
    private PlayerController controller;

    // time used to get the current frame
    private float stateTime = 0;

    // axe requests with the time used to get the frame
    private int throwAxeNum;
    /**
     * Clock for the throw animation, kept apart from stateTime so a throw always starts from its
     * first frame; reset to 0 each time one throw finishes.
     */
    private float axeAnimTime;
    /**
     * True while a throw is playing; draw then shows the throw animation ahead of every other
     * frame choice.
     */
    private boolean throwingAxe;


    // used for effect
    private float blinkTime = 0;
    /**
     * Derived from blinkTime in act: the invincible tint cycles on blinkFrame % 4 and the hurt
     * fade uses odd values of blinkFrame.
     */
    private int blinkFrame;

    private boolean faceToRight;

    /**
     * Created lazily by addSpeedBootsTimer; while it is null or timed out, isSpeedBootsTimeOut
     * reports true.
     */
    private ItemStopTimer stopTimer;
    /**
     * While true, stateTime stops advancing so the sprite holds its frame; set by the use and
     * request methods, cleared when an item is applied or a transform's finish action runs.
     */
    private boolean playingPowerUpAnimation;
    /**
     * Z-index saved by setZIndexBelowPipe and restored by setZIndexAbovePipe; it starts at 0.
     */
    private int savedZIndex;

    /**
     * The string "none" means no item is flying; any other value is the item name that act matches
     * when the icon reaches the sprite.
     */
    private String itemName;
    private TextureRegion itemRegion;
    private Rectangle itemRectangle;

    /**
     * While set, act advances inPipeEffectTime and draw overlays the pipe effect animation at
     * pipeEffectRectangle.
     */
    private boolean isStartInPipeEffect;
    private float inPipeEffectTime;
    private Rectangle pipeEffectRectangle;

    /**
     * The same instance is reused in every repeat of the transform sequences; it finishes at once,
     * so the sprite changes size for the length of the following delay only.
     */
    Action becomeSmallMaxAction = new Action() {
        @Override
        public boolean act(float delta) {
            screenRectangle.width = smallMaxWidth;
            screenRectangle.height = smallMaxHeight;
            // Changing lifeState here also changes which animation set draw picks, so alternating
            // this action with another makes the sprite flicker between the two forms.
            PlayerController.getInstance().lifeState = PlayerController.LifeState.NORMAL;
            return true;
        }
    };

    Action becomeBigMaxAction = new Action() {
        @Override
        public boolean act(float delta) {
            screenRectangle.width = bigMaxWidth;
            screenRectangle.height = bigMaxHeight;
            PlayerController.getInstance().lifeState = PlayerController.LifeState.POWERED;
            return true;
        }
    };

    /**
     * Uses the big size but sets lifeState to SHRUNK, so draw shows the superMax frames at the big
     * size.
     */
    Action becomeAxeMaxAction = new Action() {
        @Override
        public boolean act(float delta) {
            screenRectangle.width = bigMaxWidth;
            screenRectangle.height = bigMaxHeight;
            PlayerController.getInstance().lifeState = PlayerController.LifeState.SHRUNK;
            return true;
        }
    };

    /**
     * Runs once after the flicker loop and leaves lifeState as the loop's last action set it; for
     * example, the small-to-big sequence ends on becomeBigMaxAction, so the state ends as POWERED.
     */
    Action finishBigMaxTransform = new Action() {
        @Override
        public boolean act(float delta) {
            screenRectangle.width = bigMaxWidth;
            screenRectangle.height = bigMaxHeight;
            // The origin has to follow the new size because draw rotates the region around this
            // origin.
            setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
            PlayerController.getInstance().playerBody.standSize();
            // Resumes the stage that the use or request method stopped before the transform
            // started.
            PlayerController.getInstance().levelStage.resumeStage();
            playingPowerUpAnimation = false;
            return true;
        }
    };

    Action finishSmallMaxTransform = new Action() {
        @Override
        public boolean act(float delta) {
            screenRectangle.width = smallMaxWidth;
            screenRectangle.height = smallMaxHeight;
            setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
            PlayerController.getInstance().playerBody.crouchSize();
            PlayerController.getInstance().levelStage.resumeStage();
            playingPowerUpAnimation = false;
            // Going down a size ends with a hurt blink, unlike the two finishes that grow the
            // sprite.
            PlayerController.getInstance().startHurtBlink(1);
            return true;
        }
    };

    /**
     * Reads the current life state from the controller singleton, so the controller must be set up
     * before the actor is built.
     */
    public NewMax(MapObject mapObject) {
        super(mapObject);
        // check the current status of max and set up the screenRectangle
        if (PlayerController.getInstance().isNormal()) {
            screenRectangle.width = smallMaxWidth;
            screenRectangle.height = smallMaxHeight;
            // Matches the body's collision size to the sprite: a small sprite gets the crouch size
            // and both big forms get the stand size.
            PlayerController.getInstance().playerBody.crouchSize();
        } else {
            screenRectangle.width = bigMaxWidth;
            screenRectangle.height = bigMaxHeight;
            PlayerController.getInstance().playerBody.standSize();
        }

        faceToRight = true;
        axeAnimTime = 0.0f;
        throwingAxe = false;
        throwAxeNum = 0;


        this.controller = PlayerController.getInstance();

        // Registers this actor with the controller, so act can reach the speed boots timer through
        // controller.max.
        controller.max = this;
        controller.deathTracker = new ShotState();

        // the body position is its center, the region is drawn from its bottom left corner
        screenRectangle.x = transformToScreen(controller.playerBody.getX()) - screenRectangle.width * 0.5f;
        // Subtracting half the body height before the conversion gives the bottom edge of the
        // body.
        screenRectangle.y = transformToScreen(controller.playerBody.getY()
                - controller.playerBody.getHeight() * 0.5f);
        // Centering the origin makes the rotation copied from the body in draw spin the sprite
        // about its middle.
        setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);

        itemRectangle = new Rectangle();
        // Starts with no item flying.
        itemName = "none";

        pipeEffectRectangle = new Rectangle();
    }


    /**
     * Must run once per frame before draw, because draw reads blinkFrame, stateTime, axeAnimTime
     * and screenRectangle as this method leaves them.
     */
    @Override
    public void act(float delta) {
        // Runs queued scene2d actions first, so a transform step's size change is already in place
        // when screenRectangle is repositioned below.
        super.act(delta);

        // advance the animation time
        // unless the body is frozen or a power-up animation is playing
        if (!controller.playerBody.isFrozen() && !playingPowerUpAnimation) {
            stateTime += delta;
        }


        // used for flicking
        if (PlayerController.getInstance().isInvincible() || PlayerController.getInstance().isHurt()) {
            // blinkTime only grows while the player is invincible or hurt; startBlinkEffect resets
            // it to 0.
            blinkTime += delta;
            if (blinkTime < 10) {
                // Up to 10 seconds the frame steps ten times a second, for example blinkTime 0.32
                // gives round(3.2) = 3.
                blinkFrame = com.badlogic.gdx.math.MathUtils.round(blinkTime * 10.0f);
            } else if (blinkTime < 15) {
                // From 10 to 15 seconds the blink slows to 2.5 steps a second starting at 100, for
                // example blinkTime 12 gives round(5) + 100 = 105; after 15 seconds blinkFrame
                // keeps its last value.
                blinkFrame = com.badlogic.gdx.math.MathUtils.round((blinkTime - 10) * 2.5f) + 100;
            }
        }


        // reset stateTime to zero if switch(flip) from Right to Left or vice versa
        if (controller.pendingFlip) {
            // Restarts the current animation from its first frame after a change of direction.
            stateTime = 0;
            controller.pendingFlip = false;
        }

        // effect of the invincible time cola gives
        if (controller.invincibleTimer > 0.0f) {
            controller.invincibleTimer -= delta;

            // Only the frame on which the timer crosses zero gets here, because on later frames
            // the outer check fails, so the music switch happens once.
            if (controller.invincibleTimer <= 0) { // invincible time is passed
                // stop invincible music and start the general music based on the current level
                SoundManager.getInstance().stopMusic();
                String musicPath = controller.levelStage.getLevel().theme.music;
                // The level music restarts only when the theme names a non-empty path; otherwise
                // the stage stays silent after stopMusic.
                if (musicPath != null && !musicPath.equals("")) {
                    SoundManager.getInstance().playMusic(musicPath, true);
                }
            }
        }


        // count down the hurt time
        if (controller.hurtTimer > 0.0f) {
            controller.hurtTimer -= delta;
        }


        // keep running while the speed boots are active
        if (controller.max.isSpeedBootsTimeOut()) {
            controller.levelStage.runReleased();
        } else {
            controller.levelStage.runPressed();
        }


        PlayerActor playerBody = controller.playerBody;

        // increase the render speed of the actions of max based on the speed of max
        if (controller.isRunningLeft() || controller.isRunningRight()) {
            float vx = playerBody.getVelocityX();
            if (vx < 0) {
                // Takes the absolute speed, so running left and right use the same rate table.
                vx = 0 - vx;
            }
            float rate = 1.0f;

            // Worked example: |vx| = 7 falls in the 5 to 10 band, so rate is 0.6 and the frame
            // duration becomes 0.6 * 0.09 = 0.054 s, which plays the run cycle faster than the
            // 0.09 s used below speed 2.
            if (vx < 2) {
                rate = 1.0f;
            } else if (vx < 5) {
                rate = 0.8f;
            } else if (vx < 10) {
                rate = 0.6f;
            } else {
                rate = 0.4f;
            }

            // Only the moving animation for the current form is retimed, and the new duration
            // stays on that animation object until it is set again.
            if (controller.isNormal()) {
                NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxMoving).setFrameDuration(rate * 0.09f);
            } else if (controller.isPowered()) {
                NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxMoving).setFrameDuration(rate * 0.09f);
            } else {
                NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxMoving).setFrameDuration(rate * 0.09f);
            }
        }


        // play the axe throwing animation once per requested throw
        if (throwAxeNum > 0) {
            // Each finished pass counts as one throw, so two calls to requestThrowAxe play the
            // animation twice, with axeAnimTime reset between them.
            if (NewAssetsManager.getInstance().getAnimation(AnimationPath.maxThrowAxe).isAnimationFinished(axeAnimTime)) {
                axeAnimTime = 0;
                throwAxeNum--;
                if (throwAxeNum <= 0) {
                    throwingAxe = false;
                    // After the last throw the regular animation restarts from its first frame.
                    stateTime = 0;
                }
            } else {
                throwingAxe = true;
                axeAnimTime += delta;
            }
        }


        // again, the body position is its center, the region is drawn from its bottom left corner
        screenRectangle.x = transformToScreen(controller.playerBody.getX()) - screenRectangle.width * 0.5f;
        // Repeated every frame so the sprite follows the body; this runs after the actions, so a
        // size change made this frame is already reflected in the x offset.
        screenRectangle.y = transformToScreen(controller.playerBody.getY()
                - controller.playerBody.getHeight() * 0.5f);


        // move the picked-up item's icon towards max and apply the item once it arrives
        if (!"none".equals(itemName)) {

            // Linear interpolation moves the icon a fixed share of the remaining gap on each call,
            // whatever delta is: 10% across and 5% up or down, so a 100 px gap in x becomes 90 px
            // after one frame.
            itemRectangle.x = Interpolation.linear.apply(itemRectangle.x, screenRectangle.x,
                    0.1f);
            itemRectangle.y = Interpolation.linear.apply(itemRectangle.y, screenRectangle.y,
                    0.05f);

            // The icon counts as arrived once it is within 5 px of the sprite's corner on both
            // axes.
            if (Math.abs(itemRectangle.x - screenRectangle.x) < 5
                    && Math.abs(itemRectangle.y - screenRectangle.y) < 5) {

                // The branch is chosen by the life state at arrival, not at pickup, so a transform
                // running during the flight can change which effect applies.
                int lifeState = PlayerController.getInstance().lifeState;

                if (lifeState == LifeState.SHRUNK) {
                    if ("cola".equals(itemName)) {
                        PlayerController.getInstance().startInvincibility();
                        PlayerController.getInstance().levelStage.resumeStage();
                        playingPowerUpAnimation = false;
                    } else if ("speedboots".equals(itemName)) {
                        PlayerController.getInstance().activateSpeedBoots();
                        PlayerController.getInstance().levelStage.resumeStage();
                        playingPowerUpAnimation = false;
                    }
                } else if (lifeState == LifeState.POWERED) {
                    if ("baseball".equals(itemName)) {
                        SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
                        // The growing paths leave playingPowerUpAnimation set and the stage
                        // stopped; the finish action queued by the transform clears both.
                        playBigMaxToAxeMaxAnimation();
                    } else if ("cola".equals(itemName)) {
                        PlayerController.getInstance().startInvincibility();
                        PlayerController.getInstance().levelStage.resumeStage();
                        playingPowerUpAnimation = false;
                    } else if ("speedboots".equals(itemName)) {
                        PlayerController.getInstance().activateSpeedBoots();
                        PlayerController.getInstance().levelStage.resumeStage();
                        playingPowerUpAnimation = false;
                    }
                } else if (lifeState == LifeState.NORMAL) {
                    if ("burger".equals(itemName)) {
                        SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
                        playSmallMaxToBigMaxAnimation();
                    } else if ("baseball".equals(itemName)) {
                        SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
                        playSmallMaxToAxeMaxAnimation();
                    } else if ("cola".equals(itemName)) {
                        PlayerController.getInstance().startInvincibility();
                        PlayerController.getInstance().levelStage.resumeStage();
                        playingPowerUpAnimation = false;
                    } else if ("speedboots".equals(itemName)) {
                        // In the NORMAL state, speed boots start an 18 second stop timer directly
                        // rather than going through the controller.
                        addSpeedBootsTimer(18);
                        PlayerController.getInstance().levelStage.resumeStage();
                        playingPowerUpAnimation = false;
                    }
                }

                // Cleared once the icon arrives whether or not the name matched an effect for this
                // life state, so the icon is drawn no more.
                itemName = "none";
            }
        }

        if (isStartInPipeEffect) {
            inPipeEffectTime += delta;
        }
    }


    /**
     * Draw order is: the stop timer, the tinted sprite, the pipe effect at the actor color, then
     * the flying item icon on top.
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        com.badlogic.gdx.graphics.Color color = getColor();
        // Works on a copy so the effect tints never change the actor's own color, which is
        // restored on the batch after the sprite is drawn.
        com.badlogic.gdx.graphics.Color tint = new com.badlogic.gdx.graphics.Color(color);

        // if invincible, cycle through the colors
        if (controller.isInvincible()) {
            // Each tenth of a second during the first 10 seconds moves to the next of four tints,
            // and the fourth is white.
            switch (blinkFrame % 4) {
                case 0:
                    tint.r = 0.05098039215686274509803921568627f;
                    tint.g = 0.70980392156862745098039215686275f;
                    tint.b = 0.06666666666666666666666666666667f;
                    break;
                case 1:
                    tint.r = 0.72941176470588235294117647058824f;
                    tint.g = 0.14509803921568627450980392156863f;
                    tint.b = 0.14509803921568627450980392156863f;
                    break;
                case 2:
                    tint.r = 0.14509803921568627450980392156863f;
                    tint.g = 0.17254901960784313725490196078431f;
                    tint.b = 0.71764705882352941176470588235294f;
                    break;
                case 3:
                    tint.set(com.badlogic.gdx.graphics.Color.WHITE);
                    break;
            }
        }
        // blink while hurt
        if (controller.isHurt()) {
            // Odd blink frames fade the sprite to alpha 0.2, so while hurt it flickers at every
            // other blink step.
            if (blinkFrame % 2 == 1) {
                tint.a = 0.2f;
            }
        }

        if (stopTimer != null && !stopTimer.isTimeOut()) {
            // Centers the timer horizontally over the sprite, 10 px above its top edge.
            stopTimer.setPosition(screenRectangle.x
                            + screenRectangle.width * 0.5f - stopTimer.getWidth() * 0.5f,
                    screenRectangle.y + screenRectangle.height + 10);
            if (controller.isDead()) {
                // Once the player is dead, a total time of 0 ends the timer; it is then no longer
                // drawn and isSpeedBootsTimeOut reports true.
                stopTimer.setTotalTime(0);
            } else {
                stopTimer.draw(batch, parentAlpha);
            }
        }

        // tint max with the effect color
        batch.setColor(tint.r, tint.g, tint.b, tint.a);


        // get the current frame of this sequential action of max
        TextureRegion region = null;
        // The order of the checks is the priority: a throw in progress wins, then the life state,
        // then within each state a pending fall comes before the idle, run, jump, slide, duck,
        // transform and swim states.
        if (throwingAxe) {
            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.maxThrowAxe)
                    .getKeyFrame(axeAnimTime);
        } else if (controller.isPowered()) {
            if (controller.isPendingFall()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxInPipe).getKeyFrame(stateTime);
            } else if (controller.isIdleLeft()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxStand).getKeyFrame(stateTime);
            } else if (controller.isIdleRight()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxStand).getKeyFrame(stateTime);
            } else if (controller.isRunningLeft()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxMoving).getKeyFrame(stateTime);
            } else if (controller.isRunningRight()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxMoving).getKeyFrame(stateTime);
            } else if (controller.isJumpingLeft()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxJump);
            } else if (controller.isJumpingRight()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxJump);
            } else if (controller.isSlidingLeft()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxDoge);
            } else if (controller.isSlidingRight()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxDoge);
            } else if (controller.isDuckingLeft()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxCrouch);
            } else if (controller.isDuckingRight()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxCrouch);
            } else if (controller.isTransforming()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxClimb).getKeyFrame(stateTime);
            } else if (controller.isSwimming()) {
                if (controller.isSwimmingMoving()) {
                    region = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxSwingClimb)
                            .getKeyFrame(stateTime);
                } else {
                    region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxSwing);
                }
            } else {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxStand).getKeyFrame(stateTime);
            }
        } else if (controller.isNormal()) {
            if (controller.isPendingFall()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxInPipe)
                        .getKeyFrame(stateTime);
            } else if (controller.isIdleLeft()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxStand).getKeyFrame(stateTime);
            } else if (controller.isIdleRight()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxStand).getKeyFrame(stateTime);
            } else if (controller.isRunningLeft()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxMoving)
                        .getKeyFrame(stateTime);
            } else if (controller.isRunningRight()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxMoving)
                        .getKeyFrame(stateTime);
            } else if (controller.isJumpingLeft()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxJump);
            } else if (controller.isJumpingRight()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxJump);
            } else if (controller.isSlidingLeft()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxDoge);
            } else if (controller.isSlidingRight()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxDoge);
            } else if (controller.isDuckingLeft()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxCrouch);
            } else if (controller.isDuckingRight()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxCrouch);
            } else if (controller.isTransforming()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxClimb)
                        .getKeyFrame(stateTime);
            } else if (controller.isSwimming()) {
                if (controller.isSwimmingMoving()) {
                    region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxSwingClimb)
                            .getKeyFrame(stateTime);
                } else {
                    region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxSwing);
                }
            } else {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxStand).getKeyFrame(
                        stateTime);
            }

        } else if (controller.isShrunk()) {
            if (controller.isPendingFall()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxInPipe)
                        .getKeyFrame(stateTime);
            } else if (controller.isIdleLeft()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxStand).getKeyFrame(stateTime);
            } else if (controller.isIdleRight()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxStand).getKeyFrame(stateTime);
            } else if (controller.isRunningLeft()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxMoving)
                        .getKeyFrame(stateTime);
            } else if (controller.isRunningRight()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxMoving)
                        .getKeyFrame(stateTime);
            } else if (controller.isJumpingLeft()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxJump);
            } else if (controller.isJumpingRight()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxJump);
            } else if (controller.isSlidingLeft()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxDoge);
            } else if (controller.isSlidingRight()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxDoge);
            } else if (controller.isDuckingLeft()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxCrouch);
            } else if (controller.isDuckingRight()) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxCrouch);
            } else if (controller.isTransforming()) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxClimb)
                        .getKeyFrame(stateTime);
            } else if (controller.isSwimming()) {
                if (controller.isSwimmingMoving()) {
                    region = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxSwingClimb)
                            .getKeyFrame(stateTime);
                } else {
                    region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxSwing);
                }
            } else {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxStand).getKeyFrame(
                        stateTime);
            }

        } else {
            // Any life state other than the three above shows the smallMaxRip animation.
            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxRip).getKeyFrame(stateTime);
        }

        // physical rotation degree of this region
        setRotation(PlayerController.getInstance().playerBody.getBody().getAngle() * com.badlogic.gdx.math.MathUtils.radiansToDegrees);

        // unify the direction of max based on the current move
        if (controller.isFacingLeft() && !region.isFlipX()) {
            region.flip(true, false);
        } else if (!controller.isFacingLeft() && region.isFlipX()) {
            region.flip(true, false);
        }

        batch.draw(region, screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(),
                screenRectangle.width, screenRectangle.height, getScaleX(), getScaleY(), getRotation());

        // Resets the batch to the actor's color at full alpha, so the effects drawn next are not
        // tinted or faded.
        batch.setColor(color.r, color.g, color.b, 1.0f);

        if (isStartInPipeEffect) {
            // Drawn after the sprite, so the pipe effect covers it.
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.inPipeEffect).getKeyFrame(
                            inPipeEffectTime), pipeEffectRectangle.x, pipeEffectRectangle.y,
                    pipeEffectRectangle.width, pipeEffectRectangle.height);
        }

        if (!"none".equals(itemName)) {
            batch.draw(itemRegion, itemRectangle.x, itemRectangle.y,
                    itemRectangle.width, itemRectangle.height);
        }
    }

    /**
     * Restarts the countdown at the given number of seconds each time it is called, reusing one
     * timer object.
     */
    public void addSpeedBootsTimer(float time) {
        if (stopTimer == null) {
            stopTimer = new ItemStopTimer();
        }

        stopTimer.setTotalTime(time);

        // Removing the timer first and then adding it again places it last among the stage root's
        // children; getStage must not be null, so the actor has to be on a stage.
        stopTimer.remove();
        getStage().addActor(stopTimer);
    }

    /**
     * A timer that was never created counts as timed out, so act keeps run released until speed
     * boots are first applied.
     */
    public boolean isSpeedBootsTimeOut() {
        if (stopTimer == null || stopTimer.isTimeOut()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restarts both the invincible color cycle and the hurt flicker from frame 0.
     */
    public void startBlinkEffect() {
        blinkTime = 0;
        blinkFrame = 0;
    }

    /**
     * The effect's box is sized from the animation's first frame, centered horizontally on x with
     * its bottom edge at y.
     */
    public void startInPipeEffect(float x, float y) {
        isStartInPipeEffect = true;
        inPipeEffectTime = 0;

        TextureRegion region = NewAssetsManager.getInstance().getAnimation(AnimationPath.inPipeEffect).getKeyFrame(0);
        pipeEffectRectangle.set(x - region.getRegionWidth() * 0.5f, y,
                region.getRegionWidth(), region.getRegionHeight());
    }

    public void stopInPipeEffect() {
        isStartInPipeEffect = false;
    }

    /**
     * Freezes the level and the sprite's animation while the burger icon flies from (x, y) to the
     * sprite; act applies the item on arrival.
     */
    public void useBurger(float x, float y) {
        PlayerController.getInstance().levelStage.stopStage();
        playingPowerUpAnimation = true;
        itemName = "burger";
        itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.burger);
        itemRectangle.x = x;
        itemRectangle.y = y;
        // The icon is drawn at the texture region's own pixel size.
        itemRectangle.width = itemRegion.getRegionWidth();
        itemRectangle.height = itemRegion.getRegionHeight();
    }

    /**
     * Same flow as useBurger with the baseball icon; on arrival it only has an effect in the
     * NORMAL or POWERED state.
     */
    public void useBaseball(float x, float y) {
        PlayerController.getInstance().levelStage.stopStage();
        playingPowerUpAnimation = true;
        itemName = "baseball";
        itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.weaponBaseball);
        itemRectangle.x = x;
        itemRectangle.y = y;
        itemRectangle.width = itemRegion.getRegionWidth();
        itemRectangle.height = itemRegion.getRegionHeight();
    }

    /**
     * Same flow with the cola icon; on arrival it starts invincibility in any of the three life
     * states.
     */
    public void useCola(float x, float y) {
        PlayerController.getInstance().levelStage.stopStage();
        playingPowerUpAnimation = true;
        itemName = "cola";
        itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.coke);
        itemRectangle.x = x;
        itemRectangle.y = y;
        itemRectangle.width = itemRegion.getRegionWidth();
        itemRectangle.height = itemRegion.getRegionHeight();
    }

    /**
     * Same flow with the speed boots icon; on arrival, the NORMAL state starts the stop timer
     * directly and the other two states call activateSpeedBoots.
     */
    public void useSpeedboots(float x, float y) {
        PlayerController.getInstance().levelStage.stopStage();
        playingPowerUpAnimation = true;
        itemName = "speedboots";
        itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.speedboots);
        itemRectangle.x = x;
        itemRectangle.y = y;
        itemRectangle.width = itemRegion.getRegionWidth();
        itemRectangle.height = itemRegion.getRegionHeight();
    }

    /**
     * Changes only the drawn size, leaving lifeState and the body size as they are.
     */
    public void setTextureAsSmallMax() {
        screenRectangle.width = smallMaxWidth;
        screenRectangle.height = smallMaxHeight;
    }

    public void setTextureAsBigMax() {
        screenRectangle.width = bigMaxWidth;
        screenRectangle.height = bigMaxHeight;
    }

    /**
     * Each call queues one more full play of the throw animation in act.
     */
    public void requestThrowAxe() {
        throwAxeNum += 1;
    }

    /**
     * The index is saved only when it is above 0, so a second call at index 0 does not overwrite
     * the index saved earlier.
     */
    public void setZIndexBelowPipe() {
        if (getZIndex() > 0) {
            savedZIndex = getZIndex();
            setZIndex(0);
        }
    }

    public void setZIndexAbovePipe() {
        setZIndex(savedZIndex);
    }

    /**
     * The flag is set first and cleared again if the player is already small, in which case the
     * stage is never stopped.
     */
    public void requestSmallMaxAnimation() {
        playingPowerUpAnimation = true;
        int lifeState = PlayerController.getInstance().lifeState;
        if (lifeState == LifeState.POWERED) {
            PlayerController.getInstance().levelStage.stopStage();
            playBigMaxToSmallMaxAnimation();
        } else if (lifeState == LifeState.SHRUNK) {
            PlayerController.getInstance().levelStage.stopStage();
            playAxeMaxToSmallMaxAnimation();
        } else {
            playingPowerUpAnimation = false;
        }
    }

    /**
     * Requests made while already POWERED do nothing apart from briefly setting the flag.
     */
    public void requestBigMaxAnimation() {
        playingPowerUpAnimation = true;
        int lifeState = PlayerController.getInstance().lifeState;
        if (lifeState == LifeState.NORMAL) {
            PlayerController.getInstance().levelStage.stopStage();
            playSmallMaxToBigMaxAnimation();
        } else if (lifeState == LifeState.SHRUNK) {
            PlayerController.getInstance().levelStage.stopStage();
            playAxeMaxToBigMaxAnimation();
        } else {
            playingPowerUpAnimation = false;
        }
    }

    /**
     * Requests made while already SHRUNK do nothing; both transitions end with
     * finishBigMaxTransform because this form uses the big size.
     */
    public void requestAxeMaxAnimation() {
        playingPowerUpAnimation = true;
        int lifeState = PlayerController.getInstance().lifeState;
        if (lifeState == LifeState.NORMAL) {
            PlayerController.getInstance().levelStage.stopStage();
            playSmallMaxToAxeMaxAnimation();
        } else if (lifeState == LifeState.POWERED) {
            PlayerController.getInstance().levelStage.stopStage();
            playBigMaxToAxeMaxAnimation();
        } else {
            playingPowerUpAnimation = false;
        }
    }

    /**
     * Reporting screenRectangle here keeps hit tests and layout in step with the drawn sprite.
     */
    @Override
    public float getX() {
        return screenRectangle.x;
    }

    @Override
    public float getY() {
        return screenRectangle.y;
    }

    @Override
    public float getWidth() {
        return screenRectangle.width;
    }

    @Override
    public float getHeight() {
        return screenRectangle.height;
    }

    /**
     * Three rounds of small then big, each held 0.15 s, take 0.9 s; the round ends on the big
     * form, which leaves lifeState at POWERED before the finish action resumes the stage.
     */
    private void playSmallMaxToBigMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(
                        3,
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                                becomeSmallMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f),
                                becomeBigMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f)
                        )
                ),
                finishBigMaxTransform
        ));
    }

    /**
     * Ends each round on becomeAxeMaxAction, so lifeState finishes as SHRUNK, and the big size is
     * applied by finishBigMaxTransform.
     */
    private void playSmallMaxToAxeMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(
                        3,
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                                becomeSmallMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f),
                                becomeAxeMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f)
                        )
                ),
                finishBigMaxTransform
        ));
    }

    /**
     * Ends each round on the small form, so lifeState finishes as NORMAL, and
     * finishSmallMaxTransform then switches the body to the crouch size and starts the hurt blink.
     */
    private void playBigMaxToSmallMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(
                        3,
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                                becomeBigMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f),
                                becomeSmallMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f)
                        )
                ),
                finishSmallMaxTransform
        ));
    }

    /**
     * Same 0.9 s flicker, alternating between the superMax and small frames and ending as NORMAL.
     */
    private void playAxeMaxToSmallMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(
                        3,
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                                becomeAxeMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f),
                                becomeSmallMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f)
                        )
                ),
                finishSmallMaxTransform
        ));
    }

    /**
     * Alternates between the POWERED and SHRUNK states at the same big size, so only the frame set
     * changes during the flicker.
     */
    private void playBigMaxToAxeMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(
                        3,
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                                becomeBigMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f),
                                becomeAxeMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f)
                        )
                ),
                finishBigMaxTransform
        ));
    }

    /**
     * Ends each round on becomeBigMaxAction, leaving lifeState at POWERED when
     * finishBigMaxTransform runs.
     */
    private void playAxeMaxToBigMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(
                        3,
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                                becomeAxeMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f),
                                becomeBigMaxAction,
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f)
                        )
                ),
                finishBigMaxTransform
        ));
    }
}
