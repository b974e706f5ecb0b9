/*
 * Renders a rotating paddle wheel driven by a PaddleBody built from the map object's bounds. Four
 * 53 by 24 platform rectangles and one hub rectangle sized to the bounds start off-screen at (-10,
 * -10). Each active act centres each platform on body.getPoint(i) and the hub on hubBody's
 * position, and copies the hub's angle as the rotation. draw paints the rotated hub, then the four
 * level platforms, then the inherited drawing.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.entity.PaddleBody;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Paddle extends GameActor
{

	private Array<Rectangle> platforms;
	
	private Rectangle joint;
	
	private PaddleBody body;
	
	private float platformWidth = 53;
	
	private float platformHeight = 24;
	
	public Paddle(MapObject mapObject)
	{
		super(mapObject);
		
		body = WorldUtils.createPaddle(mapObject.bounds.x,
				mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
		body.paddle = this;
		
		float jointWidth = mapObject.bounds.width;
		float jointHeight = mapObject.bounds.height;
		
		// Stays at (-10, -10) until the first active act places it from the body.
		joint = new Rectangle(-10, -10, jointWidth, jointHeight);
		
		platforms = new Array<Rectangle>();
		
		// This count of 4 must match the loops in act and draw and the points PaddleBody returns
		// from getPoint.
		for (int i = 0; i < 4; i++)
		{
			platforms.add(new Rectangle(-10, -10,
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
				// Subtracting half the size centres each platform on its body point; a point at
				// screen x 200 puts the 53-wide platform's left edge at 173.5.
				platforms.get(i).x = transformToScreen(body.getPoint(i).x)
						- platforms.get(i).width * 0.5f;
				platforms.get(i).y = transformToScreen(body.getPoint(i).y)
						- platforms.get(i).height * 0.5f;
			}
			
			joint.x = transformToScreen(body.hubBody.getPosition().x) - joint.width
					* 0.5f;
			joint.y = transformToScreen(body.hubBody.getPosition().y) - joint.height
					* 0.5f;
			

			// radians to degrees
			setRotation(body.hubBody.getAngle() * MathUtils.radiansToDegrees);

		}

	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) 
	{
		if (active)
		{
			// Each draw moves this actor to the back of its parent.
			setZIndex(0);

			// Only the hub is rotated; an origin at half its size makes it spin about its centre.
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.paddleJoint), joint.x, joint.y, joint.width
					* 0.5f, joint.height * 0.5f, joint.width, joint.height, 1f, 1f,
					getRotation());

			for (int i = 0; i < 4; i++)
			{
				// Platforms are drawn without rotation, so they stay level as the wheel turns.
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.paddlePlatform), platforms.get(i).x,
						platforms.get(i).y, platforms.get(i).width, platforms
								.get(i).height);

			}
			
			super.draw(batch, parentAlpha);
		}
	}
	
}
