/*
 * Pipe variant whose drawn area is 8 units taller than its map bounds.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.level.MapObject;

public class PipeBody extends Pipe {

	public PipeBody(MapObject mapObject) {
		super(mapObject);
		
		// Only the height grows and y is unchanged, so the extra 8 units are added above the tile.
		screenRectangle.height += 8;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
