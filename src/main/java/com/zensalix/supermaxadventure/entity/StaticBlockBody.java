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
		bodyDef.a = BodyType.StaticBody;
		bodyDef.b.a(x, y);

		PolygonShape shape = new PolygonShape();
		
		shape.a(width * 0.5f, height * 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.e = false;
		fixtureDef.a = shape;
		fixtureDef.d = 1.0f;
		fixtureDef.b = 0.3f;

		body = physicsWorld.world.a(bodyDef);
		body.a(fixtureDef);
		body.d = userData;
		body.a(true);
		shape.c();
		
		size.a(width, height);
		
	}

}
