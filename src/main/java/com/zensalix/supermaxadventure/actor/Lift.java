/*
 * Draws a platform that follows a MovingPlatform body built from the map object's bounds. The
 * constructor creates the body, applies an optional Speed property and passes all properties to
 * the body. It then picks either the map's named Texture or the default lift texture. While
 * active, each act turns the body's centre into the lower-left corner of the screen rectangle, and
 * draw paints the region over it.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.entity.MovingPlatform;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Lift extends GameActor {

	private TextureRegion region;

	private float textureBias;

	private MovingPlatform liftBody;

	public Lift(MapObject mapObject) {
		super(mapObject);

		liftBody = WorldUtils.createLift(mapObject.bounds.x,
				mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
		// Links the body back to this actor.
		liftBody.setTarget(this);

		// The body reports its centre, so half the width and height are subtracted before
		// converting to screen units.
		screenRectangle.x = transformToScreen(liftBody.getX() - liftBody.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(liftBody.getY() - liftBody.getHeight() * 0.5f);

		// Speed is stored as a string; a non-numeric value makes Float.parseFloat throw
		// NumberFormatException.
		if (mapObject.properties.containsKey("Speed")) {
			liftBody.speed = Float.parseFloat((String) mapObject.properties
					.get("Speed"));
		}

		liftBody.setProperties(mapObject.properties);
		
		if (mapObject.properties.containsKey("Texture")
				&& mapObject.properties.get("Texture") != null)
		{
			region = NewAssetsManager.getInstance().getTextureRegion( (String)mapObject.properties.get("Texture"));
			// A custom texture is drawn 4 units above the body; the default texture gets no
			// offset.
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
			// Recomputed every frame because the body moves; textureBias is added here but not in
			// the constructor's first placement.
			screenRectangle.x = transformToScreen(liftBody.getX() - liftBody.getWidth() * 0.5f);
			screenRectangle.y = transformToScreen(liftBody.getY() - liftBody.getHeight() * 0.5f) + textureBias;
			
			super.act(delta);
		}
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		if (active) {
			// The inherited drawing comes first, then the lift region on top of it.
			super.draw(batch, parentAlpha);
			
			batch.draw(region, screenRectangle.x,
					screenRectangle.y, screenRectangle.width,
					screenRectangle.height);
		}

	}

}
