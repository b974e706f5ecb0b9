/*
 * Drives the player each frame as a singleton. update() reads the current phase and either runs
 * the input-driven motion state machine with its hurt, pipe, vine and fall checks, or runs the
 * pipe, climbing and level-clear phases; it then moves the camera by shake, recentring or
 * pixel-snapped scrolling. Movement and lifecycle live in three int fields, motion, phase and
 * lifeState, whose values come from the nested constant classes. Other code must set the stage,
 * body, camera and world fields before update() runs. pause() and resume() swap phase through
 * savedPhase and stop or start the shared Timer that addActor() schedules on, and resetControls()
 * returns to PLAYING and releases all inputs.
 */
package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.zensalix.supermaxadventure.actor.NewMax;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.projectile.Shot;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.PlayerActor;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.LinkBuilder;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.ScheduledTask;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.helpers.WorldProgress;
import com.zensalix.supermaxadventure.resource.WorldMapController;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

import java.util.ArrayList;
import java.util.Random;

public final class PlayerController {

    /**
     * Level name chosen when the player leaves a pipe; a comma list in the sensor's To value is
     * reduced to one random entry, and it is set back to null when the ENTERING_PIPE phase ends.
     */
    public String nextLevelName;

    public PhysicsWorld worldView;

    public com.badlogic.gdx.graphics.OrthographicCamera camera;

    public NewLevelStage levelStage;

    /**
     * Camera scroll speed in world units, recomputed by update(); only x is set, and the pixels
     * moved per frame are velocity.x times delta times 32.
     */
    public Vector2 velocity;

    public NewMax max;

    public PlayerActor playerBody;

    /**
     * Coins gathered in the current level; resetLevel() zeroes it, while addCoin() also adds each
     * coin to the PlayerManager total.
     */
    public int coinCount = 0;

    private static PlayerController instance;

    /**
     * One of the MotionState constants; the left and right variants carry the facing that
     * isFacingLeft() reads.
     */
    public int motion = MotionState.IDLE_RIGHT;

    /**
     * One of the PhaseState constants; it selects which block of update() runs each frame.
     */
    public int phase = PhaseState.PLAYING;

    /**
     * One of the LifeState constants; a plain hit while POWERED or SHRUNK drops it to NORMAL, and
     * any other hit sets DEAD.
     */
    public int lifeState = LifeState.NORMAL;

    /**
     * The sensor's To value read while the player is in a pipe; END marks the level exit, and it
     * is set to null once the END walk-out starts so that step runs only once.
     */
    private String pipeTarget;

    /**
     * Phase restored by resume(); pause() overwrites it, so a second pause() before resume()
     * stores PAUSED here.
     */
    private int savedPhase;

    /**
     * Updates counted since the player grabbed a vine; sideways input can detach only once the
     * count reaches 20.
     */
    private int waitFrames;

    public ArrayList<ScheduledTask> scheduledActors = new ArrayList<ScheduledTask>();

    public boolean freezeMotion;

    /**
     * Right edge of the level in world units; scrollCamera() follows the player only while the
     * player is more than 12.5 units short of it.
     */
    public float rightBound;

    /**
     * When false, update() scrolls the camera at a fixed 2 units per second instead of following
     * the player.
     */
    public boolean scrollEnabled;

    /**
     * Given the player's position at the moment of death, from a hit or from falling off a
     * platform.
     */
    public ShotState deathTracker;

    /**
     * Set whenever motion turns into a running state from idle, slide or duck; this class only
     * ever sets it to true.
     */
    public boolean pendingFlip = false;

    /**
     * Hurt blink time left; isHurt() is true while it is above zero, and canControlPlayer() is
     * false during that time.
     */
    public float hurtTimer;

    /**
     * Invincibility time left, set to 15 by startInvincibility() and zeroed by resetMotion().
     */
    public float invincibleTimer = 0;

    /**
     * Fraction of a pixel of scroll not yet applied, carried across frames so that the whole-pixel
     * camera steps add up to the exact distance.
     */
    private float subPixelCarry;

    /**
     * Forward scroll limit: update() zeroes the scroll speed once the camera's x plus half its
     * viewport width reaches this value.
     */
    public float scrollLimit;

    /**
     * Active earthquake state; null before any shake starts and after resetControls().
     */
    public Jitter shake;

    /**
     * Camera position captured when the earthquake starts; each shake frame resets the camera to
     * it before adding the random offset, so offsets never accumulate.
     */
    public Vector2 shakeOffset;

    public boolean levelComplete;

    /**
     * Timer owned by this controller for scheduled tasks; pause() stops it, and resume() and
     * resetControls() start it.
     */
    private Timer timer = new Timer();

    /**
     * Keeps the task in scheduledActors and schedules it on this controller's timer, so the task
     * runs on that clock and halts while the game is paused.
     */
    public final void addActor(final ScheduledTask task) {
        scheduledActors.add(task);
        task.schedule(timer);
    }

    public final void addCoin() {
        coinCount++;
        PlayerManager.getInstance().addCoins(1);
    }

    /**
     * When max.isSpeedBootsTimeOut() is false, a speedboots item is added only if the count is
     * zero, so this path never stocks a second one; when it is true, 18 is added to the boots
     * timer instead.
     */
    public final void activateSpeedBoots() {
        if (!max.isSpeedBootsTimeOut()) {
            if (PlayerManager.getInstance().getItemCount("speedboots") == 0) {
                PlayerManager.getInstance().addItem("speedboots");
            }
        } else {
            max.addSpeedBootsTimer(18);
        }
    }

