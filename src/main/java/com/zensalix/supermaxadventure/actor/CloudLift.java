/*
 * A moving platform drawn as a row of cloud tiles. The constructor creates a MovingPlatform body,
 * applies Speed and the other map properties, and works out how many whole tiles fit the object's
 * width. act copies the body's position into screenRectangle and lays the tiles out from its left
 * edge, and draw renders them. The ForRevive property is exposed through isForRevive.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.entity.MovingPlatform;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class CloudLift extends GameActor {

    private MovingPlatform body;
	
	private TextureRegion region;
	private int cloudNumber;
	private Array<Vector2> cloudPosition;
	
    private boolean forRevive;
	
	public CloudLift(MapObject mapObject) {
		super(mapObject);
		
		body = WorldUtils.createCloudLift(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
		body.setTarget(this);
		
		// The body's position is its centre, so half its size is subtracted to get the lower-left
		// corner, then converted to screen pixels.
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		
		if(mapObject.properties.containsKey("Speed")) {
			body.speed = Float.parseFloat((String) mapObject.properties.get("Speed"));
		}
		
		body.setProperties(mapObject.properties);
		
		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.cloudTile);
		// Truncated to whole tiles. For example, a 100-pixel-wide object with 32-pixel tiles gives
		// 3 tiles, leaving 4 pixels uncovered.
		cloudNumber = (int) (mapObject.bounds.width / region.getRegionWidth());
		cloudPosition = new Array<Vector2>();
		for(int i = 0; i < cloudNumber; i ++) {
			cloudPosition.add(new Vector2(screenRectangle.x + region.getRegionWidth() * i, screenRectangle.y));
		}
		
		if(mapObject.properties.containsKey("ForRevive")) {
			forRevive = Boolean.parseBoolean((String) mapObject.properties.get("ForRevive"));
		}
		else {
			forRevive = false;
		}
	}
	
	@Override
	public void act(float delta) {
		
		// An inactive lift neither moves its tiles nor draws.
		if(!active) return;
		
		super.act(delta);
		
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		for(int i = 0; i < cloudNumber; i ++) {
			cloudPosition.get(i).set(screenRectangle.x + region.getRegionWidth() * i, screenRectangle.y);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		if(!active) return;
		
		super.draw(batch, parentAlpha);

		for(int i = 0; i < cloudNumber; i ++) {
			batch.draw(region, cloudPosition.get(i).x, cloudPosition.get(i).y, region.getRegionWidth(), region.getRegionHeight());
		}
	}

	public boolean isForRevive() {
		return forRevive;
	}

}
