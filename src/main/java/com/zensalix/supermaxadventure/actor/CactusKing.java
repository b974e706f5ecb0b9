/*
 * Draws a multi-segment boss whose physics body, a CactusKingBoss, is created in the constructor
 * and linked back through body.king. Each act converts every segment's world position into a
 * screen-space corner in bodyPosition. draw then renders three body segments, an animated arm, and
 * a head chosen by boss state, plus a smoke animation while the boss is smashing. While the boss
 * is in any state other than ALERT or IDLE, the joints are drawn with a tint that alternates
 * between two greys, and the actor's own colour is restored afterwards. Floor shaking, defeat and
 * deactivation are forwarded to the owning CactusKingGroup.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.group.CactusKingGroup;
import com.zensalix.supermaxadventure.entity.CactusKingBoss;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.LinkedList;

public class CactusKing extends Enemy {
	
	private float stateTime;
	
	/**
	 * Five joints: indices 0 to 2 are plain body segments, index 3 is the arm and index 4 is the
	 * head, which is how act and draw index them.
	 */
	private int cactusJointNum = 5;
	private int cactusHeadIndex = cactusJointNum - 1;
	private int cactusArmIndex = cactusJointNum - 2;
	
	private CactusKingBoss body;
	/**
	 * Lower-left screen corners for each joint. They start at (-100, -100) and are refreshed on
	 * every act.
	 */
	private Array<Vector2> bodyPosition;
	
	private static final float headMargin = 3f;
	private static final float armMargin = 24f;
	
	private static final float bodyWidth = 53f;
	private static final float headWidth = 65f;
	private static final float armWidth = 123f;
	
	private static final float bodyHeight = 36f;
	private static final float headHeight = 62f;
	private static final float armHeight = 97f;
	
	private static final float smokeWidth = 218f;
	private static final float smokeHeight = 77f;
	
	private Color parentColor;
	/**
	 * Starts at 0, so the first startDefence call rotates the colours straight away.
	 */
	private long effectStartMillis;
	private long effectDeltaMillis;
	private LinkedList<Color> effectColors;
	
	private Vector2 smokePosition;
	private float smokeTime;

	public CactusKing(MapObject mapObject) {
		super(mapObject);
		
		body = WorldUtils.createCactusKing(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
		body.king = this;
		// The bound is the stage width divided by 32, minus 1.2. For example, a 640-pixel-wide
		// stage gives 20 - 1.2 = 18.8.
		body.setBounds(PlayerController.getInstance().levelStage.getWidth() / 32.0f - 1.2f);

		bodyPosition = new Array<Vector2>();
		for(int i = 0; i < cactusJointNum; i ++) {
			bodyPosition.add(new Vector2(-100, -100));
		}
		
		effectColors = new LinkedList<Color>();
		effectColors.add(Color.DARK_GRAY);
		effectColors.add(Color.LIGHT_GRAY);
		effectDeltaMillis = 200;
		
		// Captured once so endDefence can put the batch tint back after the grey flash.
		parentColor = getColor();
		stateTime = 0;
		
		smokeTime = 0;
		smokePosition = new Vector2(0,0);
	}
	
	@Override
	public void act(float delta) {
		stateTime += delta;
		
		// While smashing, the smoke animation advances and the king drops to z-index 0; otherwise
		// it is raised to 100.
		if(body.isSmashing()) {
			smokeTime += delta;
			setZIndex(0);
		} 
		else {
			setZIndex(100);
		}

		// Plain body segments are centred on their physics position by subtracting half the
		// texture size.
		for(int i = 0; i < cactusJointNum - 2; i ++) {
			bodyPosition.get(i).x = transformToScreen(body.getSegmentPosition(i).x) - bodyWidth * 0.5f;
			bodyPosition.get(i).y = transformToScreen(body.getSegmentPosition(i).y) - bodyHeight * 0.5f;
		}
		
		if(cactusArmIndex >= 0) {
			bodyPosition.get(cactusArmIndex).x = transformToScreen(body.getSegmentPosition(cactusArmIndex).x) - armWidth * 0.5f;
			// The arm is anchored by its bottom instead: the segment y is lowered by 0.5 world
			// units before conversion, then shifted down by armMargin pixels.
			bodyPosition.get(cactusArmIndex).y = transformToScreen(body.getSegmentPosition(cactusArmIndex).y - 0.5f) - armMargin;
		}
		
		if(cactusHeadIndex >= 0) {
			bodyPosition.get(cactusHeadIndex).x = transformToScreen(body.getSegmentPosition(cactusHeadIndex).x) - headWidth * 0.5f;
			// The head uses the same bottom anchoring, with the smaller headMargin of 3 pixels.
			bodyPosition.get(cactusHeadIndex).y = transformToScreen(body.getSegmentPosition(cactusHeadIndex).y - 0.5f) - headMargin;
		}
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// The tint is set before the joints and restored right after them, so the smoke is drawn
		// in the original colour.
		if(isDefencing()) {
			startDefence(batch);
		}
		
		for(int i = 0; i < cactusJointNum - 2; i ++) {
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusKingBody), 
					bodyPosition.get(i).x, bodyPosition.get(i).y, bodyWidth, bodyHeight);
		}

		if(cactusArmIndex >= 0)
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.cactusKingArm).getKeyFrame(stateTime), 
					bodyPosition.get(cactusArmIndex).x, bodyPosition.get(cactusArmIndex).y, armWidth, armHeight);
		if(cactusHeadIndex >= 0) {
			// RAISING and STUNNED show the angry head; every other state shows the normal head.
			if(body.state == CactusKingBoss.State.RAISING || body.state == CactusKingBoss.State.STUNNED) {
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusKingAngryHead), 
						bodyPosition.get(cactusHeadIndex).x, bodyPosition.get(cactusHeadIndex).y, headWidth, headHeight);
			}
			else {				
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusKingHead), 
						bodyPosition.get(cactusHeadIndex).x, bodyPosition.get(cactusHeadIndex).y, headWidth, headHeight);
			}
		}
		
		if(isDefencing()) {
			endDefence(batch);
		}
		
		if(body.isSmashing()) {
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.cactusKingSmoke).getKeyFrame(smokeTime), 
					smokePosition.x, smokePosition.y, smokeWidth, smokeHeight);
		}
	}
	
    public void shakeFloor() {
    	((CactusKingGroup)group).shakeFloor();
    }

	@Override
	public void reset() {
		
	}

	public void requestDefeat() {
		((CactusKingGroup)group).generateExit();
	}
	
	@Override
	public boolean isDefencing() {
		// Any state other than ALERT and IDLE counts as defending, and that also switches on the
		// flashing tint in draw.
		return body.state != CactusKingBoss.State.ALERT && body.state != CactusKingBoss.State.IDLE;
	}

	@Override
	public void startDefence(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// The colour at the head of the list is applied now; rotation only changes which grey a
		// later frame uses. With effectDeltaMillis at 200, the tint switches roughly every 200 ms.
		Color color = effectColors.get(0);
		batch.setColor(color);
		
		// Rotate the tint colours every effectDeltaMillis
		if(System.currentTimeMillis() - effectStartMillis > effectDeltaMillis) {
			color = effectColors.remove(0);
			effectColors.add(color);
			effectStartMillis = System.currentTimeMillis();
		}
	}

	@Override
	public void endDefence(com.badlogic.gdx.graphics.g2d.Batch batch) {
		if(parentColor != null)
			batch.setColor(parentColor);
	}

	@Override
	public void requestActive(boolean isActive) {
		if(!isActive) {
			// Clears every actor in the group, this one included, before the exit is created.
			group.removeAllActors();
			((CactusKingGroup)group).generateExit();
		}
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {}
	
	public void generateSmoke() {
		smokeTime = 0;
		// Smoke is centred horizontally on the head and placed at a fixed world height of 2.9.
		// Resetting smokeTime restarts the animation at its first frame.
		smokePosition.set(transformToScreen(body.getSegmentPosition(cactusHeadIndex).x) - smokeWidth * 0.5f, transformToScreen(2.9f));
	}

}