    public final boolean isPowered() {
        return lifeState == LifeState.POWERED;
    }

    public final boolean isNormal() {
        return lifeState == LifeState.NORMAL;
    }

    public final boolean isShrunk() {
        return lifeState == LifeState.SHRUNK;
    }

    public final boolean isDead() {
        return lifeState == LifeState.DEAD;
    }

    public final boolean isTransforming() {
        return motion == MotionState.TRANSFORMING;
    }

    public final boolean isSwimming() {
        return motion == MotionState.SWIM_LEFT ||
                motion == MotionState.SWIM_RIGHT;
    }

    /**
     * Counts as moving only when the player is swimming and the body's swingSpeed is not zero.
     */
    public final boolean isSwimmingMoving() {
        return isSwimming() && playerBody.swingSpeed != 0;
    }

    /**
     * Returns -1 when no stage is attached.
     */
    public final int getCurrentLevelId() {
        return levelStage != null ? levelStage.getLevel().levelId : -1;
    }

    /**
     * The limit is read from Level's static getTimeLimit().
     */
    public final int getLevelTimeLimit() {
        levelStage.getLevel();
        return Level.getTimeLimit();
    }

    public final void completeLevel() {
        // The phase guard lets this run once per clear and skips it while paused.
        if (phase != PhaseState.LEVEL_CLEAR &&
                phase != PhaseState.PAUSED) {
            phase = PhaseState.LEVEL_CLEAR;
            final WorldProgress progress = WorldProgress.getInstance();
            final int levelId = levelStage.getLevel().levelId;
            GameServicesProxy.getInstance().onLevelFinish(levelId);
            // Every finished level is stored with 3 stars, keyed by its id as a string.
            progress.data.levelStarMap.put("" + levelId, "" + 3);
            // userLevel is a string and is raised only when it parses as a number lower than this
            // id; finishing level 5 with userLevel 4 stores 5 and reports 5 to the game service.
            if (LinkBuilder.isNumeric(progress.data.userLevel) && Integer.parseInt(progress.data.userLevel) < levelId) {
                progress.data.userLevel = "" + levelId;
                GameServicesProxy.getInstance().setPlayerLevel(levelId);
            }
            // The next id is unlocked both in progress and on the world map unless the unlock list
            // already holds it.
            if (!progress.data.unlockLevels.contains(levelId + 1)) {
                progress.unlockLevel(levelId + 1);
                WorldMapController.getInstance().unlockLevel(levelId + 1);
                System.out.println("unlock:" + (levelId + 1));
            }
            // Progress is saved last, so the stars, the level and the unlock are written together.
            progress.save();
        }
    }

    public final void throwAxe() {
        // Axes are thrown only while shrunk and playing, with at most capacity shots in the pool
        // and no throw while the pool is busy.
        if (max != null && isShrunk() && phase == PhaseState.PLAYING) {
            final ActorPool pool = ActorPool.getInstance();

            long timeNow = System.currentTimeMillis();
            // Clears the busy flag once the cooldown in milliseconds has passed since the last
            // throw; with a cooldown of 500 and a throw at 1000 ms, the next throw is allowed
            // after 1500 ms.
            if (timeNow - pool.startTime > pool.cooldown) {
                pool.busy = false;
            }

            boolean shotFired = false;

            if (pool.pool.size() < pool.capacity && !pool.busy) {
                // The shot spawns 0.6 units above the body and 0.8 body widths ahead on the side
                // the player faces.
                float axeLocationX = getInstance().playerBody.getX();
                float axeLocationY = getInstance().playerBody.getY();
                axeLocationY += 0.6f;
                if (getInstance().isFacingLeft()) {
                    axeLocationX -= getInstance().playerBody.getWidth() * 0.8f;
                } else {
                    axeLocationX += getInstance().playerBody.getWidth() * 0.8f;
                }

                final Shot shot = new Shot(axeLocationX, axeLocationY);
                // pool.interval is used as the throw speed, and the body's horizontal velocity is
                // added so the shot keeps pace with a running player; the spin is -20 when facing
                // right and +20 when facing left.
                float initSpeed = pool.interval;
                boolean maxIsFacingLeft = getInstance().isFacingLeft();
                //throw it across the max direction
                if (!maxIsFacingLeft) {
                    shot.body.getBody().setLinearVelocity(initSpeed
                            + getInstance().playerBody.getVelocityX(), 0);
                    shot.body.getBody().setAngularVelocity(-20.0f);
                } else {
                    shot.body.getBody().setLinearVelocity(
                            initSpeed * -1
                                    + getInstance().playerBody.getVelocityX(),
                            0);
                    shot.body.getBody().setAngularVelocity(20.0f);
                }

                shot.flipped = maxIsFacingLeft;
                pool.pool.add(shot);
                SoundManager.getInstance().playSound("audio/shot.mp3", 1);
                // Marks the pool busy and restarts the cooldown clock from this throw.
                pool.busy = true;
                pool.startTime = System.currentTimeMillis();
                shotFired = true;
            }
            // The throw animation is requested only when a shot actually spawned.
            if (shotFired) {
                max.requestThrowAxe();
            }
        }
    }

