/*
 * Abstract base for map actors that can be reset and react to Box2D contacts, receiving both the
 * contacting fixture and the fixture being stood on.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.zensalix.supermaxadventure.level.MapObject;

public abstract class TileActor extends GameActor {

	public TileActor(MapObject mapObject) {
		super(mapObject);
	}

	public abstract void reset();

	public abstract void beginContact(Contact contact,
			Fixture contactingFixture, Fixture standingFixture);

	public abstract void preSolve(Contact contact, 
			Fixture contactingFixture, Fixture standingFixture);
}
