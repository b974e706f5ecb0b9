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
		
		body = WorldUtils.createCloudLift(mapObject.bounds.c, mapObject.bounds.d, mapObject.bounds.e, mapObject.bounds.f);
		body.setTarget(this);
		
		screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		
		if(mapObject.properties.a("Speed")) {
			body.speed = Float.parseFloat((String) mapObject.properties.b("Speed"));
		}
		
		body.setProperties(mapObject.properties);
		
		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.cloudTile);
		cloudNumber = (int) (mapObject.bounds.e / region.regionWidth);
		cloudPosition = new Array<Vector2>();
		for(int i = 0; i < cloudNumber; i ++) {
			cloudPosition.add(new Vector2(screenRectangle.c + region.regionWidth * i, screenRectangle.d));
		}
		
		if(mapObject.properties.a("ForRevive")) {
			forRevive = Boolean.parseBoolean((String) mapObject.properties.b("ForRevive"));
		}
		else {
			forRevive = false;
		}
	}
	
	@Override
	public void act(float delta) {
		
		if(!active) return;
		
		super.act(delta);
		
		screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		for(int i = 0; i < cloudNumber; i ++) {
			cloudPosition.get(i).a(screenRectangle.c + region.regionWidth * i, screenRectangle.d);
		}
	}
	
	@Override
	public void draw(Batch batch, float delta) {
		
		if(!active) return;
		
		super.draw(batch, delta);

		for(int i = 0; i < cloudNumber; i ++) {
			batch.draw(region, cloudPosition.get(i).x, cloudPosition.get(i).y, region.regionWidth, region.regionHeight);
		}
	}

	public boolean isForRevive() {
		return forRevive;
	}

}