    /**
     * Starts a shake of amplitude 2 around the current camera position with timeLeft 2 and elapsed
     * 0; update() moves the two values toward each other, so the visible shake lasts one second.
     */
    public final void startEarthquake() {
        if (shake == null) shake = new Jitter();
        if (shakeOffset == null) shakeOffset = new Vector2();
        shakeOffset.set(camera.position.x, camera.position.y);
        shake.random = new Random();
        shake.amplitude = 2;
        shake.timeLeft = 2;
        shake.elapsed = 0;
        SoundManager.getInstance().playSound("audio/crash.mp3", 1);
    }

    /**
     * SLIDE_RIGHT counts as facing left because update() enters it from RUN_LEFT when right is
     * pressed, so the player skids while still facing left; SLIDE_LEFT likewise faces right.
     */
    public final boolean isFacingLeft() {
        return motion == MotionState.IDLE_LEFT ||
                motion == MotionState.RUN_LEFT ||
                motion == MotionState.JUMP_LEFT ||
                motion == MotionState.DUCK_LEFT ||
                motion == MotionState.SLIDE_RIGHT ||
                motion == MotionState.SWIM_LEFT;
    }

    public final boolean isPendingFall() {
        // True while in the EXITING_PIPE phase and moving downward.
        return phase == PhaseState.EXITING_PIPE &&
                playerBody.getVelocityY() < 0;
    }

    public final boolean isIdleLeft() {
        return motion == MotionState.IDLE_LEFT;
    }

    public final boolean isIdleRight() {
        return motion == MotionState.IDLE_RIGHT;
    }

    public final boolean isRunningLeft() {
        return motion == MotionState.RUN_LEFT;
    }

    public final boolean isRunningRight() {
        return motion == MotionState.RUN_RIGHT;
    }

    public final boolean isSlidingLeft() {
        return motion == MotionState.SLIDE_LEFT;
    }

    public final boolean isSlidingRight() {
        return motion == MotionState.SLIDE_RIGHT;
    }

    public final boolean isDuckingLeft() {
        return motion == MotionState.DUCK_LEFT;
    }

    public final boolean isDuckingRight() {
        return motion == MotionState.DUCK_RIGHT;
    }

    public final boolean isJumpingLeft() {
        return motion == MotionState.JUMP_LEFT;
    }

    public final boolean isJumpingRight() {
        return motion == MotionState.JUMP_RIGHT;
    }

    /**
     * Clears both blink timers and faces the player right.
     */
    public final void resetMotion() {
        invincibleTimer = 0;
        hurtTimer = 0;
        motion = MotionState.IDLE_RIGHT;
    }

    /**
     * Centres the camera two units ahead of the player, snapped to whole pixels at 32 pixels per
     * unit, while the player is more than 12.5 units from both level ends; a player x of 20 gives
     * (20+2)*32 = 704 pixels and scrollTo(22). Outside that window the world is scrolled to 12.5
     * and the camera is set to half its viewport width.
     */
    public final void scrollCamera() {
        if (playerBody.getX() > 12.5f &&
                playerBody.getX() + 12.5f < rightBound) {
            float playerX = (playerBody.getX() + 2) * 32f;
            camera.position.set(MathUtils.floor(playerX),
                    camera.viewportHeight * 0.5f, 0);
            camera.update();
            worldView.scrollTo(MathUtils.floor(playerX) / 32f);
        } else {
            worldView.scrollTo(12.5f);
            camera.position.set(camera.viewportWidth * 0.5f,
                    camera.viewportHeight * 0.5f, 0);
            camera.update();
        }
    }

