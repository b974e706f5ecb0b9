package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.n;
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
		
		body = WorldUtils.createSwordFish(mapObject.bounds.c,
				mapObject.bounds.d, mapObject.bounds.e, mapObject.bounds.f);
		body.swordFish = this;

		screenRectangle.e = textureWidth;
		screenRectangle.f = textureHeight;
		screenRectangle.c = transformToScreen(
						body.getX()) - screenRectangle.e * 0.5f;
		screenRectangle.d = transformToScreen(
						body.getY()) - screenRectangle.f * 0.5f;
		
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

		if(isDiving) {
			stateTime += delta;
		}
		
		screenRectangle.c = transformToScreen(
						body.getX()) - screenRectangle.e * 0.5f;
		screenRectangle.d = transformToScreen(
						body.getY()) - screenRectangle.f * 0.5f;
		
		super.act(delta);
	}
	
	@Override
	public void draw(b_2 batch, float parentAlpha) {
		
		if(active) {
			
			if(isDiving) {	
				region = NewAssetsManager.getInstance().getAnimation(
						AnimationPath.fishTurnDown).a(stateTime);
				if(NewAssetsManager.getInstance().getAnimation(
						AnimationPath.fishTurnDown).b(stateTime)) {
					stateTime = 0;
					turnDown();
					isDiving = false;
				}
			}
			else {

				region = NewAssetsManager.getInstance().getAnimation(
						AnimationPath.fishTurnDown).a(0);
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

		if(faceToDown) {

			for(TextureRegion keyframe: NewAssetsManager.getInstance().getAnimation(
					AnimationPath.fishTurnDown).a) {
				if(faceToDown && keyframe.i()) {
					keyframe.a(false, true);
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
	public void setMovementSpeed(n vector) {
		
	}

	@Override
	public void turnUp() {
		faceToDown = false;
	}
	
	public void diveDown() {
		
		isDiving = true;
	}
}
