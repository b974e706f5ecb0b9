/*
 * Drives the level's tutorial and zone triggers: each instance is a map rectangle whose triggered
 * and completed flags live in two static maps keyed by trigger name, so triggers can read each
 * other's state. Each frame `update` recomputes this trigger's flags: level-one triggers follow
 * whether the player is inside, while level-two triggers combine the flags of the triggers named
 * in their Level1, Level2 and Level3 lists. The method then compares the new flags with the ones
 * taken at its start, and on a change it shows hints, plays sounds, spawns coins, bricks or
 * enemies, or toggles HUD buttons, selected by the trigger's numeric index. Shared static actors
 * make each spawn happen once while the field still holds it.
 */
package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.GameActor;
import com.zensalix.supermaxadventure.actor.GameActorFactory;
import com.zensalix.supermaxadventure.actor.ItemBrick;
import com.zensalix.supermaxadventure.actor.Snail;
import com.zensalix.supermaxadventure.actor.Snake;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.entity.SplittingPlatform;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

import java.util.HashMap;

public final class LevelTrigger extends MapObject {

	private com.badlogic.gdx.math.Rectangle playerBounds;

	/**
	 * Kept so the animation actions below, which run later inside actor updates, can reach the HUD
	 * stage and camera.
	 */
	private NewLevelStage stage;

	/**
	 * Static so trigger 2 can remove the stone that trigger 0 spawned.
	 */
	static GameActor stoneActor;

