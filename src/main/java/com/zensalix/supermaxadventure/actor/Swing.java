package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.entity.SwingBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Swing extends GameActor {
	
	private float swingWidth = 14;
	private float swingLength;
	private SwingBody body;
	
	private Array<m> bodyRectangles;
	
	public Swing(MapObject mapObject) {
		super(mapObject);
		
		this.swingLength = Float.parseFloat( (String) mapObject.properties.b("Length"));
		
		body = WorldUtils.createSwing(mapObject.bounds.c, 
				mapObject.bounds.d, swingWidth, swingLength * mapObject.bounds.f);
		body.swing = this;
		
		bodyRectangles = new Array<m>();
		for(int i = 0; i < swingLength; i ++) {
			bodyRectangles.a(new m(-10, 0, mapObject.bounds.e, mapObject.bounds.f));
		}
		bodyRectangles.a(new m(-10, 0, mapObject.bounds.e, mapObject.bounds.f));
	}
	
	@Override
	public void act(float delta) {
		
		if(!active) {
			return;
		}
		
		super.act(delta);
		
		for(int i = 0; i < bodyRectangles.b; i ++) {
			bodyRectangles.a(i).c = transformToScreen(body.getRopeSegment(i).d)
					   - bodyRectangles.a(i).e * 0.5f;
			bodyRectangles.a(i).d = transformToScreen(body.getRopeSegment(i).e)
					   - bodyRectangles.a(i).f * 0.5f;
		}
		
		// radians to degrees
		this.setRotation(body.getAngle() * 57.295776f);
	}
	
	@Override
	public void draw(b_2 batch, float parentAlpha) {
		
		if(!active) {
			return;
		}

		this.setZIndex(0);
		
		for(int i = 0; i < bodyRectangles.b - 1; i ++) {
			batch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.swingMid),
					bodyRectangles.a(i).c, bodyRectangles.a(i).d, 
					bodyRectangles.a(i).e * 0.5f, bodyRectangles.a(i).f * 0.5f,  
					bodyRectangles.a(i).e, bodyRectangles.a(i).f, 1f, 1f, this.getRotation());
		}
		
		batch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.swingTip),
				bodyRectangles.a(bodyRectangles.b-1).c, bodyRectangles.a(bodyRectangles.b-1).d, 
				bodyRectangles.a(bodyRectangles.b-1).e * 0.5f, bodyRectangles.a(bodyRectangles.b-1).f * 0.5f,
				bodyRectangles.a(bodyRectangles.b-1).e, bodyRectangles.a(bodyRectangles.b-1).f, 1f, 1f, this.getRotation());

		super.draw(batch, parentAlpha);
	}
}
