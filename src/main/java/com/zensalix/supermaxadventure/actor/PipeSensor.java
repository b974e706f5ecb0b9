/*
 * Wraps a pipe sensor physics body created from the map object's bounds. It exposes the map
 * object's properties, the body's position, and the screen rectangle's edges in 32-unit tiles.
 * PipeSymbol uses the Dir property and the top and bottom values to place its hint.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.entity.PipeSensorBody;

public class PipeSensor extends GameActor {

	private MapObject mapObject;
	float tileBottom;
	float tileTop;
	float tileLeft;
	float tileRight;
	PipeSensorBody sensorBody;

	public PipeSensor(MapObject mapObject)
	{
		super(mapObject);
		
		this.mapObject = mapObject;
		sensorBody = WorldUtils.createPipeSensor(mapObject.bounds.x,
				mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);

		sensorBody.sensor = this;

		// Edges are divided by 32 without rounding, so they can be fractional: a y of 80 gives
		// tileBottom 2.5.
		tileBottom =  screenRectangle.y / 32;
		tileTop = (screenRectangle.y + screenRectangle.height) / 32;
		tileLeft = screenRectangle.x / 32;
		tileRight = (screenRectangle.x + screenRectangle.width) / 32;
	}

	public String get(String property){
		return mapObject.getProperty(property);
	}
	
	public float getBodyX() {
		return sensorBody.getX();
	}
	
	public float getBodyY() {
		return sensorBody.getY();
	}

	public PipeSensorBody getBody(){
		return sensorBody;
	}
	
	public String getDirection(){
		// Returns null when the map object has no Dir property.
		return (String)mapObject.properties.get("Dir");
	}
	
	/**
	 * These four getters return the tile-unit edges computed in the constructor, not values read
	 * from the body.
	 */
	public float getBodyTop(){
		return tileTop;
	}
	
	public float getBodyBottom(){
		return tileBottom;
	}
	
	public float getBodyLeft(){
		return tileLeft;
	}

	public float getBodyRight(){
		return tileRight;
	}
	
}