	/**
	 * Shared by all instances; a null slot means "not spawned yet", so the guarded spawns below
	 * run once while the slot is filled.
	 */
	static GameActor[] coinColumn = new GameActor[3];
	static GameActor[] coinRow = new GameActor[5];
	static Snake snake;
	static Snail snail;
	static ItemBrick[] itemBricks = new ItemBrick[2];
	/**
	 * Built when the class loads, so the asset manager must already hold these textures before
	 * LevelTrigger is first touched.
	 */
	static com.badlogic.gdx.scenes.scene2d.ui.Image fingerHint = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance()
			.getTextureRegion(TexturePath.finger));
	static com.badlogic.gdx.scenes.scene2d.ui.Image touchHint = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance()
			.getTextureRegion(TexturePath.touch));
	static com.badlogic.gdx.scenes.scene2d.ui.Image holdHint = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance()
			.getTextureRegion(TexturePath.hold));

	/**
	 * Every constructed trigger adds its own name to both maps, and any name in a Level1/2/3 list
	 * must be constructed before update reads it, because the lookups unbox the stored Boolean.
	 */
	static HashMap<String, Boolean> completed = new HashMap<String, Boolean>();
	static HashMap<String, Boolean> triggered = new HashMap<String, Boolean>();

	private boolean hasBackground = true;
	
	private String triggerName;

	private int triggerIndex;
	
	private int levelType;

	/**
	 * Level1 triggers decide when this one turns on or off, Level2 triggers must all be completed
	 * for the pending start, and Level3 triggers keep this one on and decide its completion.
	 */
	private Array<String> level1Ids = new Array<String>();
	private Array<String> level2Ids = new Array<String>();
	private Array<String> level3Ids = new Array<String>();

	private com.badlogic.gdx.scenes.scene2d.ui.Image hintImage;
	
	/**
	 * Ensures the background is added to the stage only once.
	 */
	private boolean backgroundAdded;

	/**
	 * True until every Level1 trigger has been on at the same time as this one; while true, this
	 * trigger stays on even if Level1 triggers switch off.
	 */
	private boolean pendingLevel1;

	private com.badlogic.gdx.scenes.scene2d.ui.Image background;

	public LevelTrigger(com.badlogic.gdx.maps.MapObject mapObject) {
		super(mapObject);
		triggerName = mapObject.getName();
		type = "Trigger";
		// Takes the number after the first five characters, for example "tutor14" gives 14, so
		// names without a numeric suffix there throw NumberFormatException.
		triggerIndex = Integer.parseInt(triggerName.substring(5));
		
		// The TTYPE property must be present; any value other than "level1" makes this a level-two
		// trigger.
		if (((String) mapObject.getProperties().get("TTYPE"))
				.equals("level1")) {
			levelType = LevelType.LEVEL1;
		} else {
			levelType = LevelType.LEVEL2;
		}
		
		// Trigger tutor0 starts already on, so the first step of the tutorial is active without
		// the player entering it.
		if (triggerName.equals("tutor0")) {
			triggered.put(triggerName, true);
			completed.put(triggerName, false);
		} else {
			triggered.put(triggerName, false);
			completed.put(triggerName, false);
		}
		
		backgroundAdded = false;
		pendingLevel1 = true;
		
		level1Ids = new Array<String>();
		level2Ids = new Array<String>();
		level3Ids = new Array<String>();
		
		// Splits a comma list such as "tutor1,tutor2" into two ids; spaces are not trimmed and
		// stay part of an id.
		if (mapObject.getProperties().get("Level1") != null) {
			level1Ids.addAll(
					((String)mapObject.getProperties().get("Level1")).split(","));
		}
		if (mapObject.getProperties().get("Level2") != null) {
			level2Ids.addAll(
					((String)mapObject.getProperties().get("Level2")).split(","));
		}
		if (mapObject.getProperties().get("Level3") != null) {
			level3Ids.addAll(
					((String)mapObject.getProperties().get("Level3")).split(","));
		}

		if (hasBackground) {
			if (levelType == LevelType.LEVEL2) {
				background = new com.badlogic.gdx.scenes.scene2d.ui.Image(
						NewAssetsManager.getInstance().getTextureRegion(TexturePath.level2BG));
			} else {
				background = new com.badlogic.gdx.scenes.scene2d.ui.Image(
						NewAssetsManager.getInstance().getTextureRegion(TexturePath.level1BG));
			}
			// The background covers exactly the trigger rectangle.
			background.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		
		// Indices without a case keep hintImage null, so only these indices may use it; every hint
		// takes its height from the move texture, and index 14 also takes its width from it.
		switch (triggerIndex) {
		case 14:
			hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hey));
			hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionWidth(), 
					NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
			break;
		case 15:
			hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.jump));
			hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.jump).getRegionWidth(), 
					NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
			break;
		case 16:
			hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.higher));
			hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.higher).getRegionWidth(), 
					NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
			break;
		case 17:
			hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.movejump));
			hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.movejump).getRegionWidth(), 
					NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
			break;
		case 18:
			hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.enemy));
			hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.enemy).getRegionWidth(), 
					NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
			break;
		case 22:
			hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.great));
			hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.great).getRegionWidth(), 
					NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
			break;
		}
	}

	public static final class LevelType {
		public static final int LEVEL1 = 1;
		public static final int LEVEL2 = 2;
		private static final int[] ALL = new int[]{LEVEL1, LEVEL2};
		
		/**
		 * Returns a copy so callers cannot change the shared table.
		 */
		public static int[] values() {
			return ALL.clone();
		}
		
		protected LevelType() {
			
		}
	}

	/**
	 * Must run every frame for each trigger, since all state changes here are detected by
	 * comparing against the values captured just below.
	 */
	public final void update(final Rectangle playerBounds, 
			final NewLevelStage stage) {
		this.playerBounds = playerBounds;
		this.stage = stage;
		
		// Snapshot of the flags before this frame, used by the switches below to act only on a
		// change.
		boolean preTriggered = triggered.get(triggerName);
		boolean preCompleted = completed.get(triggerName);
		
		switch(levelType) {
		case LevelType.LEVEL1:
			if (!backgroundAdded 
					&& hasBackground) {
				backgroundAdded = true;
				stage.addActor(background);
			}
			
			// Rectangle.contains needs the whole player rectangle inside the trigger, so a partial
			// overlap leaves the flag unchanged.
			if (!triggered.get(triggerName)
					&& bounds.contains(playerBounds)) {
				triggered.put(triggerName, true);
			} else if (triggered.get(triggerName)
					&& !bounds.contains(playerBounds)) {
				triggered.put(triggerName, false);
			}
			break;
		case LevelType.LEVEL2:
			// While off, the trigger turns on if any Level1 trigger is on, or if it is still
			// pending and all Level2 triggers are completed, and only if it is not completed yet;
			// an empty Level2 list counts as all completed, and an empty Level1 list counts as
			// none on.
			if (!triggered.get(triggerName)) {
				boolean allCompleted = true;
				
				for (String id : level2Ids) {
					if (!completed.get(id)) {
						allCompleted = false;
						break;
					}
				}
				
				boolean anyTriggered = false;
				for (String id : level1Ids) {
					if (triggered.get(id)) {
						anyTriggered = true;
						break;
					}
				}
				
				if ((anyTriggered || 
						(pendingLevel1 && allCompleted))
						&& !completed.get(triggerName)) {
					triggered.put(triggerName, true);
					
					if (hasBackground) {
						background.setVisible(true);
					}
				}
			} else {
				// Once on, an empty Level1 list counts as all on, which clears the pending flag on
				// the next frame.
				boolean allTriggered = true;
				for (String id : level1Ids) {
					if (!triggered.get(id)) {
						allTriggered = false;
						break;
					}
				}
				
				if (pendingLevel1
						&& allTriggered) {
					pendingLevel1 = false;
				}
				
				// After the pending phase the trigger simply mirrors whether all Level1 triggers
				// are on.
				if (!pendingLevel1) {
					triggered.put(triggerName, allTriggered);
				}
				
				// Any Level3 trigger that is on forces this one back on, overriding the mirror
				// above.
				if (level3Ids.size > 0) {
					for (String id : level3Ids) {
						if (triggered.get(id)) {
							triggered.put(triggerName, true);
							break;
						}
					}
				}
			}
			
			if (triggered.get(triggerName)) {
				
				if (!backgroundAdded 
						&& hasBackground) {
					backgroundAdded = true;
					stage.addActor(background);
					background.setVisible(true);
					// Leaving the switch here delays the completion check to the next frame; the
					// index switches below still run this frame.
					break;
				}
				
				if (!completed.get(triggerName)) {
					
					// With a Level3 list, completion means every Level3 trigger is completed, and
					// the player's position plays no part.
					if (level3Ids.size > 0) {
						completed.put(triggerName, true);
						
						for (String id : level3Ids) {
							if (!completed.get(id)) {
								completed.put(triggerName, false);
								break;
							}
						}
						
						if (completed.get(triggerName)
								|| !triggered.get(triggerName)) {
							if (hasBackground) {
								background.setVisible(false);
							}
						} else {
							if (hasBackground) {
								background.setVisible(true);
							}
						}
						break;
					}
					
					// Without a Level3 list, the trigger completes once the player is fully inside
					// it, which hides the background.
					if (bounds.contains(playerBounds)) {
						completed.put(triggerName, true);
						if (hasBackground) {
							background.setVisible(false);
						}
					} else {
						if (hasBackground) {
							background.setVisible(true);
						}
					}
					
				} else {
					if (hasBackground) {
						background.setVisible(false);
					}
				}
				
			} else if (hasBackground) {
				background.setVisible(false);
			}
			break;
		}
		
		// Per-index effects tied to changes of the triggered flag.
		switch(triggerIndex) {
		case 14:
			if (preTriggered != triggered.get(triggerName)) {
				if (triggered.get(triggerName)) {
					SoundManager.getInstance().stopMusic();
					SoundManager.getInstance().playSound("audio/title.wav", 1F);
					// after two seconds the hint switches to the "move" image
					com.badlogic.gdx.scenes.scene2d.actions.DelayAction delayAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.action(com.badlogic.gdx.scenes.scene2d.actions.DelayAction.class);
					delayAction.setDuration(2f);
					// The delayed moveAction swaps hintImage for the move image, so later removals
					// and repositioning act on the new image.
					delayAction.setAction(moveAction);
					hintImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(delayAction));
					stage.addActor(hintImage);
				} else {
					hintImage.remove();
				}
			} else {
				// Keeps the hint centred on the camera: with the camera at (400, 240) and a 200 by
				// 50 hint, the bounds start at (300, 335).
				hintImage.setBounds(this.stage.getCamera().position.x - hintImage.getWidth() * 0.5f, 
						this.stage.getCamera().position.y * 1.5f - hintImage.getHeight() * 0.5f, 
						hintImage.getWidth(), hintImage.getHeight());
			}
			break;
		case 15:
			updateHint(preTriggered);
			if (!preTriggered && triggered.get(triggerName)) {
				// Cell coordinates; createBrick converts them to pixels at 32 per cell.
				if (itemBricks[0] == null) {
					itemBricks[0] = createBrick(20, 6, "Brick");
					stage.addActor(itemBricks[0]);
				}
				
				if (itemBricks[1] == null) {
					itemBricks[1] = createBrick(21, 6, "CoinBrick");
					stage.addActor(itemBricks[1]);
				} 
				
				if (!completed.get(triggerName)) {
					this.stage.getHUDStage().enableJumpButton();
					// Fixed HUD coordinates for the touch hint; clear drops actions left from an
					// earlier show.
					touchHint.setPosition(574, 35);
					touchHint.clear();
					
					fingerHint.setPosition(700, -100);
					fingerHint.clear();
					// Loops forever: the finger rises 20 units, shows the touch mark, waits and
					// sinks back, until it is removed.
					fingerHint.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
							com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 20, 0.5f), fingerAction, 
							com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.3f),
							com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -20, 0.5f))));
					// A new listener is added each time the trigger turns on again while
					// incomplete.
					fingerHint.addListener(new TapHintJumpListener(this));
					this.stage.getHUDStage().addActor(fingerHint);
				}
			} else if (preTriggered && !triggered.get(triggerName)) {
				fingerHint.remove();
				touchHint.remove();
			}
			break;
		case 16:
			updateHint(preTriggered);
			if (!preTriggered && triggered.get(triggerName)) {
				if (coinColumn[0] == null) {
					coinColumn[0] = createCoin(27, 6);
					stage.addActor(coinColumn[0]);
				}
				
				if (coinColumn[1] == null) {
					coinColumn[1] = createCoin(27, 7);
					stage.addActor(coinColumn[1]);
				}
				
				if (coinColumn[2] == null) {
					coinColumn[2] = createCoin(27, 8);
					stage.addActor(coinColumn[2]);
				}
				
				if (!completed.get(triggerName)) {
					holdHint.setPosition(568, 35);
					holdHint.clear();
					
					fingerHint.setPosition(700, -100);
					fingerHint.clear();
					fingerHint.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
							com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 20, 0.5f), holdAction, 
							com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.6f),
							com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -20, 0.5f))));
					fingerHint.addListener(new HoldHintJumpListener(this));
					this.stage.getHUDStage().addActor(fingerHint);
				}
								
			} else if (preTriggered && !triggered.get(triggerName)) {
				fingerHint.remove();
				holdHint.remove();
			}
			break;
		case 17:
			updateHint(preTriggered);
			if (!preTriggered && triggered.get(triggerName)) {
				// The first coin acts as the guard, so the whole row and the bricks are spawned
				// only once.
				if (coinRow[0] == null) {
					coinRow[0] = createCoin(32, 4);
					stage.addActor(coinRow[0]);
				} else {
					break;
				}
				
				coinRow[1] = createCoin(36, 4);
				stage.addActor(coinRow[1]);
				
				coinRow[2] = createCoin(43, 4);
				stage.addActor(coinRow[2]);
				
				coinRow[3] = createCoin(51, 4);
				stage.addActor(coinRow[3]);
				
				coinRow[4] = createCoin(52, 4);
				stage.addActor(coinRow[4]);
				
				// Cells for the brick steps, each a solid square built by createBrick.
				Array<Vector2> brickCellPositions = new Array<Vector2>();
				brickCellPositions.add(new Vector2(34, 4));
				brickCellPositions.add(new Vector2(38, 4));
				brickCellPositions.add(new Vector2(39, 4));
				brickCellPositions.add(new Vector2(40, 4));
				brickCellPositions.add(new Vector2(39, 5));
				brickCellPositions.add(new Vector2(40, 5));
				brickCellPositions.add(new Vector2(40, 6));
				
				for (Vector2 pos : brickCellPositions) {
					stage.addActor(createBrick(pos.x, pos.y, "Brick"));
				}
			} 
			break;
		case 18:
			updateHint(preTriggered);
			if (!preTriggered && triggered.get(triggerName)) {
				if (snake == null) {
					// These positions are already pixels, not cells.
					snake = new Snake(new MapObject(new Vector2(2160, 112), 
							new Vector2(30, 30), "Snake"));
					stage.addActor(snake);
				}
					
				if (snail == null) {
					snail = new Snail(new MapObject(new Vector2(2464, 144), 
							new Vector2(30, 30), "Snail"));
					stage.addActor(snail);
				}
			} 
			break;
		case 22:
			if (preTriggered != triggered.get(triggerName)) {
				if (triggered.get(triggerName)) {
					SoundManager.getInstance().playSound("audio/complete.wav", 1F);
					stage.addActor(hintImage);
				} else {
					hintImage.remove();
				}
			} else {
				hintImage.setBounds(this.stage.getCamera().position.x - hintImage.getWidth() * 0.5f, 
						this.stage.getCamera().position.y * 1.5f - hintImage.getHeight() * 0.5f, 
						hintImage.getWidth(), hintImage.getHeight());
			}
			break;
		case 23:
			if (!preTriggered && triggered.get(triggerName)) {
				// Marks the tutorial done, restores the pause button and leaves the tutorial stage
				// through two back calls.
				PlayerManager.getInstance().playDb.tutorialDone = true;
				PlayerController.getInstance().levelComplete = false;
				this.stage.getHUDStage().enablePauseButton();
				this.stage.back();
				this.stage.back();
			}
			break;
		}
		
		// Per-index effects tied to changes of the completed flag or to the player leaving a
		// completed trigger.
		switch (triggerIndex) {
		case 0:
			if (!preCompleted && completed.get(triggerName)) {
				stage.addActor(createCoin(11, 4));
				// The stone is kept in a static field so trigger 2 can remove it later.
				stoneActor = GameActorFactory.build(new MapObject(new Vector2(416, 128), 
						new Vector2(32, 32), "Stone"));
				stage.addActor(stoneActor);
				this.stage.getHUDStage().disablePauseButton();
				this.stage.getHUDStage().disableJumpButton();
				this.stage.getHUDStage().enableRightPressFinger();
			} else if (triggered.get(triggerName)
					&& completed.get(triggerName)
					&& !bounds.contains(playerBounds)) {
				// Turns the trigger off once the player has left after completion, so this branch
				// runs once; the right-press hint is hidden only if the player is moving right at
				// that moment.
				triggered.put(triggerName, false);
				
				if (PlayerController.getInstance().playerBody.getVelocityX() > 0) {
					this.stage.getHUDStage().disableRightPressFinger();
				}
			}
			break;
		case 1:
			if (!preCompleted && completed.get(triggerName)) {
				stage.addActor(createCoin(4, 4));
				this.stage.getHUDStage().enableLeftPressFinger();
			} else if (triggered.get(triggerName)
					&& completed.get(triggerName)
					&& !bounds.contains(playerBounds)
					&& PlayerController.getInstance().playerBody.getVelocityX() < 0) {
				// Here leaving counts only when the player moves left, so exiting to the right
				// keeps the left-press hint.
				triggered.put(triggerName, false);
				this.stage.getHUDStage().disableLeftPressFinger();
			} 
			break;
		case 2:
			if (!preCompleted && completed.get(triggerName)) {
				stage.addActor(createCoin(14, 4));
				// Guard for the case where trigger 0 never spawned the stone.
				if (stoneActor != null) {
					stoneActor.remove();
				}
			}
			break;
		case 3:
			if (!preCompleted && completed.get(triggerName)) {
				stage.addActor(createCoin(18, 4));
			}
			break;
		case 4:
			if (!preCompleted && completed.get(triggerName)) {
				System.out.println("========> trigger 4 completed");
			}
			break;
		case 11:
			if (!preCompleted && completed.get(triggerName)) {
				stage.addActor(createCoin(58, 5));
				stage.addActor(createCoin(59, 5));
			}
			break;
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			// Hint images stay visible only while their trigger is incomplete; if completion is
			// cleared, the hint comes back.
			if (preCompleted != completed.get(triggerName)) {
				if (completed.get(triggerName)) {
					hintImage.remove();
				} else {
					stage.addActor(hintImage);
				}
			}
			break;
		}
	}
	
	/**
	 * Same logic as cases 14 and 22 without the extra sound: show the hint when the trigger turns
	 * on, remove it when it turns off, otherwise keep it centred on the camera.
	 */
	private void updateHint(boolean preTriggered) {
		if (preTriggered != triggered.get(triggerName)) {
			if (triggered.get(triggerName)) {
				SoundManager.getInstance().playSound("audio/title.wav", 1F);
				stage.addActor(hintImage);
			} else {
				hintImage.remove();
			}
		} else {
			hintImage.setBounds(stage.getCamera().position.x - hintImage.getWidth() * 0.5f, 
					stage.getCamera().position.y * 1.5f - hintImage.getHeight() * 0.5f, 
					hintImage.getWidth(), hintImage.getHeight());
		}
	}
	
	/**
	 * Converts a cell to pixels at 32 per cell, so (27, 6) gives a 32 by 32 coin at (864, 192).
	 */
	private static GameActor createCoin(float posX, float posY) {
		return GameActorFactory.build(new MapObject(
				new Vector2(posX * 32, posY * 32), 
				new Vector2(32, 32), "Coin"));
	}
	
	/**
	 * Builds a brick in three linked parts: a physics body, an ItemBrick actor, and a square
	 * platform that carries the body.
	 */
	private static ItemBrick createBrick(float posX, float posY, String type) {
		com.badlogic.gdx.graphics.g2d.TextureRegion texture = null;
		
		// Body position is in cell units, offset into the cell, so cell (20, 6) puts it at (20.5,
		// 6.3).
		com.zensalix.supermaxadventure.entity.BrickBody item = 
				new com.zensalix.supermaxadventure.entity.BrickBody(
						WorldUtils.getWorld(), 0.5f + posX, 0.3f + posY);
		// Registered so the world updates the body each step.
		WorldUtils.getWorld().updatables.add(item);
		
		com.badlogic.gdx.maps.MapProperties properties 
			= new com.badlogic.gdx.maps.MapProperties();
		
		if (type.equals("Brick")) {
			properties.put("Type", "ItemBrick");
			properties.put("PropertyID", "Brick");
			properties.put("Piece", "atlas:actor2.piece");
			
			texture = 
					NewAssetsManager.getInstance().getTextureRegion(TexturePath.brickBlock);
		} else {
			properties.put("Type", "ItemBrick");
			properties.put("PropertyID", "Coin");
			properties.put("ReplaceID", "EmptyBox");
			
			texture = 
					NewAssetsManager.getInstance().getTextureRegion(TexturePath.coinBlock);
		}
		
		// The actor rectangle is in pixels, so cell (20, 6) gives (640, 192).
		MapObject mapObject = new MapObject(new Vector2(posX * 32, posY * 32), 
				new Vector2(32, 32), properties);
		mapObject.origin = texture;
		mapObject.item = item;
		
		// The factory must return an ItemBrick for a "Type" of "ItemBrick", or this cast fails;
		// the body then points back to its actor.
		ItemBrick actor = (ItemBrick)GameActorFactory.build(mapObject);
		mapObject.item.item = actor;
		
		// Corners of the unit square of the cell, top-left, bottom-left, bottom-right and
		// top-right, so cell (20, 6) spans (20, 6) to (21, 7).
		Vector2[] coord = {
			new Vector2(posX, posY + 1),
			new Vector2(posX, posY),
			new Vector2(posX + 1, posY),
			new Vector2(posX + 1, posY + 1)
		};
		
		SplittingPlatform platform = new SplittingPlatform(WorldUtils.getWorld(), 
				coord, SplittingPlatform.PlatformState.ACTIVE);
		// Queued as pending so the world adds it on its own schedule instead of during the current
		// step.
		WorldUtils.getWorld().pendingObjects.add(platform);
		
		platform.addItem(item);
		return actor;
	}
	
	/**
	 * Runs at the top of the finger loop: places the touch mark just left of the finger and
	 * removes it after 0.4 seconds; returning true ends the action at once so the sequence
	 * continues.
	 */
	private com.badlogic.gdx.scenes.scene2d.Action fingerAction = new com.badlogic.gdx.scenes.scene2d.Action() {
		@Override
		public boolean act(float delta) {
			touchHint.setPosition(fingerHint.getX() - 5, 40);
			touchHint.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
					com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.4f), fingerDoneAction));
			// Removing and re-adding the finger puts it after the touch mark, so it is drawn on
			// top.
			fingerHint.remove();
			stage.getHUDStage().addActor(touchHint);
			stage.getHUDStage().addActor(fingerHint);
			return true;
		}
	};

	private com.badlogic.gdx.scenes.scene2d.Action fingerDoneAction = new com.badlogic.gdx.scenes.scene2d.Action() {
		@Override
		public boolean act(float delta) {
			touchHint.remove();
			return true;
		}
	};
	
	/**
	 * Shows the hold mark under the finger and grows it to 1.2 times over 0.7 seconds, then resets
	 * and removes it.
	 */
	private com.badlogic.gdx.scenes.scene2d.Action holdAction = new com.badlogic.gdx.scenes.scene2d.Action() {
		@Override
		public boolean act(float delta) {
			holdHint.setPosition(fingerHint.getX() - 20, 18);
			// A centred origin makes the scaling grow around the middle of the mark instead of its
			// corner.
			holdHint.setOrigin(holdHint.getWidth() * 0.5f, holdHint.getHeight() * 0.5f);
			holdHint.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.2f, 1.2f, 0.7f), holdDoneAction));
			fingerHint.remove();
			stage.getHUDStage().addActor(holdHint);
			stage.getHUDStage().addActor(fingerHint);
			return true;
		}
	};

	private com.badlogic.gdx.scenes.scene2d.Action holdDoneAction = new com.badlogic.gdx.scenes.scene2d.Action() {
		@Override
		public boolean act(float delta) {
			holdHint.setScale(1f);
			holdHint.remove();
			return true;
		}
	};
	
	/**
	 * Fired once by the delay in case 14: replaces the current hint with the move image, centred
	 * on the camera the same way update does.
	 */
	private com.badlogic.gdx.scenes.scene2d.Action moveAction = new com.badlogic.gdx.scenes.scene2d.Action() {
		@Override
		public boolean act(float delta) {
			hintImage.remove();
			// The new image takes its size from the texture region, unlike the hints built in the
			// constructor.
			hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(
					NewAssetsManager.getInstance().getTextureRegion(
							TexturePath.move));
			hintImage.setPosition(stage.getCamera().position.x - hintImage.getWidth() * 0.5f, 
					stage.getCamera().position.y * 1.5f - hintImage.getHeight() * 0.5f);
			stage.addActor(hintImage);
			return true;
		}
	};
}
