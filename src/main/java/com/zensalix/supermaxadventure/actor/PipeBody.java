package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.zensalix.supermaxadventure.level.MapObject;

public class PipeBody extends Pipe {

	public PipeBody(MapObject mapObject) {
		super(mapObject);
		
		screenRectangle.f += 8;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(b_2 batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
