package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.math.f;
import com.zensalix.supermaxadventure.entity.FallingBrick;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class BrokenBrick extends GameActor {

	private FallingBrick body;

	private n region;

	private static final float brickWidth = 32;
	private static final float brickHeight = 55;

	public BrokenBrick(MapObject obj) {
		super(obj);

		this.body = WorldUtils.createBrokenBrick(obj.bounds.c,
				obj.bounds.d, brickWidth, brickHeight);
		this.body.brick = this;

		this.screenRectangle.e = brickWidth;
		this.screenRectangle.f = brickHeight;

		active = true;

		if (f.a(0, 1) == 0)
			region = NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.brokenBrick1);
		else
			region = NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.brokenBrick2);
	}

	@Override
	public void act(float delta) {
		if (this.active) {
			screenRectangle.c = transformToScreen(body.getX())
					- screenRectangle.e * 0.5f;
			screenRectangle.d = transformToScreen(body.getY())
					- screenRectangle.f * 0.5f;

			super.act(delta);
		}
	}

	@Override
	public void draw(b_2 batch, float delta) {
		if (this.active) {
			batch.a(region, this.screenRectangle.c,
					this.screenRectangle.d, this.screenRectangle.e,
					this.screenRectangle.f);

			super.draw(batch, delta);
		}
	}
	
	@Override
	public void requestActive(boolean active) {
		super.requestActive(active);
		
		this.remove();
	}

}
