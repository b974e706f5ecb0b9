/*
 * Runs one game level as a stage. load builds the level from a map file, hands the physics world
 * and camera to the PlayerController singleton, turns map objects into actors, triggers and
 * groups, and then switches to play. Each act call branches on levelState: in play it updates the
 * player controller, steps physics at a fixed rate, acts the actors and tests each trigger against
 * the player rectangle. draw paints parallax layers, the tile map, actors, the foreshadow and
 * optional water, in that order. Input methods only set flags on the inner Controller, which turns
 * them into speeds read by the physics update. draw and the jump methods use parallax_bg and
 * world, which exist only after load.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.zensalix.supermaxadventure.entity.Behavior;
import com.zensalix.supermaxadventure.entity.Motion;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.PlayerActor;
import com.zensalix.supermaxadventure.screen.GameScreen;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.Level;
import com.zensalix.supermaxadventure.level.LevelTrigger;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.MapSettings;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.actor.ActorGroup;
import com.zensalix.supermaxadventure.actor.GameActor;
import com.zensalix.supermaxadventure.actor.GameActorFactory;
import com.zensalix.supermaxadventure.actor.GroupActor;
import com.zensalix.supermaxadventure.actor.ItemBrick;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.PipeSymbol;
import com.zensalix.supermaxadventure.actor.group.Group;
import com.zensalix.supermaxadventure.actor.group.GroupFactory;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.resource.WorldMapController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NewLevelStage extends StackStage {
	/**
	 * play runs the full simulation, stop only updates the player's actors, player_fall steps only
	 * the player body, and pause does nothing. resume lasts one act call: it unfreezes bodies and
	 * turns into play.
	 */
	public static enum LEVEL_STATE {
		play, stop, pause, resume, player_fall
	}
	
	private Level level;
	
	/**
	 * Taken from level.world on each load; its excluded member is the player body that the input
	 * methods drive.
	 */
	private PhysicsWorld world;
	private TiledMapRenderer levelRenderer;
	private OrthographicCamera levelCamera;
	
	// accumulated time not yet simulated by the physics world
	private float accumulator = 0;
	private Controller controller;
	
	/**
	 * Time of the previous act call, read only by the debug timing prints and overwritten on every
	 * act.
	 */
	private long start;

	// List of tiggers in the current level that can update player's state
	// or scene's state 
	private List<LevelTrigger> triggers;
	
	// The parallax background image
	private ParallaxBackground parallax_bg;
	/**
	 * Null when the level theme has no water; rebuilt on every load.
	 */
	private WaterSurface waterSurface;
	LEVEL_STATE levelState;

	/**
	 * Controller of the player and the world when the game is running
	 */
	class Controller {
		// Controller state and parameters
		public float horizontalSpeed;
		/**
		 * -2 while crouching, 2 while climbing, otherwise 0; crouching wins if both flags are set.
		 */
		public float verticalSpeed;
		public float runHorizontalSpeed ; 
		public float walkHorizontalSpeed ; 
		
		/**
		 * While true, horizontal speed is forced to 0, and the left, right, run and jump press
		 * methods ignore input.
		 */
		public boolean isCrouch = false;
		public boolean isClimb = false;
		public boolean isJumping = false;
		
		public boolean mvLPressed = false;
		public boolean mvRPressed = false;
		public boolean runPressed = false;
		
		public Controller() {
			this.runHorizontalSpeed = 1.2f ; 
			this.walkHorizontalSpeed = 0.6f ; 
		}

		/**
		 * Reset controller to all released, no horizontal speed state
		 */
		public void reset() {
			// isClimb and verticalSpeed are not cleared here; the next update recomputes
			// verticalSpeed from isClimb.
			this.horizontalSpeed = 0.0f;
			this.isCrouch = false;
			this.isJumping = false;
			
			this.mvLPressed = false;
			this.mvRPressed = false;
			this.runPressed = false;
		}

		/*
		 * Update the controller
		 */
		public void update() {
			// The horizontal speed will be still
			// unless one of the movement key is pressed
			
			float spd = runPressed ? runHorizontalSpeed : walkHorizontalSpeed ; 
			
			// Right and left add opposite amounts, so holding both gives 0. For example, right
			// with run held gives 1.2, and right alone gives 0.6.
			float hspd = 0;
			if (mvRPressed && !isCrouch) {
				hspd += spd;
			}
			if (mvLPressed && !isCrouch) {
				hspd -= spd;
			}

			this.horizontalSpeed = hspd;
			this.verticalSpeed = (isCrouch || isClimb) ? 
					(isCrouch ? -2f : 2f ) : 0 ; 
		}
	}

	
	/**
	 * Constructor.
	 */
	public NewLevelStage() {
		super();
		
		setAttribute(SS_DISPOSE_BYSELF);
		controller = new Controller();
		// Starts in stop, so act only updates the player's actors until load switches the state to
		// play.
		levelState = LEVEL_STATE.stop;
		start = System.currentTimeMillis();
	}
	
	
	@Override
	public void act(float delta) {
		if (debug) {
			if(System.currentTimeMillis() - start > 20)
				System.out.println("******* stage update: " + (System.currentTimeMillis() - start));
		}
		start = System.currentTimeMillis();
		// In play the order matters: the player controller updates first, then physics consumes
		// the input speeds, then actors act, and triggers see the player rectangle after all of
		// that.
		if (levelState == LEVEL_STATE.play) {
			PlayerController.getInstance().update(delta);
			updatePhysicWorld(delta);

			if(debug) {
				box2dStart = System.currentTimeMillis();
				if (box2dStart - start > 7)
					System.out.println("@@@@ update box2d world: " + (box2dStart - start));
			}

			super.act(delta);
			// Each trigger receives the player actor's rectangle and this stage, so a trigger can
			// change the stage state during this loop.
			Iterator<LevelTrigger> iter = triggers.iterator();
			while (iter.hasNext()) {
				LevelTrigger trigger = iter.next();
				trigger.update(PlayerController.getInstance().max.getRect(), NewLevelStage.this);
			}
			if(debug) {
				actStart = System.currentTimeMillis();
				if (actStart - box2dStart > 2)
					System.out.println("#### call actor act: " + (actStart - box2dStart));
			}
		}
		else if (levelState == LEVEL_STATE.stop){
			// Physics is not stepped while stopped; only the PlayerController's actors keep
			// animating.
			PlayerController.getInstance().updateActors(delta);
		}
		else if (levelState == LEVEL_STATE.player_fall) {
			// update player's state and physic
			PlayerController.getInstance().update(delta);
			
			// The other bodies were frozen by playerFall, so only the player body moves here.
			updatePlayerPhysic(delta);
			PlayerController.getInstance().updateActors(delta);
		}
		else if (levelState == LEVEL_STATE.pause) {
			// Do nothing when pausing
		}
		else if (levelState == LEVEL_STATE.resume) {
			// The bodies frozen in playerFall are unfrozen, and the next act call runs the full
			// play branch.
			levelState = LEVEL_STATE.play;
			
			world.unfreezeBodies();
		}
	}
	
	private boolean debug = false;
	private long drawStart;
	private long box2dStart;
	private long actStart;
	
	
	@Override
	public void draw() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		// color buffer bit
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The background is drawn before the tiles, which come before the actors; the foreshadow
		// comes after the actors so it covers them, and the water comes last.
		this.parallax_bg.render(getBatch());
		levelRenderer.setView(levelCamera);
		levelRenderer.render();
		super.draw();
		if(debug) {
			drawStart = System.currentTimeMillis();
			if (drawStart - actStart > 7)
				System.out.println("$$$$ call actor draw: " + (drawStart - actStart));
		}
		this.parallax_bg.renderForeShadow(getBatch());
		
		if (this.waterSurface != null) {
			if (levelState == LEVEL_STATE.play) {
				// The water surface receives the player's horizontal velocity only during play; in
				// every other state it receives 0.
				this.waterSurface.render(PlayerController.getInstance().velocity.x, Gdx.graphics.getDeltaTime());
			} else {
				this.waterSurface.render(0, Gdx.graphics.getDeltaTime());
			}
		}
	}
	
	/**
	 * Load a level
	 * @param levelId identification of level
	 */
	public void load(final int levelId) {

		// Level 0 is the tutorial, loaded from a fixed map path, and levelComplete is set true
		// right after loading. Any other id gets its map path from WorldMapController.
		if (levelId == 0) {
			GameServicesProxy.getInstance().onLevelStart(0) ; 
			load(0, "map/tutorial.tmx");
			PlayerController.getInstance().levelComplete = true ; 
			return ; 
		}
		GameServicesProxy.getInstance().onLevelStart(levelId) ; 
		load(levelId, WorldMapController.getInstance().getLevel(levelId).mapFilePath);
	}
	
	
	public void load(int levelId, String mapName) {
		// setupCamera must run after Level.create because it reads level.map. It must also run
		// before scrollCamera, because it is what gives PlayerController the new camera.
		level = Level.create(levelId, mapName);
		
		world = level.world;
		setupCamera();
		
		PlayerController.getInstance().playerBody = world.excluded;
		PlayerController.getInstance().worldView = world;
		
		PlayerController.getInstance().scrollCamera();
		
		// A player who died in the previous attempt starts this level in the NORMAL state.
		if (PlayerController.getInstance().lifeState == PlayerController.LifeState.DEAD) {
			PlayerController.getInstance().lifeState = PlayerController.LifeState.NORMAL;
		}
		PlayerController.getInstance().resetMotion();
		controller.reset();
		
		// A fresh list is created before createGameActor fills it, so triggers from a previous
		// level are dropped.
		triggers = new ArrayList<LevelTrigger>();
		createGameActor();

		// The previous level's water surface is disposed before the new theme decides whether
		// water exists.
		if (this.waterSurface != null) {
			this.waterSurface.dispose();
			this.waterSurface = null;
		}
		
		if (level.theme.getWater() != null) {
			this.waterSurface = new WaterSurface(level.theme.getWater(), level.theme.waterHeight);
		}
		
		// Set the game state to play
		levelState = LEVEL_STATE.play;
	}
	
	/**
	 * Tears down the actors, physics world and map, zeros the coin count, then rebuilds through
	 * load(int). For level 0 this reloads the tutorial and sets levelComplete again.
	 */
	public void reset() {
		
		clear();
		world.dispose();
		PlayerController.getInstance().resetMotion();
		PlayerController.getInstance().coinCount = 0;
		PlayerController.getInstance().lifeState = PlayerController.LifeState.NORMAL;
		
		if (level.map != null)
			level.map.dispose();
		load(level.levelId);
		controller.reset();
		levelState = LEVEL_STATE.play;
	}	
	
	public Level getLevel() {
		return level;
	}
	
	private void setupCamera() {
		
		// Sets an 800x480 virtual view with the camera centred at (400, 240), so the bottom-left
		// of the view is the map origin.
		levelCamera = new OrthographicCamera(800, 480);
		levelCamera.position.set(levelCamera.viewportWidth * 0.5f, levelCamera.viewportHeight * 0.5f, 0);
		levelCamera.update();
		
		// Stretch scaling fills the whole screen with the 800x480 view without keeping the aspect
		// ratio.
		com.badlogic.gdx.utils.viewport.ScalingViewport viewport = new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, 
				800, 480, levelCamera);
		setViewport(viewport);
		
		// Any renderer from a previous load is disposed before being replaced.
		if (levelRenderer != null)
			((OrthogonalTiledMapRenderer) levelRenderer).dispose();
		levelRenderer = new OrthogonalTiledMapRenderer(level.map);		
		PlayerController playerController = PlayerController.getInstance();
		playerController.camera = levelCamera;
		playerController.velocity = new Vector2(0, 0);
		// The level size is read through PlayerController's levelStage, not through this stage's
		// field, so that reference must point at this stage once level is set.
		playerController.scrollLimit = playerController.levelStage.getLevel().mapSize.x;
		// map width in tiles of 32 pixels
		playerController.rightBound = playerController.scrollLimit / 32.0f;
		playerController.scrollEnabled = level.theme.cameraFollowPlayer;
	}
	
	
	/**
	 * Create the game's actors from the objects of the level
	 */
	private void createGameActor() {
		
		// Set when the player is placed at a pipe; the z-order change waits until every actor has
		// been added.
		boolean needToBringPipeSensorToFront = false;
		
		if (this.parallax_bg != null)
			this.parallax_bg.dispose();
		// A null or empty theme path gives a null texture, and ParallaxBackground then skips that
		// layer.
		this.parallax_bg = new ParallaxBackground(
				level.theme.background != null && !"".equals(level.theme.background)  
					? MapSettings.loadTexture(level.theme.background) : null,
				level.theme.foreground != null && !"".equals(level.theme.foreground) 
					? MapSettings.loadTexture(level.theme.foreground) : null,
				level.theme.foreShadow != null && !"".equals(level.theme.foreShadow) 
					? MapSettings.loadTexture(level.theme.foreShadow) : null);
		
		// Group maps are local to this call, so groups are rebuilt on each load and keyed by the
		// GroupTag property.
		HashMap<String, ActorGroup> actorGroups = new HashMap<String, ActorGroup>();
		HashMap<String, Group> groups = new HashMap<String, Group>();
		
		for (MapObject mobj : level.objects) {
			// Triggers are not added as actors; act drives them by calling update.
			if (mobj instanceof LevelTrigger) {
				triggers.add((LevelTrigger) mobj);
			}
			else {
				GameActor actor = GameActorFactory.build(mobj);
				// Manage the special actor
				if (actor instanceof ItemBrick
						&& mobj.item != null) {
					// The special item that need to be specify
					mobj.item.item = ((ItemBrick) actor);
				}
				
				// Every built actor joins the stage before the pipe and group handling, so grouped
				// actors are both stage children and group members.
				addActor(actor);
				
				if (actor instanceof PipeSensor) {
					PipeSensor pipeSensor = (PipeSensor) actor;
					// A pipe sensor with no To property is an arrival point; the player is placed
					// there only when its PosTag equals nextLevelName.
					if (mobj.getProperty("To") == null) {
						
						if (pipeSensor.get("PosTag").equals(PlayerController.getInstance().nextLevelName)) {
							// Found the entrance or exit of the player
							// Put the player at the position of the pipe sensor
							PlayerController playerController = PlayerController.getInstance();
							playerController.playerBody.freezeBody();
							String dir = pipeSensor.get("Dir");
							// Dir picks the start edge and the exit velocity. UP starts at the
							// sensor's bottom moving up at 1.5, DOWN starts at the top moving
							// down, RIGHT starts at the left edge and LEFT starts at the right
							// edge.
							if (dir.equals("UP")) {
								SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
								playerController.playerBody.getBody().setLinearVelocity(0.0f, 1.5f);
								playerController.playerBody.getBody().setTransform(pipeSensor.getBodyX(), pipeSensor.getBodyBottom(), 0.0f);
							}
							else if (dir.equals("DOWN")) {
								SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
								playerController.playerBody.getBody().setLinearVelocity(0.0f, -1.5f);
								playerController.playerBody.getBody().setTransform(pipeSensor.getBodyX(), pipeSensor.getBodyTop(), 0.0f);
							}
							else if (dir.equals("RIGHT")) {
								SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
								playerController.playerBody.getBody().setLinearVelocity(1.5f, 0.0f);
								playerController.playerBody.getBody().setTransform(pipeSensor.getBodyLeft(), pipeSensor.getBodyY(), 0.0f);
							}
							else if (dir.equals("LEFT")) {
								SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
								playerController.playerBody.getBody().setLinearVelocity(-1.5f, 0.0f);
								playerController.playerBody.getBody().setTransform(pipeSensor.getBodyRight(), pipeSensor.getBodyY(), 0.0f);
							}
							// The camera is scrolled only when the player's x is at least 12.5;
							// otherwise it keeps the position set in setupCamera.
							if (playerController.playerBody.getX() >= 12.5f) {
								playerController.scrollCamera();
							}
							playerController.playerBody.pipe = pipeSensor.getBody();
							playerController.phase = PlayerController.PhaseState.ENTERING_PIPE;
							// 400 is half the 800-wide view, so the parallax restarts at the
							// view's left edge.
							playerController.levelStage.resetParallaxBackground(playerController.camera.position.x - 400.0f);
							playerController.motion = PlayerController.MotionState.IDLE_RIGHT;

							// Do not bring to front now, just bring the player's actor to front
							// the pipe sensor need to be brought to front too, but it should be
							// in front of the player's actor
							needToBringPipeSensorToFront = true;
						}
						
					}
					else if ("END".equals(mobj.getProperty("To"))) {
						// The end of the pipe has no guide symbol
					}
					else if (mobj.getProperty("Guide") != null) {

						// Frames for the guide symbol; if Dir is neither DOWN nor RIGHT, the array
						// stays empty.
						com.badlogic.gdx.utils.Array array = new com.badlogic.gdx.utils.Array<>();
						
						if ("DOWN".equals(mobj.getProperty("Dir"))) {
							array.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_down));
						}
						else if ("RIGHT".equals(mobj.getProperty("Dir"))) {
							array.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));
						}
						com.badlogic.gdx.graphics.g2d.Animation anim = new com.badlogic.gdx.graphics.g2d.Animation(0.01f, array);
						
						addActor(new PipeSymbol(pipeSensor, anim));
					}

				}

				// The first actor with a given GroupTag creates the ActorGroup and adds it to the
				// stage once; later actors with the same tag join it. A missing tag maps to the
				// null key, so all untagged GroupActors share one group.
				if (actor instanceof GroupActor) {
					// The actor is grouped togerther so all of actor inside one group
					// will behave the same way
					String groupID = (String) mobj.properties.get("GroupTag");
					
					ActorGroup group = null;
					if (actorGroups.containsKey(groupID)) {
						group = actorGroups.get(groupID);
					}
					else {
						group = new ActorGroup(groupID);
						actorGroups.put(groupID, group);
						addActor(group);
					}
					
					group.addActor((GroupActor)actor);
				}
				else if (mobj.properties.containsKey("Group")) {
					// This kind of group will contains a list of actors which will
					// behave differently ( depend on actual actor cast )
					String groupID = (String) mobj.properties.get("GroupTag");
					
					Group group = null;
					if (groups.containsKey(groupID)) {
						group = groups.get(groupID);
					}
					else {
						// Groups built by GroupFactory receive this stage but are not added to it
						// as actors here.
						group = GroupFactory.build(groupID, this);
						
						groups.put(groupID, group);
					}
					
					group.addActor(actor);
				}
			}
		}
		
		if (needToBringPipeSensorToFront) {
			// Runs after every actor is in place, so the player's actor ends up drawn beneath the
			// pipe it is leaving.
			PlayerController.getInstance().max.setZIndexBelowPipe();
		}
	}

	
	private void updatePhysicWorld(final float delta) {
		
		// Refreshes horizontalSpeed and verticalSpeed from the current flags before they are read
		// below.
		controller.update();

		// Update the horizontal motion of the player
		PlayerActor playerActor = world.excluded;
		float horizontalInput = controller.horizontalSpeed;
		
		// While swinging, a new input starting from rest zeroes strokeCount. alive is true only
		// when the old and new inputs share a sign: 0.6 then 1.2 gives true, while 0.6 then -0.6
		// gives false.
		if (playerActor.state==PlayerActor.State.SWINGING) {
			if (playerActor.moveInput == 0 && horizontalInput != 0) {
				playerActor.strokeCount =  0;
			}
			if (playerActor.moveInput * horizontalInput > 0) {
				playerActor.alive = true ; 
			}
			else {
				playerActor.alive = false ; 
			}
		}
		// Stored only after the comparison above, which needs the previous value.
		playerActor.moveInput = horizontalInput;
		
		world.excluded.swingSpeed = controller.verticalSpeed ; 
        
        // Fixed 1/60 s steps; leftover time carries over in accumulator. For example, a delta of
        // 0.04 with an empty accumulator runs two steps and keeps about 0.0067.
        final float timeStep = 0.016666668f;
        accumulator += delta;

        while (accumulator >= timeStep) {
            // Behaviors update before each world step and reset after it, so each step sees one
            // round of behavior input.
            for (Behavior b : world.updatables) {
            	b.update();
            }
            world.step();
            
            accumulator -= timeStep;
            // The walk runs from the end, so appended neighbours and the removal of the current
            // entry do not disturb entries still to be visited. Neighbours added here are handled
            // on the next step.
            for (int i = world.pendingObjects.size - 1; i >= 0; i--) {
            	Motion m = world.pendingObjects.get(i);
            	if (m.isActive()) {
            		m.reset();
            		if (m.next()!= null) {
            			world.pendingObjects.add(m.next());
            		}
            		if (m.previous()!= null) {
            			world.pendingObjects.add(m.previous());
            		}

            		world.pendingObjects.removeValue(m, true);
            	}
            }
            for (Behavior b : world.updatables) {
            	b.reset();
            }
        }
	}

	private void updatePlayerPhysic(float delta) {
		// Update the horizontal motion of the player
		world.excluded.moveInput = controller.horizontalSpeed;
		
        // Shares accumulator with updatePhysicWorld, so time is neither lost nor counted twice
        // when switching states; only the player body is updated and reset.
        final float timeStep = 0.016666668f;
        accumulator += delta;

        while (accumulator >= timeStep) {
            world.excluded.update();
            world.step();
            
            accumulator -= timeStep;

            world.excluded.reset();
        }
	}
	
	/**
	 * Update the parallax background
	 * @param cameraX
	 */
	public void updateParallaxBackground(float delta, float cameraX){
		parallax_bg.update(delta, cameraX);
	}
	
	public void resetParallaxBackground(float x) {
		parallax_bg.setX(x);
	}
	
	/**
	 * Goes straight to play without unfreezing bodies, unlike playerRevive, which passes through
	 * resume.
	 */
	public void resumeStage() {
		this.levelState = LEVEL_STATE.play;
	}
	
	public void pauseStage() {
		this.levelState = LEVEL_STATE.pause;
	}
	
	public void stopStage(){
		this.levelState = LEVEL_STATE.stop;
	}
	
	public boolean isStop() {
		return this.levelState == LEVEL_STATE.stop;
	}

	public boolean isPaused() {
		return this.levelState == LEVEL_STATE.pause;
	}
	
	public void playerFall() {

		// Freezes every updatable except the player body, so only the player keeps moving while
		// falling.
		for (Behavior b : world.updatables) {
			if (b != world.excluded)
				b.freeze();
		}
		
		levelState = LEVEL_STATE.player_fall;
		// Held keys are cleared so they do not carry over after the fall.
		controller.reset();
	}
	
	/**
	 * Let the player revive
	 */
	public void playerRevive() {
		// Reset the start position of the parallax bg to 400px before the camera
		resetParallaxBackground(this.levelCamera.position.x - 400);
		// The next act call unfreezes the bodies frozen by playerFall and returns to play.
		levelState = LEVEL_STATE.resume;
		controller.reset();
	}
	
	public void leftPressed() {
		if (!controller.isCrouch) {
			controller.mvLPressed = true;
			controller.update();
		}
	}
	
	public void leftReleased() {
		controller.mvLPressed = false;
		controller.update();
	}
	
	public boolean isLeftPressed() {
		return !controller.isCrouch && controller.mvLPressed;
	}

	public void rightPressed() {
		if (!controller.isCrouch) {
			controller.mvRPressed = true;
			controller.update();
		}
	}
	
	public void rightReleased() {
		controller.mvRPressed = false;
		controller.update();
	}
	
	public boolean isRightPressed() {
		return !controller.isCrouch && controller.mvRPressed;
	}
	
	public void downPressed() {
		// Crouching makes the next update zero the horizontal speed and set the vertical speed to
		// -2.
		controller.isCrouch = true;
		controller.update();
	}

	public void downReleased() {
		controller.isCrouch = false;
		controller.update();
	}
	
	public boolean isDownPressed() {
		return controller.isCrouch;
	}
	
	public void upPressed() {
		controller.isClimb = true;
		controller.update();
	}
	
	public void upReleased() {
		controller.isClimb = false;
		controller.update();
	}
	
	public boolean isUpPressed() {
		return controller.isClimb;
	}
	
	public void jumpPressed() {
		if (!controller.isCrouch) {
			// Cause jump
			controller.isJumping = true;
			PlayerActor playerActor = world.excluded;

			// While hanging or charging, a press requests a launch. Otherwise it starts charging
			// and asks to grab, and a ready rope is cleared with its timer restarted.
			if (playerActor.state == PlayerActor.State.HANGING || playerActor.state==PlayerActor.State.CHARGING){
				if (!playerActor.wantsLaunch){
					playerActor.wantsLaunch=true;
				}
			}
			else {
				playerActor.charging = true;
				playerActor.wantsGrab = true ;
				if (playerActor.ropeReady){
					playerActor.ropeReady = false;
					playerActor.ropeTimer = 0;
				}
			}
			controller.update();
		}
	}
	
	public void jumpReleased() {
		controller.isJumping = false;
		PlayerActor playerActor = world.excluded;
		// While hanging, releasing jump keeps charging and wantsGrab as they are.
		if (playerActor.state != PlayerActor.State.HANGING) {
			playerActor.charging = false;
			playerActor.wantsGrab = false ; 
		}
		controller.update();
	}
	
	public boolean isJumpPressed() {
		return controller.isJumping && !controller.isCrouch;
	}

	public void runPressed() {
		if (!controller.isCrouch) {
			controller.runPressed = true;
			controller.update();
		}
	}
	
	public void runReleased() {
		controller.runPressed = false;
		controller.update();
	}

	public HUDStage getHUDStage(){
		// Assumes the owning screen is a GameScreen; any other screen type fails the cast.
		return ((GameScreen)getScreen()).hudStage;
	}
	
	public void revive(){
		resumeStage();
	}
	
	@Override
	public void dispose() {
		// Releases the physics world, map renderer, tile map, water surface and parallax textures
		// after the stage's own disposal.
		System.out.println("NewLevelStage dipose"); 
		super.dispose();
		world.dispose();
		((OrthogonalTiledMapRenderer) levelRenderer).dispose();
		if (level.map != null)
			level.map.dispose();
		if (this.waterSurface != null)
			this.waterSurface.dispose();
		this.parallax_bg.dispose();
	}
}