    /**
     * Runs once per frame. The phase picks one block: PLAYING runs the motion state machine
     * followed by one of the hurt, pipe, vine or fall checks; the pipe phases wait for the body to
     * pass a sensor edge; CLIMBING waits for input or height. The camera moves after that whatever
     * the phase: by shake, by a stop, by player-following scroll or by constant scroll.
     */
    public final void update(final float delta) {
        if (phase == PhaseState.PLAYING) {

            // Idle states: a jumping body plays the jump sound, pressing the facing direction
            // starts a run, pressing the other direction only turns the player round, and down
            // ducks with a lowered body.
            if (motion == MotionState.IDLE_LEFT) {
                if (playerBody.isJumping()) {
                    motion = MotionState.JUMP_LEFT;
                    SoundManager.getInstance().playSound("audio/jump.wav", 1);
                } else if (levelStage.isLeftPressed()) {
                    pendingFlip = true;
                    motion = MotionState.RUN_LEFT;
                } else if (levelStage.isRightPressed()) {
                    motion = MotionState.IDLE_RIGHT;
                } else if (levelStage.isDownPressed()) {
                    motion = MotionState.DUCK_LEFT;
                    playerBody.lowerHeight();
                }
            } else if (motion == MotionState.RUN_LEFT) {
                // A run turns into a jump only when jump is pressed and the body is jumping; the
                // opposite direction starts a skid, and releasing the direction goes idle only
                // once speed has dropped, so -0.05 passes the -0.1 check while -0.3 keeps running.
                if (levelStage.isJumpPressed() && playerBody.isJumping()) {
                    motion = MotionState.JUMP_LEFT;
                    SoundManager.getInstance().playSound("audio/jump.wav", 1);
                } else if (levelStage.isRightPressed()) {
                    motion = MotionState.SLIDE_RIGHT;
                } else if (levelStage.isDownPressed()) {
                    motion = MotionState.DUCK_LEFT;
                    playerBody.lowerHeight();
                } else if (!levelStage.isLeftPressed() && playerBody.getVelocityX() > -0.1f) {
                    motion = MotionState.IDLE_LEFT;
                }
            } else if (motion == MotionState.IDLE_RIGHT) {
                if (playerBody.isJumping()) {
                    motion = MotionState.JUMP_RIGHT;
                    SoundManager.getInstance().playSound("audio/jump.wav", 1);
                } else if (levelStage.isLeftPressed()) {
                    motion = MotionState.IDLE_LEFT;
                } else if (levelStage.isRightPressed()) {
                    pendingFlip = true;
                    motion = MotionState.RUN_RIGHT;
                } else if (levelStage.isDownPressed()) {
                    motion = MotionState.DUCK_RIGHT;
                    playerBody.lowerHeight();
                }
            } else if (motion == MotionState.RUN_RIGHT) {
                if (levelStage.isJumpPressed() && playerBody.isJumping()) {
                    motion = MotionState.JUMP_RIGHT;
                    SoundManager.getInstance().playSound("audio/jump.wav", 1);
                } else if (levelStage.isLeftPressed()) {
                    motion = MotionState.SLIDE_LEFT;
                } else if (levelStage.isDownPressed()) {
                    motion = MotionState.DUCK_RIGHT;
                    playerBody.lowerHeight();
                } else if (!levelStage.isRightPressed() && playerBody.getVelocityX() < 0.1f) {
                    motion = MotionState.IDLE_RIGHT;
                }
            } else if (motion == MotionState.SLIDE_LEFT) {
                // A skid begun by pressing left ends facing left: in IDLE_LEFT once velocity turns
                // negative with left held, or once it falls into [0, 0.1) with no input; pressing
                // right again resumes RUN_RIGHT, and jump leaves as JUMP_LEFT.
                if (levelStage.isJumpPressed()) {
                    motion = MotionState.JUMP_LEFT;
                    SoundManager.getInstance().playSound("audio/jump.wav", 1);
                } else if (levelStage.isLeftPressed()) {
                    if (playerBody.getVelocityX() < 0) motion = MotionState.IDLE_LEFT;
                } else if (levelStage.isRightPressed()) {
                    pendingFlip = true;
                    motion = MotionState.RUN_RIGHT;
                } else if (playerBody.getVelocityX() < 0.1f && playerBody.getVelocityX() >= 0) {
                    motion = MotionState.IDLE_LEFT;
                }
            } else if (motion == MotionState.SLIDE_RIGHT) {
                // Mirror of the SLIDE_LEFT case, using the velocity window (-0.1, 0].
                if (levelStage.isJumpPressed()) {
                    motion = MotionState.JUMP_RIGHT;
                    SoundManager.getInstance().playSound("audio/jump.wav", 1);
                } else if (levelStage.isRightPressed()) {
                    if (playerBody.getVelocityX() > 0) motion = MotionState.IDLE_RIGHT;
                } else if (levelStage.isLeftPressed()) {
                    pendingFlip = true;
                    motion = MotionState.RUN_LEFT;
                } else if (playerBody.getVelocityX() > -0.1f && playerBody.getVelocityX() <= 0) {
                    motion = MotionState.IDLE_RIGHT;
                }
            } else if (motion == MotionState.DUCK_LEFT) {
                // Releasing down restores the body's height; the player goes idle when nearly
                // stopped and otherwise resumes running, so a ducking slide keeps its momentum.
                if (!levelStage.isDownPressed()) {
                    if (playerBody.getVelocityX() > -0.1f) {
                        motion = MotionState.IDLE_LEFT;
                    } else {
                        pendingFlip = true;
                        motion = MotionState.RUN_LEFT;
                    }
                    playerBody.raiseHeight();
                }
            } else if (motion == MotionState.DUCK_RIGHT) {
                if (!levelStage.isDownPressed()) {
                    if (playerBody.getVelocityX() < 0.1f) {
                        motion = MotionState.IDLE_RIGHT;
                    } else {
                        pendingFlip = true;
                        motion = MotionState.RUN_RIGHT;
                    }
                    playerBody.raiseHeight();
                }
            } else if (motion == MotionState.JUMP_LEFT ||
                    motion == MotionState.JUMP_RIGHT) {
                // A jump ends when the body grabs something, and the jump input is released here.
                // The new state follows horizontal speed: within 0.1 of zero the player goes idle
                // on the jump's side, beyond that runs that way, and a speed of exactly ±0.1
                // matches no branch and stays in the jump.
                if (playerBody.isGrabbing()) {
                    levelStage.jumpReleased();
                    float velocityX = playerBody.getVelocityX();
                    if (velocityX > -0.1f && velocityX < 0.1f && motion == MotionState.JUMP_LEFT) {
                        motion = MotionState.IDLE_LEFT;
                    } else if (velocityX < 0.1f && velocityX > -0.1f && motion == MotionState.JUMP_RIGHT) {
                        motion = MotionState.IDLE_RIGHT;
                    } else if (velocityX < -0.1f) {
                        motion = MotionState.RUN_LEFT;
                    } else if (velocityX > 0.1f) {
                        motion = MotionState.RUN_RIGHT;
                    }
                }
            }

            if (playerBody.hurt) {
                // A hit without knockback while POWERED or SHRUNK drops to NORMAL with the
                // small-Max animation; any other hit, including every knocked-back one, kills the
                // player.
                if ((isPowered() || isShrunk()) && !playerBody.knockedBack) {
                    SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
                    max.requestSmallMaxAnimation();
                    lifeState = LifeState.NORMAL;

                } else {
                    // When grabbing a static contact the death position comes from the physics
                    // body; otherwise it comes from playerBody.position.
                    if (playerBody.isGrabbing() && (playerBody.contacts.getCurrent() != null && playerBody.contacts.getCurrent().isStatic())) {
                        deathTracker.update(playerBody.getBody().getPosition());
                    } else {
                        deathTracker.update(playerBody.position);
                    }
                    playerBody.activate();
                    lifeState = LifeState.DEAD;
                    levelStage.playerFall();
                    SoundManager.getInstance().playSound("audio/die.mp3", 1);
                }
                // Knocked-back hits are reported with the water reason, and other hits are
                // reported only when they killed the player.
                if (playerBody.knockedBack) {
                    AdEvents.reportDeath(levelStage.getLevel().levelId, "Fall into water", levelStage.getHUDStage().getLevelProgressPercentage());
                } else if (lifeState == LifeState.DEAD) {
                    System.out.println("onMaxDie");
                    AdEvents.reportDeath(levelStage.getLevel().levelId, "Hurt by enemy", levelStage.getHUDStage().getLevelProgressPercentage());
                }
                // Clearing the flag means each hit is handled on a single update.
                playerBody.clearHurt();
            } else if (playerBody.inPipe) {
                // In a pipe, a direction worked out from the player is matched against the
                // sensor's Dir value, and nothing happens unless To is set.
                PipeSensor sensor = playerBody.pipe.sensor;
                String requiredDir = sensor.get("Dir");
                String givenDir = null;
                pipeTarget = sensor.get("To");

                if (pipeTarget != null) {
                    // An END target switches the phase to EXITING_PIPE at once, and givenDir
                    // becomes END for the Dir comparison below.
                    if (pipeTarget.equals("END")) {
                        phase = PhaseState.EXITING_PIPE;
                        givenDir = "END";
                    } else if (playerBody.pipeTimer >= playerBody.jumpHeight &&
                            playerBody.getX() > sensor.getBodyLeft() &&
                            playerBody.getX() < sensor.getBodyRight()) {
                        max.startInPipeEffect((playerBody.pipe.sensor.getBodyRight() + playerBody.pipe.sensor.getBodyLeft()) * .5f * 32f, max.getY());
                        givenDir = "DOWN";
                    } else {
                        // Otherwise, falling onto the top counts as DOWN, then a held right or
                        // left counts as that direction, and UP applies when nothing else does.
                        if (playerBody.getVelocityY() < 0 &&
                                playerBody.getY() <= sensor.getBodyTop()) {
                            givenDir = "DOWN";
                        } else if (levelStage.isRightPressed()) {
                            givenDir = "RIGHT";
                        } else if (levelStage.isLeftPressed()) {
                            givenDir = "LEFT";
                        } else {
                            givenDir = "UP";
                        }
                    }
                }

                // On a match the body is frozen and pushed through the pipe at 1.5 units per
                // second; sideways exits also place it 0.6 body heights above the sensor bottom
                // and show it running, then the phase becomes EXITING_PIPE and the sprite drops
                // below the pipe.
                if (pipeTarget != null && givenDir.equals(requiredDir)) {
                    playerBody.freezeBody();
                    if (requiredDir.equals("UP")) {
                        SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
                        playerBody.getBody().setLinearVelocity(0, 1.5f);
                    } else if (requiredDir.equals("DOWN")) {
                        SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
                        playerBody.getBody().setLinearVelocity(0, -1.5f);
                    } else if (requiredDir.equals("RIGHT")) {
                        playerBody.getBody().setTransform(playerBody.getX(), sensor.getBodyBottom() + playerBody.getHeight() * 0.6f, 0.0f);
                        SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
                        playerBody.getBody().setLinearVelocity(1.5f, 0);
                        motion = MotionState.RUN_RIGHT;
                        playerBody.state = PlayerActor.State.RUNNING;
                    } else if (requiredDir.equals("LEFT")) {
                        SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
                        playerBody.getBody().setTransform(playerBody.getX(), sensor.getBodyBottom() + playerBody.getHeight() * 0.6f, 0.0f);
                        playerBody.getBody().setLinearVelocity(-1.5f, 0);
                        motion = MotionState.RUN_LEFT;
                        playerBody.state = PlayerActor.State.RUNNING;
                    }
                    phase = PhaseState.EXITING_PIPE;
                    max.setZIndexBelowPipe();
                }
            } else if (playerBody.vine != null) {
                // Touching a vine freezes the body on it, marks the motion TRANSFORMING and enters
                // CLIMBING with a fresh frame count.
                playerBody.freezeBody();
                playerBody.attachToVine();
                motion = MotionState.TRANSFORMING;
                phase = PhaseState.CLIMBING;
                waitFrames = 0;
            } else if (playerBody.getY() < -4.0f) {
                // Below -4 the fall is final: the body is made static, the phase becomes FALLEN
                // and lifeState returns to NORMAL; this check comes first, so a body already under
                // -4 takes this branch.
                playerBody.freezeStatic();
                phase = PhaseState.FALLEN;
                lifeState = LifeState.NORMAL;
            } else if (playerBody.getY() < -1.0f && playerBody.isIdle() && lifeState != LifeState.DEAD) {
                // Between -4 and -1, an idle living player dies from the fall with control
                // removed, and the lifeState check keeps the death from being reported twice.
                AdEvents.reportDeath(levelStage.getLevel().levelId, "Fall from platform", levelStage.getHUDStage().getLevelProgressPercentage());
                deathTracker.update(playerBody.position);
                SoundManager.getInstance().playSound("audio/die.mp3", 1);
                playerBody.controllable = false;
                playerBody.state = PlayerActor.State.DEAD;
                lifeState = LifeState.DEAD;
                levelStage.playerFall();
            }
        } else if (phase == PhaseState.EXITING_PIPE) {
            max.setZIndex(0);
            // END pipe: once the body grabs, the sprite fades out over one second while walking
            // right at 1.5, and clearing pipeTarget makes this step run only once.
            if (pipeTarget != null && pipeTarget.equals("END") &&
                    playerBody.isGrabbing()) {
                final com.badlogic.gdx.scenes.scene2d.actions.AlphaAction fadeOut = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
                fadeOut.setAlpha(0);
                fadeOut.setDuration(1);
                max.addAction(fadeOut);
                playerBody.freezeBody();
                playerBody.getBody().setLinearVelocity(1.5f, 0);
                motion = MotionState.RUN_RIGHT;
                playerBody.state = PlayerActor.State.RUNNING;
                pipeTarget = null;
            }
            // The pipe is left once the body passes the sensor edge in its direction of travel,
            // for example moving down with y below the sensor bottom.
            if ((playerBody.getVelocityY() < 0 &&
                    playerBody.getY() < playerBody.pipe.sensor.getBodyBottom()) ||
                    (playerBody.getVelocityY() > 0 &&
                            playerBody.getY() > playerBody.pipe.sensor.getBodyTop()) ||
                    (playerBody.getVelocityX() < 0 &&
                            playerBody.getX() < playerBody.pipe.sensor.getBodyLeft()) ||
                    (playerBody.getVelocityX() > 0 &&
                            playerBody.getX() > playerBody.pipe.sensor.getBodyRight())) {
                String levelName = playerBody.pipe.sensor.get("To");
                String levelPath = playerBody.pipe.sensor.get("mapPath");

                // The body is stopped and moved to the origin before the next level loads.
                playerBody.getBody().setLinearVelocity(0, 0);
                playerBody.getBody().setTransform(0, 0, 0);

                // END completes the level; otherwise a comma list yields one name at random, and
                // since MathUtils.random includes both bounds, "a,b,c" picks index 0, 1 or 2.
                if (levelName != null && levelName.equals("END")) {
                    completeLevel();
                } else if (levelName != null) {
                    if (levelName.contains(",")) {
                        String[] choices = levelName.split("\\,");
                        int choice = MathUtils.random(0, choices.length - 1);
                        nextLevelName = choices[choice];
                    } else {
                        nextLevelName = levelName;
                    }
                    // The current id is read before the stage is cleared and the world disposed,
                    // and the stage then loads that id with the sensor's mapPath.
                    final int currentLevel = getCurrentLevelId();
                    levelStage.clear();
                    worldView.dispose();
                    levelStage.load(currentLevel, levelPath);
                }
                // The pipe effect is stopped on every exit, END included.
                max.stopInPipeEffect();
            }
        } else if (phase == PhaseState.ENTERING_PIPE) {
            max.setZIndex(0);
            // Waits until the body is half its size past the sensor edge in its direction of
            // travel, then restores normal physics and calls resetControls(), which sets the phase
            // back to PLAYING.
            if ((playerBody.getVelocityY() < 0 &&
                    playerBody.getY() < playerBody.pipe.sensor.getBodyBottom()) ||
                    (playerBody.getVelocityY() > 0 &&
                            playerBody.getY() - playerBody.getHeight() * 0.5f > playerBody.pipe.sensor.getBodyTop()) ||
                    (playerBody.getVelocityX() < 0 &&
                            playerBody.getX() + playerBody.getWidth() * 0.5f < playerBody.pipe.sensor.getBodyLeft()) ||
                    (playerBody.getVelocityX() > 0 &&
                            playerBody.getX() - playerBody.getWidth() * 0.5f > playerBody.pipe.sensor.getBodyRight())) {
                playerBody.getBody().setLinearVelocity(0, 0);
                nextLevelName = null;
                playerBody.restoreDynamic();
                playerBody.inPipe = false;
                max.setZIndexAbovePipe();
                resetControls();
            }
        } else if (phase == PhaseState.CLIMBING) {
            // Counts updates on the vine; after 20 of them a left or right press jumps off in that
            // direction.
            waitFrames++;
            if (waitFrames >= 20) {
                if (levelStage.isLeftPressed()) {
                    playerBody.detachVine();
                    motion = MotionState.JUMP_LEFT;
                    phase = PhaseState.PLAYING;
                } else if (levelStage.isRightPressed()) {
                    playerBody.detachVine();
                    motion = MotionState.JUMP_RIGHT;
                    phase = PhaseState.PLAYING;
                }
            }
            // Climbing above y 15 detaches the player automatically, idle and facing left.
            if (playerBody.getY() > 15) {
                playerBody.detachVine();
                motion = MotionState.IDLE_LEFT;
                phase = PhaseState.PLAYING;
            }
        } else if (phase == PhaseState.LEVEL_CLEAR) {
            // Reported on every update while the level is clear, not just once.
            GameServicesProxy.getInstance().onLevelFinish(levelStage.getLevel().levelId);
        } else if (phase == PhaseState.FALLEN) {

        } else if (phase == PhaseState.PAUSED) {

        }
        // The shake lasts while elapsed has not passed timeLeft; each frame adds delta to one and
        // subtracts it from the other, so starting from 0 and 2 they cross after one second. Each
        // frame the camera returns to shakeOffset and then moves amplitude units at a random
        // angle, a random 0 to 720 degrees wrapped into 0 to 360.
        if (shake != null && shake.timeLeft > 0) {
            if (shake.elapsed <= shake.timeLeft) {
                float angle = MathUtils.random(0, 720f) % 360f *
                        MathUtils.degreesToRadians;
                float locX = MathUtils.sin(angle) * shake.amplitude;
                float locY = MathUtils.cos(angle) * shake.amplitude;
                camera.position.x = shakeOffset.x;
                camera.position.y = shakeOffset.y;
                camera.update();
                camera.translate(locX, locY);
                camera.update();
                shake.elapsed += delta;
                shake.timeLeft -= delta;
            } else {
                // After the shake, timeLeft stays above zero, so this branch recentres the camera
                // with scrollCamera() on every update until the shake is replaced or cleared by
                // resetControls().
                scrollCamera();
            }
        } else if ((camera.position.x + camera.viewportWidth * 0.5f >= scrollLimit
                || (camera.position.x < camera.viewportWidth * 0.51f
                && playerBody.getEffectiveX() < 0)
                || playerBody.state == PlayerActor.State.SWINGING)
                || isDead() || playerBody.getY() < -1.0f) {
            // Scrolling stops when the camera's right edge reaches scrollLimit, when the camera
            // sits at the left edge with the player left of zero, while swinging, when dead, or
            // once the player is below y -1.
            velocity.x = 0;
        } else if (scrollEnabled) {
            // diffX is the camera's lead over the player in pixels; a positive value means the
            // camera is to the right of the player.
            float diffX = (worldView.camera.position.x - playerBody.getX()) * 32f;
            // Moving right, the scroll speed depends on that lead: over 200 the camera stops and
            // waits, over 120 it uses 0.8 times the body speed but at least 1, over 40 it uses 0.9
            // times but at least 2, and closer it uses 1.2 times; a body speed of 3 with a lead of
            // 80 gives max(2.7, 2) = 2.7.
            if (playerBody.getBodyVelocityX() > 0.001f) {
                if (diffX > 200.0f) {
                    velocity.x = 0;
                } else if (diffX > 120.00001f) {
                    velocity.x = Math.max(playerBody.getBodyVelocityX() * 0.8f, 1.0f);
                } else if (diffX > 40.0f) {
                    velocity.x = Math.max(playerBody.getBodyVelocityX() * 0.9f, 2.0f);
                } else {
                    if (Math.abs(playerBody.getBodyVelocityX()) < 0.01f) {
                        velocity.x = 0;
                    } else {
                        velocity.x = playerBody.getBodyVelocityX() * 1.2f;
                    }
                }
            } else if (playerBody.getBodyVelocityX() < -0.001f) {
                // Moving left mirrors these tiers with negative bounds, using min in place of max.
                if (diffX < -200.0f) {
                    velocity.x = 0;
                } else if (diffX < -120.00001f) {
                    velocity.x = Math.min(playerBody.getBodyVelocityX() * 0.8f, -1.0f);
                } else if (diffX < -40.0f) {
                    velocity.x = Math.min(playerBody.getBodyVelocityX() * 0.9f, -2.0f);
                } else {
                    if (Math.abs(playerBody.getBodyVelocityX()) < 0.01f) {
                        velocity.x = 0;
                    } else {
                        velocity.x = playerBody.getBodyVelocityX() * 1.2f;
                    }
                }
            } else {
                velocity.x = 0;
            }
            // Scroll is applied in whole pixels: a speed of 2 at delta 1/60 gives a dX of about
            // 1.067, so 1 pixel moves now and about 0.067 is carried.
            final float dX = velocity.x * delta * 32f;
            final float absX = MathUtils.floor(Math.abs(dX));
            float scrollX = (velocity.x <= 0 ? -1 : 1) * absX;
            // keep the fractional part and move whole pixels once it exceeds one
            subPixelCarry = dX - scrollX + subPixelCarry;
            // Once the carry passes one pixel, one extra pixel is moved in the carry's sign and
            // taken off the carry; in the example this happens on the fifteenth frame.
            if (Math.abs(subPixelCarry) > 1f) {
                final float step = MathUtils.floor(Math.abs(subPixelCarry)) * subPixelCarry <= 0 ? -1 : 1;
                scrollX += step;
                subPixelCarry -= step;
            }
            camera.position.x += scrollX;
            camera.update();
            // The world scrolls by the same distance converted to units, and the parallax
            // background receives the pixel step and the camera x minus 400.
            worldView.scrollBy(scrollX / 32f);
            levelStage.updateParallaxBackground(scrollX, camera.position.x - 400);
        } else {
            // With scrolling disabled the camera advances at a fixed 2 units per second, 64
            // pixels, using the same pixel carry.
            velocity.set(2, 0);
            final float dX = velocity.x * delta * 32f;
            final float absX = MathUtils.floor(Math.abs(dX));
            float scrollX = (velocity.x <= 0 ? -1 : 1) * absX;
            // keep the fractional part and move whole pixels once it exceeds one
            subPixelCarry = dX - scrollX + subPixelCarry;
            if (Math.abs(subPixelCarry) > 1f) {
                final float step = MathUtils.floor(Math.abs(subPixelCarry)) * subPixelCarry <= 0 ? -1 : 1;
                scrollX += step;
                subPixelCarry -= step;
            }
            camera.position.x += scrollX;
            camera.update();
            worldView.scrollBy(scrollX / 32f);
            levelStage.updateParallaxBackground(scrollX, camera.position.x - 400);
        }
    }

