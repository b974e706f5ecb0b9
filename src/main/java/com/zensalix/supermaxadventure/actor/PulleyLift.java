/*
 * Draws one side of a pulley lift: a wooden platform that follows a LiftFrameBody, and a rope
 * tiled in 32-unit pieces from the Top height down to the platform. The body uses the map position
 * with a fixed 96 by 16 size, and its top limit comes from Top. The request methods act on the
 * paired actor from getOtherActor, so moving or damping one side raises or settles the other, and
 * a free fall launches the other side up. act recomputes the rope until freefall is set, and
 * resetActorState restores everything.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.entity.LiftFrameBody;
import com.zensalix.supermaxadventure.entity.LiftFrameBody.LiftState;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class PulleyLift extends GroupActor {

	private LiftFrameBody body;
	
	private TextureRegion ropeTexture;
	
	/**
	 * Screen y where the rope starts, from the Top property.
	 */
	private float topPosition;
	
	private float ropeTextureY;
	
	private float ropeTextureX;
	
	/**
	 * Number of 32-unit rows between the top and the row holding the platform's upper edge; draw
	 * paints rows 1 through ropeTextureNum - 1 in full.
	 */
	private int ropeTextureNum;
	
	/**
	 * Offset of the platform's upper edge inside its 32-unit row; together with ropeTargetX,
	 * ropeTargetWidth and ropeTargetHeight it selects the part of the rope region drawn as the
	 * partial piece.
	 */
	private int ropeTargetY;

	private int ropeTargetX;
	
	private int ropeTargetHeight;

	private int ropeTargetWidth;
	
	private String side;
	
	private TextureRegion region;
	
	/**
	 * Physics size passed to createPulleyLift; the drawn texture is 2 units wider.
	 */
	private static final float bodyWidth = 96.0f;
	
	private static final float bodyHeight = 16.0f;
	
	private static final float textureWidth = 98.0f;
	
	private static final float textureHeight = 16.0f;
	
	/**
	 * Once set, act keeps moving the platform but stops updating the rope, leaving it as last
	 * computed.
	 */
	private boolean freefall;
	
	public PulleyLift(MapObject mapObject) {
		super(mapObject);
		
		body = WorldUtils.createPulleyLift(mapObject.bounds.x,
				mapObject.bounds.y, bodyWidth,
				bodyHeight);

		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;

		body.pulleyLift = this;	
		// The body's limit is 0.25 below Top in world units, while topPosition uses Top itself
		// converted to screen units.
		body.topLimit = Float.valueOf((String) mapObject.properties.get("Top")) - 0.25f;
		
		topPosition = transformToScreen(Float.valueOf((String)mapObject.properties.get("Top")));
		
		ropeTexture = new TextureRegion();
		
		side = (String)mapObject.properties.get("Side");
		
		// Any Side other than Left, including a missing one, uses the right rope; the left rope
		// sits 2 units further right.
		if("Left".equals(side)){
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.rope_left);
			// The rope's x is fixed from the starting platform x; act never changes it.
			ropeTextureX = screenRectangle.x + region.getRegionWidth() + 2;
		}
		else{
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.rope_right);
			ropeTextureX = screenRectangle.x + region.getRegionWidth();
		}
		
		
		// Example: with topPosition 320, platform y 100 and height 16, the upper edge is 116, so
		// ropeTextureNum = 10 - 3 = 7, ropeTextureY = 96, ropeTargetY = 116 % 32 = 20 and
		// ropeTargetHeight = 12.
		ropeTextureNum = (int) (topPosition / 32) - (int) ((screenRectangle.y + screenRectangle.height) / 32);
		ropeTextureY = (int) ((screenRectangle.y + screenRectangle.height) / 32) * 32;
		ropeTargetX = 0;
		ropeTargetY = (int) ((screenRectangle.y + screenRectangle.height) % 32);
		ropeTargetWidth = region.getRegionWidth();
		ropeTargetHeight = 32 - ropeTargetY;
	
		freefall = false;
	}

	@Override
	public void act(float delta) 
	{
		if (active) 
		{
			screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
			screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
			
			if (!freefall)
			{
			// Same rope formulas as the constructor, refreshed as the platform moves.
			ropeTextureNum = (int) (topPosition / 32) - (int) ((screenRectangle.y + screenRectangle.height) / 32);
			ropeTextureY = (int) ((screenRectangle.y + screenRectangle.height) / 32) * 32;
			ropeTargetY = (int) ((screenRectangle.y + screenRectangle.height) % 32);
			ropeTargetWidth = region.getRegionWidth();
			ropeTargetHeight = 32 - ropeTargetY;
			}
			
			super.act(delta);
		}
		

	}

	@Override
	public void draw(Batch batch, float parentAlpha) 
	{
		if (active) 
		{
			// draw the full rope segments from the top down
			for (int i = 1; i < ropeTextureNum; i++)
			{
				// Row i spans from topPosition - i * 32 up to topPosition - (i - 1) * 32; in the
				// example, rows 1 to 6 cover 128 to 320, and with ropeTextureNum at 1 or less no
				// full row is drawn.
				batch.draw(region, ropeTextureX, topPosition - i * 32,
						32, 32);
			}
			
			// partial rope segment just above the lift
			ropeTexture.setRegion(region, ropeTargetX, ropeTargetY,
					ropeTargetWidth, ropeTargetHeight);
			
			// Skipped when the partial piece would start at or above the rope's top.
			if (ropeTextureY + ropeTargetY < topPosition)
			{
				batch.draw(ropeTexture, ropeTextureX, ropeTextureY
						+ ropeTargetY, ropeTargetWidth, ropeTargetHeight);
			}
			
			
			// The platform texture is drawn 2 units above the body's lower edge.
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.long_wood_lift), screenRectangle.x,
					screenRectangle.y + 2, screenRectangle.width, screenRectangle.height);
		}
	}
	
	/**
	 * This side is moved down by making the paired lift rise; this method does not touch this
	 * side's body.
	 */
	public void requestMoveDown() 
	{
		((PulleyLift)getOtherActor()).requestMoveUp();

	}
	
	/**
	 * Damping this side is likewise done by settling the paired side.
	 */
	public void requestDampDown()
	{
		((PulleyLift)getOtherActor()).requestDampUp();
	}
	
	/**
	 * Breaks the paired side's rail first, then stops rope updates on this side.
	 */
	public void requestFreeFall()
	{
		((PulleyLift)getOtherActor()).requestBreakRail();
		freefall = true;
	}
	
	public void requestBreakRail()
	{
		// Applies to this actor's own body; when reached from requestFreeFall, this actor is the
		// paired side.
		body.launchUp();
		freefall = true;
	}
	
	public void requestMoveUp() 
	{
		body.state = LiftState.RISING;
	}
	
	public void requestDampUp()
	{
		body.state = LiftState.SETTLING;
	}
	
	/**
	 * Rebuilds the geometry from the body's current position and clears freefall so act updates
	 * the rope again; unlike act, it also recomputes ropeTextureX.
	 */
	public void resetActorState()
	{
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;
		
		if("Left".equals(side)){
			ropeTextureX = screenRectangle.x + region.getRegionWidth() + 2;
		}
		else{
			ropeTextureX = screenRectangle.x + region.getRegionWidth();
		}
		
		ropeTextureNum = (int) (topPosition / 32) - (int) ((screenRectangle.y + screenRectangle.height) / 32);
		ropeTextureY = (int) ((screenRectangle.y + screenRectangle.height) / 32) * 32;
		ropeTargetX = 0;
		ropeTargetY = (int) ((screenRectangle.y + screenRectangle.height) % 32);
		ropeTargetWidth = region.getRegionWidth();
		ropeTargetHeight = 32 - ropeTargetY;
		freefall = false;
	}
}
