package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.MathUtils;
import com.zensalix.supermaxadventure.entity.WaterSensorBody;
import com.zensalix.supermaxadventure.level.MapObject;

// the water level
public class WaterActor extends GameActor {

	protected j camera;
	protected WaterSensorBody body;
	protected float stateTime;
	protected int frame;
	protected float waterdropStateTime;
	protected float waterdropPosition;
	protected boolean waterdrop;
	protected float leftEdge;
	protected float rightEdge;
	protected float leftMostTile;
	protected float rightMostTile;
	
	public WaterActor(MapObject mapObject) {
		super(mapObject);
		
		body = WorldUtils.createSensor(mapObject.bounds.c, mapObject.bounds.d, 
									   mapObject.bounds.e, mapObject.bounds.f);
		body.water = this;

		frame = 0;
		waterdrop = false;

		active = false;

		waterdropStateTime = 0;
		
		screenRectangle.c = transformToScreen(
				body.getX() - body.getWidth() * 0.5f);
		screenRectangle.d = transformToScreen(
				body.getY() - body.getHeight() * 0.5f);
		screenRectangle.e = transformToScreen(
				body.getWidth());
		screenRectangle.f = transformToScreen(
				body.getHeight());

		leftEdge = screenRectangle.c;
		rightEdge = screenRectangle.c + screenRectangle.e;
		leftMostTile = -1;
		rightMostTile = -1;
	}
	
	@Override
	public void act(float delta) {

		stateTime += delta;

		camera = (j)this.getStage().getCamera();
		float rightCamera = 400f + camera.a.a;
		float leftCamera = rightCamera - 800f;

		if((leftCamera >= leftEdge && leftCamera <= rightEdge)
			|| (rightCamera >= leftEdge && rightCamera <= rightEdge)) {

			float left = leftCamera < leftEdge ? leftEdge : leftCamera;
			float right = rightCamera >= rightEdge ? rightEdge : rightCamera + 32f;
			leftMostTile = transformToScreen(MathUtils.e(left / 32f));
			rightMostTile = transformToScreen(MathUtils.e(right / 32f));
		}
		else {

			leftMostTile = -1;
			rightMostTile = -1;
		}

		if(waterdrop) {
			waterdropStateTime += delta; 
		}
	}
	
	public void playDrop(float x) {
		
		if(!waterdrop) {
			waterdrop = true;
			waterdropPosition = transformToScreen(x) - 36;
		}
	}
}