    public final void updateActors(final float delta) {
        // Only the player's actor is advanced here.
        max.act(delta);
    }

    public final void resetControls() {
        // Returns to PLAYING, drops any shake, restarts the level music when the theme names one,
        // restarts the timer, and releases every direction and jump input plus the HUD buttons, so
        // no input stays held across the transition.
        phase = PhaseState.PLAYING;
        shake = null;
        try {
            String musicPath = levelStage.getLevel().theme.music;
            if( musicPath != null && !musicPath.equals("")){
                SoundManager.getInstance().playMusic(musicPath, true);
            }
        } catch (NullPointerException ex) {
            System.out.println("play NullPointerException : " + ex);
        }
        timer.start();
        levelStage.leftReleased();
        levelStage.downReleased();
        levelStage.rightReleased();
        levelStage.jumpReleased();
        if (levelStage.getHUDStage() != null) {
            levelStage.getHUDStage().releaseButtons();
        }
    }

    public final void keyCReleased() {
    }

    public final void pause() {
        // Saves the phase for resume() to restore, then stops the timer and pauses the music.
        savedPhase = phase;
        phase = PhaseState.PAUSED;
        timer.stop();
        SoundManager.getInstance().setMusicPaused(true);
    }

    public final void revive(final int newLifeState) {
        lifeState = newLifeState;
        // Any state other than NORMAL, DEAD included, restores the big texture and standing size.
        if (!isNormal()) {
            max.setTextureAsBigMax();
            playerBody.standSize();
        }
    }

