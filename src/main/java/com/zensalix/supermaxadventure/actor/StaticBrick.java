package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.zensalix.supermaxadventure.level.MapObject;

// A tile that stays in the stage_body layer: the map renderer draws it and the
// level's platforms collide with it, so the actor only marks its place.
public class StaticBrick extends TileActor {

	public StaticBrick(MapObject mapObject) {
		super(mapObject);
	}

	@Override
	public void reset() {
	}

	@Override
	public void beginContact(Contact contact, Fixture myFixture,
			Fixture otherFixture) {
	}

	@Override
	public void preSolve(Contact contact, Fixture myFixture,
			Fixture otherFixture) {
	}
}
