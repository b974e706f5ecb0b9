package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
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

		maceBody = WorldUtils.createMace(mapObject.bounds.c
				+ mapObject.bounds.e * 0.5f, mapObject.bounds.d
				+ mapObject.bounds.f * 0.5f, maceLength, maceWidth);

		maceBody.mace = this;

		if (mapObject.properties.a("Clockwise")) {
			maceBody.setReversed(true);
		} else if (mapObject.properties.a("AntiClockwise")) {
			maceBody.setReversed(false);
		}

		screenRectangle.c = mapObject.bounds.c + 8;
		screenRectangle.d = mapObject.bounds.d;
		screenRectangle.e = maceLength;
		screenRectangle.f = maceWidth;
		
		setOrigin(screenRectangle.e * 0.08f, screenRectangle.f * 0.5f);
	}

	@Override
	public void act(float delta) {
		if (active) {
			// radians to degrees
			setRotation(maceBody.swingBody.c() * 57.295776f);
		}
	}

	@Override
	public void draw(b_2 batch, float parentAlpha) {
		if (active) {
			
			setZIndex(PlayerController.getInstance().max.getZIndex());
			
			batch.a(NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.mace), screenRectangle.c,
					screenRectangle.d, getOriginX(), getOriginY(), screenRectangle.e,
					screenRectangle.f, getScaleX(), getScaleY(), getRotation());
		}
	}
}