    public final void resetLevel() {
        coinCount = 0;
        lifeState = LifeState.NORMAL;
    }

    public final void resume() {
        phase = savedPhase;
        SoundManager.getInstance().setMusicPaused(false);
        timer.start();
    }

    private PlayerController() {
        scheduledActors = new ArrayList<ScheduledTask>();
    }

    public final void startInvincibility() {
        // Sets the invincibility time to 15, cancels any hurt blink, and replaces the level music
        // with the invincible track, which plays without looping.
        invincibleTimer = 15;
        hurtTimer = 0;
        max.startBlinkEffect();
        SoundManager.getInstance().stopMusic();
        SoundManager.getInstance().playMusic("audio/music/invincible.mp3", false);
    }

    public final boolean isInvincible() {
        return invincibleTimer > 0;
    }

    public final boolean canControlPlayer() {
        // Control is refused while the player is invincible or hurt, or while the stage is
        // stopped.
        return !isInvincible() && !isHurt() && !levelStage.isStop();
    }

    public final void startHurtBlink(final float duration) {
        hurtTimer = duration;
        max.startBlinkEffect();
    }

    public final boolean isHurt() {
        return hurtTimer > 0;
    }

    public static PlayerController getInstance() {
        // Creates the single instance on the first call, without synchronization.
        if (instance == null) instance = new PlayerController();
        return instance;
    }

