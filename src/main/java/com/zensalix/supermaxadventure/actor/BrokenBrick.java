/*
 * Draws a falling brick that follows its own physics body, picking one of two textures at random,
 * and leaves the stage on any activation request.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.zensalix.supermaxadventure.entity.FallingBrick;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class BrokenBrick extends GameActor {

	private FallingBrick body;

	private TextureRegion region;

	private static final float brickWidth = 32;
	private static final float brickHeight = 55;

	public BrokenBrick(MapObject obj) {
		super(obj);

		// The body uses the fixed 32 by 55 size at the map object's position.
		this.body = WorldUtils.createBrokenBrick(obj.bounds.x,
				obj.bounds.y, brickWidth, brickHeight);
		this.body.brick = this;

		// Overrides whatever size the map object gave, so a 32 by 32 spawn is still drawn 32 by
		// 55.
		this.screenRectangle.width = brickWidth;
		this.screenRectangle.height = brickHeight;

		active = true;

		// random(0, 1) is inclusive at both ends, giving each texture an even chance.
		if (MathUtils.random(0, 1) == 0)
			region = NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.brokenBrick1);
		else
			region = NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.brokenBrick2);
	}

	@Override
	public void act(float delta) {
		if (this.active) {
			screenRectangle.x = transformToScreen(body.getX())
					- screenRectangle.width * 0.5f;
			screenRectangle.y = transformToScreen(body.getY())
					- screenRectangle.height * 0.5f;

			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (this.active) {
			batch.draw(region, this.screenRectangle.x,
					this.screenRectangle.y, this.screenRectangle.width,
					this.screenRectangle.height);

			super.draw(batch, parentAlpha);
		}
	}
	
	@Override
	public void requestActive(boolean active) {
		super.requestActive(active);
		
		// Removal follows on every call, whether active is true or false.
		this.remove();
	}

}
