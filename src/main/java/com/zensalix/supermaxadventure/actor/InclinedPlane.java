/*
 * A static brick whose preSolve and beginContact do nothing, so contacts with it skip whatever
 * StaticBrick does in those two callbacks.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.zensalix.supermaxadventure.level.MapObject;

public class InclinedPlane extends StaticBrick {

	public InclinedPlane(MapObject tiledMapObject) {
		super(tiledMapObject);
	}
	
	@Override
	public void preSolve(Contact contact, Fixture myFixture, Fixture otherFixture) {
	}
	
	@Override
	public void beginContact(Contact contact, Fixture myFixture, Fixture otherFixture) {
	}

}
