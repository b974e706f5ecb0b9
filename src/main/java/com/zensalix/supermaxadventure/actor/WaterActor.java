/*
 * Drives a water area backed by a physics sensor. It starts inactive and stores the water's screen
 * bounds. Each act call finds which 32-unit columns fall inside an 800-wide view centred on the
 * stage camera, or sets both ends to -1 when none do. playDrop starts a drop effect whose timer
 * then runs in act.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.zensalix.supermaxadventure.entity.WaterSensorBody;
import com.zensalix.supermaxadventure.level.MapObject;

// the water level
public class WaterActor extends GameActor {

	protected OrthographicCamera camera;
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
		
		body = WorldUtils.createSensor(mapObject.bounds.x, mapObject.bounds.y, 
									   mapObject.bounds.width, mapObject.bounds.height);
		body.water = this;

		frame = 0;
		waterdrop = false;

		active = false;

		waterdropStateTime = 0;
		
		// The body position is treated as its centre, so half the size is subtracted to get the
		// lower-left corner.
		screenRectangle.x = transformToScreen(
				body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(
				body.getY() - body.getHeight() * 0.5f);
		screenRectangle.width = transformToScreen(
				body.getWidth());
		screenRectangle.height = transformToScreen(
				body.getHeight());

		leftEdge = screenRectangle.x;
		rightEdge = screenRectangle.x + screenRectangle.width;
		leftMostTile = -1;
		rightMostTile = -1;
	}
	
	@Override
	public void act(float delta) {

		stateTime += delta;

		camera = (OrthographicCamera)this.getStage().getCamera();
		float rightCamera = 400f + camera.position.x;
		float leftCamera = rightCamera - 800f;

		if(leftCamera <= rightEdge && rightCamera >= leftEdge) {

			float left = leftCamera < leftEdge ? leftEdge : leftCamera;
			// Example: camera x 1000 gives a view of 600 to 1400; with water from 500 to 2000,
			// left is 600 and right 1432, so floor(600/32) = 18 and floor(1432/32) = 44.
			float right = rightCamera >= rightEdge ? rightEdge : rightCamera + 32f;
			leftMostTile = transformToScreen(MathUtils.floor(left / 32f));
			rightMostTile = transformToScreen(MathUtils.floor(right / 32f));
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
		
		// A drop already running is not restarted, so its position and timer stay as they are.
		if(!waterdrop) {
			waterdrop = true;
			waterdropPosition = transformToScreen(x) - 36;
		}
	}
}
