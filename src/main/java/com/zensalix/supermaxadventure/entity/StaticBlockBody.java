/*
 * Builds a solid static box with no UserData, so the contact handlers in this package that check
 * for null UserData ignore it. This initBody also records the width and height in size, which the
 * other bodies' initBody methods do not do.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public final class StaticBlockBody extends BaseBody {

	public StaticBlockBody(PhysicsWorld world, float x, float y, float width, float height) 
	{
		super(world, x, y, width, height);
	}

	@Override
	protected final void initBody(float x, float y, float width, float height) {

		userData = null;
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		bodyDef.position.set(x, y);

		PolygonShape shape = new PolygonShape();
		
		shape.setAsBox(width * 0.5f, height * 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = false;
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.3f;

		body = physicsWorld.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(userData);
		body.setFixedRotation(true);
		shape.dispose();
		
		// Stores the full dimensions, not the half extents passed to setAsBox.
		size.set(width, height);
		
	}

}
