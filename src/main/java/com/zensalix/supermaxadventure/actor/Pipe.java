/*
 * Tile actor for a pipe piece that draws the map object's origin image over its screen rectangle.
 * Its contact callbacks, reset and setBodyUserData are empty, so touching a pipe does nothing in
 * this class.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.zensalix.supermaxadventure.level.MapObject;

public class Pipe extends TileActor {
	/**
	 * Kept so that draw can reach the origin image.
	 */
	MapObject mapObject;

	public Pipe(MapObject mapObject) {
		super(mapObject);
		
		this.mapObject = mapObject;
		
	}

	@Override
	public void reset() {
		;
	}

	@Override
	public void beginContact(Contact contact, Fixture a, Fixture b) {
		;
	}

	@Override
	public void preSolve(Contact contact, Fixture a, Fixture b) {
		;
	}

	public void setBodyUserData() {
		;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The inherited drawing comes first, with the pipe image drawn over it.
		super.draw(batch, parentAlpha);
		batch.draw(mapObject.origin, screenRectangle.x, screenRectangle.y,
				screenRectangle.width, screenRectangle.height);
	}
}
