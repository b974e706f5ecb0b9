/*
 * Runs a sword fish enemy whose dive is shown by a turn-down animation. diveDown only raises a
 * flag. While that flag is set, act advances the animation clock, and act always keeps a 48 by 60
 * screen rectangle centred on the physics body. Draw picks the frame and, once the animation has
 * ended, resets the clock, calls turnDown and clears the flag; when not diving it shows the first
 * frame of the same animation.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.entity.SwordFishBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class SwordFish extends Enemy {

	private static final float textureWidth = 48f;
	private static final float textureHeight = 60f;

	private float stateTime;
	
	private boolean isDiving;
	
	private SwordFishBody body;
	
	public SwordFish(MapObject mapObject) {
		super(mapObject);
		
		body = WorldUtils.createSwordFish(mapObject.bounds.x,
				mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
		body.swordFish = this;

		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;
		screenRectangle.x = transformToScreen(
						body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(
						body.getY()) - screenRectangle.height * 0.5f;
		
		stateTime = 0f;
		isDiving = false;
	}
	
	@Override
	public Enemy.BODY_STATE getBodyState() {
		return super.getBodyState();
	}

	@Override
	public void act(float delta) {
		
		if(!active) {
			return;
		}

		// The clock only runs during a dive and is reset to zero when one ends, so each dive plays
		// from the first frame.
		if(isDiving) {
			stateTime += delta;
		}
		
		screenRectangle.x = transformToScreen(
						body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(
						body.getY()) - screenRectangle.height * 0.5f;
		
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		if(active) {
			
			// The end of the animation is detected in draw rather than act, so turnDown fires on
			// the first draw after the last frame has elapsed.
			if(isDiving) {	
				region = NewAssetsManager.getInstance().getAnimation(
						AnimationPath.fishTurnDown).getKeyFrame(stateTime);
				if(NewAssetsManager.getInstance().getAnimation(
						AnimationPath.fishTurnDown).isAnimationFinished(stateTime)) {
					stateTime = 0;
					turnDown();
					isDiving = false;
				}
			}
			else {

				region = NewAssetsManager.getInstance().getAnimation(
						AnimationPath.fishTurnDown).getKeyFrame(0);
			}

			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void turnLeft() {
		
	}

	@Override
	public void turnRight() {
		
	}

	@Override
	public void turnDown() {
		super.turnDown();
	}

	@Override
	public void requestRemove() {

		// The keyframes come from the asset manager's animation rather than this actor, so
		// vertically flipped ones are flipped back before removal and later draws of that
		// animation start upright.
		if(faceToDown) {

			for(TextureRegion keyframe: NewAssetsManager.getInstance().getAnimation(
					AnimationPath.fishTurnDown).getKeyFrames()) {
				if(faceToDown && keyframe.isFlipY()) {
					keyframe.flip(false, true);
				}
			}
		}

		faceToDown = false;

		super.requestRemove();
	}

	@Override
	public void reset() {
		
	}
	
	public void defeated() {
		
	}

	@Override
	public void setMovementSpeed(Vector2 vector) {
		
	}

	@Override
	public void turnUp() {
		faceToDown = false;
	}
	
	/**
	 * The dive itself plays out over the following act and draw calls.
	 */
	public void diveDown() {
		
		isDiving = true;
	}
}
