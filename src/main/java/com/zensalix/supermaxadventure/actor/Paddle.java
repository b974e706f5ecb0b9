package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.entity.PaddleBody;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Paddle extends GameActor
{

	private a_2<m> platforms;
	
	private m joint;
	
	private PaddleBody body;
	
	private float platformWidth = 53;
	
	private float platformHeight = 24;
	
	public Paddle(MapObject mapObject)
	{
		super(mapObject);
		
		body = WorldUtils.createPaddle(mapObject.bounds.c,
				mapObject.bounds.d, mapObject.bounds.e, mapObject.bounds.f);
		body.paddle = this;
		
		float jointWidth = mapObject.bounds.e;
		float jointHeight = mapObject.bounds.f;
		
		joint = new m(-10, -10, jointWidth, jointHeight);
		
		platforms = new a_2<m>();
		
		for (int i = 0; i < 4; i++)
		{
			platforms.a(new m(-10, -10,
					platformWidth, platformHeight));
		}
	}
	
	@Override
	public void act(float delta)
	{
		
		if (active)
		{
			super.act(delta);
	
			for (int i = 0; i < 4; i++)
			{
				platforms.a(i).c = transformToScreen(body.getPoint(i).d)
						- platforms.a(i).e * 0.5f;
				platforms.a(i).d = transformToScreen(body.getPoint(i).e)
						- platforms.a(i).f * 0.5f;
			}
			
			joint.c = transformToScreen(body.hubBody.b().d) - joint.e
					* 0.5f;
			joint.d = transformToScreen(body.hubBody.b().e) - joint.f
					* 0.5f;
			

			// radians to degrees
			setRotation(body.hubBody.c() * 57.295776f);

		}

	}
	
	@Override
	public void draw(b_2 batch, float parentAlpha) 
	{
		if (active)
		{
			setZIndex(0);

			batch.a(NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.paddleJoint), joint.c, joint.d, joint.e
					* 0.5f, joint.f * 0.5f, joint.e, joint.f, 1f, 1f,
					getRotation());

			for (int i = 0; i < 4; i++)
			{
				batch.a(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.paddlePlatform), platforms.a(i).c,
						platforms.a(i).d, platforms.a(i).e, platforms
								.a(i).f);

			}
			
			super.draw(batch, parentAlpha);
		}
	}
	
}
