/*
 * A StaticBrick whose beginContact and preSolve are overridden with empty bodies, so both contact
 * callbacks do nothing for clouds.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.zensalix.supermaxadventure.level.MapObject;

public class Cloud extends StaticBrick {

	public Cloud(MapObject mapObject) {
		super(mapObject);
	}

	@Override
	public void beginContact(Contact contact, Fixture brickCollisionFixture, Fixture targetCollisionFixture) {
		
	}

	@Override
	public void preSolve(Contact contact, Fixture brickCollisionFixture, Fixture targetCollisionFixture) {
		
	}

}
