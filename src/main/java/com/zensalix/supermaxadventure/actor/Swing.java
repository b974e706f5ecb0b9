/*
 * Builds a rope swing from a map object: it reads the numeric "Length" property, creates a physics
 * body whose length is Length times the object height, and keeps one screen rectangle per rope
 * segment plus one for the tip. Each act call recentres those rectangles on the body's segment
 * positions and copies the body angle into the actor rotation. Draw then tiles the middle texture
 * over every rectangle but the last, which gets the tip texture.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.entity.SwingBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Swing extends GameActor {
	
	private float swingWidth = 14;
	private float swingLength;
	private SwingBody body;
	
	private Array<Rectangle> bodyRectangles;
	
	public Swing(MapObject mapObject) {
		super(mapObject);
		
		// Float.parseFloat throws if the property is null or not numeric, so every swing object
		// needs a valid Length.
		this.swingLength = Float.parseFloat( (String) mapObject.properties.get("Length"));
		
		body = WorldUtils.createSwing(mapObject.bounds.x, 
				mapObject.bounds.y, swingWidth, swingLength * mapObject.bounds.height);
		body.swing = this;
		
		bodyRectangles = new Array<Rectangle>();
		// The loop runs once per started unit of length, so Length 3 gives 3 segments and 2.5 also
		// gives 3; the line after adds the tip, making 4 rectangles in both cases. The x of -10 is
		// overwritten by act.
		for(int i = 0; i < swingLength; i ++) {
			bodyRectangles.add(new Rectangle(-10, 0, mapObject.bounds.width, mapObject.bounds.height));
		}
		bodyRectangles.add(new Rectangle(-10, 0, mapObject.bounds.width, mapObject.bounds.height));
	}
	
	@Override
	public void act(float delta) {
		
		if(!active) {
			return;
		}
		
		super.act(delta);
		
		// Rectangle i is centred on rope segment i, so the body must have a segment for every
		// index up to the tip.
		for(int i = 0; i < bodyRectangles.size; i ++) {
			bodyRectangles.get(i).x = transformToScreen(body.getRopeSegment(i).x)
					   - bodyRectangles.get(i).width * 0.5f;
			bodyRectangles.get(i).y = transformToScreen(body.getRopeSegment(i).y)
					   - bodyRectangles.get(i).height * 0.5f;
		}
		
		// radians to degrees
		this.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		if(!active) {
			return;
		}

		this.setZIndex(0);
		
		// Every rectangle except the last gets the middle texture, rotated about its own centre by
		// the rotation set in act.
		for(int i = 0; i < bodyRectangles.size - 1; i ++) {
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.swingMid),
					bodyRectangles.get(i).x, bodyRectangles.get(i).y, 
					bodyRectangles.get(i).width * 0.5f, bodyRectangles.get(i).height * 0.5f,  
					bodyRectangles.get(i).width, bodyRectangles.get(i).height, 1f, 1f, this.getRotation());
		}
		
		batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.swingTip),
				bodyRectangles.get(bodyRectangles.size-1).x, bodyRectangles.get(bodyRectangles.size-1).y, 
				bodyRectangles.get(bodyRectangles.size-1).width * 0.5f, bodyRectangles.get(bodyRectangles.size-1).height * 0.5f,
				bodyRectangles.get(bodyRectangles.size-1).width, bodyRectangles.get(bodyRectangles.size-1).height, 1f, 1f, this.getRotation());

		super.draw(batch, parentAlpha);
	}
}
