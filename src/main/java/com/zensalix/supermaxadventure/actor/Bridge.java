/*
 * A StaticBrick whose contact callbacks do nothing, so contacts with it skip the inherited
 * beginContact and preSolve handling.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.zensalix.supermaxadventure.level.MapObject;

public class Bridge extends StaticBrick {

	public Bridge(MapObject obj) {
		super(obj);
	}

	@Override
	public void beginContact(Contact contact, Fixture fixtureA,
			Fixture fixtureB) {

	}

	@Override
	public void preSolve(Contact contact, Fixture fixtureA, Fixture fixtureB) {
		
	}
}
