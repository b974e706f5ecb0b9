/*
 * Shows a rotating mace trap whose sprite rotation is driven by a swing body created at the centre
 * of the map object's bounds. The constructor sets the swing direction from the Clockwise or
 * AntiClockwise keys, sizes the sprite 100 by 35 and sets its pivot near one end. act copies the
 * body's angle each frame, and draw renders the mace rotated about that pivot.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.entity.MaceTrapBody;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Mace extends StaticBrick {
	private MaceTrapBody maceBody;

	private float maceLength = 100;

	private float maceWidth = 35;

	public Mace(MapObject mapObject) {
		super(mapObject);

		maceBody = WorldUtils.createMace(mapObject.bounds.x
				+ mapObject.bounds.width * 0.5f, mapObject.bounds.y
				+ mapObject.bounds.height * 0.5f, maceLength, maceWidth);

		maceBody.mace = this;

		// Clockwise wins if both keys exist; with neither key, the body's own default direction is
		// kept.
		if (mapObject.properties.containsKey("Clockwise")) {
			maceBody.setReversed(true);
		} else if (mapObject.properties.containsKey("AntiClockwise")) {
			maceBody.setReversed(false);
		}

		// The position comes from the map bounds shifted right by 8 and is never updated
		// afterwards; only the rotation changes.
		screenRectangle.x = mapObject.bounds.x + 8;
		screenRectangle.y = mapObject.bounds.y;
		screenRectangle.width = maceLength;
		screenRectangle.height = maceWidth;
		
		// The pivot sits at 8% of the length and at mid-height: 100 * 0.08 = 8 and 35 * 0.5 =
		// 17.5.
		setOrigin(screenRectangle.width * 0.08f, screenRectangle.height * 0.5f);
	}

	@Override
	public void act(float delta) {
		if (active) {
			// radians to degrees
			setRotation(maceBody.swingBody.getAngle() * MathUtils.radiansToDegrees);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			
			// Each draw moves this actor to the player actor's z-index within its parent.
			setZIndex(PlayerController.getInstance().max.getZIndex());
			
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.mace), screenRectangle.x,
					screenRectangle.y, getOriginX(), getOriginY(), screenRectangle.width,
					screenRectangle.height, getScaleX(), getScaleY(), getRotation());
		}
	}
}
