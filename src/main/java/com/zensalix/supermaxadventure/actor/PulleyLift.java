package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.n;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.entity.LiftFrameBody;
import com.zensalix.supermaxadventure.entity.LiftFrameBody.LiftState;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class PulleyLift extends GroupActor {

	private LiftFrameBody body;
	
	private n ropeTexture;
	
	private float topPosition;
	
	private float ropeTextureY;
	
	private float ropeTextureX;
	
	private int ropeTextureNum;
	
	private int ropeTargetY;

	private int ropeTargetX;
	
	private int ropeTargetHeight;

	private int ropeTargetWidth;
	
	private String side;
	
	private n region;
	
	private static final float bodyWidth = 96.0f;
	
	private static final float bodyHeight = 16.0f;
	
	private static final float textureWidth = 98.0f;
	
	private static final float textureHeight = 16.0f;
	
	private boolean freefall;
	
	public PulleyLift(MapObject mapObject) {
		super(mapObject);
		
		body = WorldUtils.createPulleyLift(mapObject.bounds.c,
				mapObject.bounds.d, bodyWidth,
				bodyHeight);

		screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.e = textureWidth;
		screenRectangle.f = textureHeight;

		body.pulleyLift = this;	
		body.topLimit = Float.valueOf((String) mapObject.properties.b("Top")) - 0.25f;
		
		topPosition = transformToScreen(Float.valueOf((String)mapObject.properties.b("Top")));
		
		ropeTexture = new n();
		
		side = (String)mapObject.properties.b("Side");
		
		if("Left".equals(side)){
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.rope_left);
			ropeTextureX = screenRectangle.c + region.u + 2;
		}
		else{
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.rope_right);
			ropeTextureX = screenRectangle.c + region.u;
		}
		
		
		ropeTextureNum = (int) (topPosition / 32) - (int) ((screenRectangle.d + screenRectangle.f) / 32);
		ropeTextureY = (int) ((screenRectangle.d + screenRectangle.f) / 32) * 32;
		ropeTargetX = 0;
		ropeTargetY = (int) ((screenRectangle.d + screenRectangle.f) % 32);
		ropeTargetWidth = region.u;
		ropeTargetHeight = (int) (32 - ropeTargetY);
	
		freefall = false;
	}

	@Override
	public void act(float delta) 
	{
		if (active) 
		{
			screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
			screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);
			
			if (!freefall)
			{
			ropeTextureNum = (int) (topPosition / 32) - (int) ((screenRectangle.d + screenRectangle.f) / 32);
			ropeTextureY = (int) ((screenRectangle.d + screenRectangle.f) / 32) * 32;
			ropeTargetY = (int) ((screenRectangle.d + screenRectangle.f) % 32);
			ropeTargetWidth = region.u;
			ropeTargetHeight = (int) (32 - ropeTargetY);
			}
			
			super.act(delta);
		}
		

	}

	@Override
	public void draw(b_2 batch, float parentAlpha) 
	{
		if (active) 
		{
			// draw the full rope segments from the top down
			for (int i = 1; i < ropeTextureNum; i++)
			{
				batch.a(region, ropeTextureX, topPosition - i * 32,
						32, 32);
			}
			
			// partial rope segment just above the lift
			ropeTexture.a(region, ropeTargetX, ropeTargetY,
					ropeTargetWidth, ropeTargetHeight);
			
			if (ropeTextureY + ropeTargetY < topPosition)
			{
				batch.a(ropeTexture, ropeTextureX, ropeTextureY
						+ ropeTargetY, ropeTargetWidth, ropeTargetHeight);
			}
			
			
			batch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.long_wood_lift), screenRectangle.c,
					screenRectangle.d + 2, screenRectangle.e, screenRectangle.f);
		}
	}
	
	public void requestMoveDown() 
	{
		((PulleyLift)getOtherActor()).requestMoveUp();

	}
	
	public void requestDampDown()
	{
		((PulleyLift)getOtherActor()).requestDampUp();
	}
	
	public void requestFreeFall()
	{
		((PulleyLift)getOtherActor()).requestBreakRail();
		freefall = true;
	}
	
	public void requestBreakRail()
	{
		body.launchUp();
		freefall = true;
	}
	
	public void requestMoveUp() 
	{
		body.state = LiftState.MOVE_UP;
	}
	
	public void requestDampUp()
	{
		body.state = LiftState.DAMP_UP;
	}
	
	public void resetActorState()
	{
		screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.e = textureWidth;
		screenRectangle.f = textureHeight;
		
		if("Left".equals(side)){
			ropeTextureX = screenRectangle.c + region.u + 2;
		}
		else{
			ropeTextureX = screenRectangle.c + region.u;
		}
		
		ropeTextureNum = (int) (topPosition / 32) - (int) ((screenRectangle.d + screenRectangle.f) / 32);
		ropeTextureY = (int) ((screenRectangle.d + screenRectangle.f) / 32) * 32;
		ropeTargetX = 0;
		ropeTargetY = (int) ((screenRectangle.d + screenRectangle.f) % 32);
		ropeTargetWidth = region.u;
		ropeTargetHeight = (int) (32 - ropeTargetY);
		freefall = false;
	}
}
