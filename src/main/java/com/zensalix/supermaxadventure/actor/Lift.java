package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.n;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.entity.MovingPlatform;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Lift extends GameActor {

	private n region;

	private float textureBias;

	private MovingPlatform liftBody;

	public Lift(MapObject mapObject) {
		super(mapObject);

		liftBody = WorldUtils.createLift(mapObject.bounds.c,
				mapObject.bounds.d, mapObject.bounds.e, mapObject.bounds.f);
		liftBody.setTarget(this);

		screenRectangle.c = transformToScreen(liftBody.getX() - liftBody.getWidth() * 0.5f);
		screenRectangle.d = transformToScreen(liftBody.getY() - liftBody.getHeight() * 0.5f);

		if (mapObject.properties.a("Speed")) {
			liftBody.speed = Float.parseFloat((String) mapObject.properties
					.b("Speed"));
		}

		liftBody.setProperties(mapObject.properties);
		
		if (mapObject.properties.a("Texture")
				&& mapObject.properties.b("Texture") != null)
		{
			region = NewAssetsManager.getInstance().getTextureRegion( (String)mapObject.properties.b("Texture"));
			textureBias = 4;
		}
		else
		{
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.lift);
			textureBias = 0;
		}
	}

	public void reset() {
		;
	}

	@Override
	public void act(float delta) {
		
		if (active)
		{
			screenRectangle.c = transformToScreen(liftBody.getX() - liftBody.getWidth() * 0.5f);
			screenRectangle.d = transformToScreen(liftBody.getY() - liftBody.getHeight() * 0.5f) + textureBias;
			
			super.act(delta);
		}
		
	}

	@Override
	public void draw(b_2 batch, float parentAlpha) {
		
		if (active) {
			super.draw(batch, parentAlpha);
			
			batch.a(region, screenRectangle.c,
					screenRectangle.d, screenRectangle.e,
					screenRectangle.f);
		}

	}

}