    /**
     * Life states as int constants compared with ==; they are values for lifeState and never
     * instances.
     */
    public static final class LifeState {

        public static final int NORMAL = 1;

        public static final int POWERED = 2;

        public static final int SHRUNK = 3;

        public static final int DEAD = 4;

        private static final int[] VALUES = new int[]{
                NORMAL,
                POWERED,
                SHRUNK,
                DEAD
        };

        protected LifeState() {
        }
    }

    /**
     * Phase constants for the phase field; each value selects one block of update().
     */
    public static final class PhaseState {

        public static final int EXITING_PIPE = 1;

        public static final int ENTERING_PIPE = 2;

        public static final int CLIMBING = 3;

        public static final int FALLEN = 4;

        public static final int LEVEL_CLEAR = 5;

        public static final int PAUSED = 6;

        public static final int PLAYING = 7;

        private static final int[] VALUES = new int[]{
                EXITING_PIPE,
                ENTERING_PIPE,
                CLIMBING,
                FALLEN,
                LEVEL_CLEAR,
                PAUSED,
                PLAYING
        };

        protected PhaseState() {
        }
    }

    /**
     * Motion constants in left and right pairs, plus FALLING and TRANSFORMING, which carry no
     * facing.
     */
    public static final class MotionState {

        public static final int RUN_LEFT = 1;

        public static final int IDLE_LEFT = 2;

        public static final int SLIDE_LEFT = 3;

        public static final int DUCK_LEFT = 4;

        public static final int JUMP_LEFT = 5;

        public static final int SWIM_LEFT = 6;

        public static final int RUN_RIGHT = 7;

        public static final int IDLE_RIGHT = 8;

        public static final int SLIDE_RIGHT = 9;

        public static final int DUCK_RIGHT = 10;

        public static final int JUMP_RIGHT = 11;

        public static final int SWIM_RIGHT = 12;

        public static final int FALLING = 13;

        public static final int TRANSFORMING = 14;

        private static final int[] VALUES = new int[]{
                RUN_LEFT,
                IDLE_LEFT,
                SLIDE_LEFT,
                DUCK_LEFT,
                JUMP_LEFT,
                SWIM_LEFT,
                RUN_RIGHT,
                IDLE_RIGHT,
                SLIDE_RIGHT,
                DUCK_RIGHT,
                JUMP_RIGHT,
                SWIM_RIGHT,
                FALLING,
                TRANSFORMING
        };

        protected MotionState() {
        }
    }
}
