package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Spring;

public final class SpringBody extends BaseBody {

	public Spring spring;

	public SpringBody(PhysicsWorld world, float x, float y, float width, float height) 
	{
		super(world, x, y, width, height);
		
	}

	@Override
	public final void initBody(float x, float y, float width, float height) {

		UserData userData = new UserData();
		userData.type = UserData.UserDataType.SPRING;
		userData.name = "spring";
		userData.owner = this;
		this.userData = userData;

		BodyDef bodyDef = new BodyDef();
		bodyDef.a = BodyType.StaticBody;
		bodyDef.b.a(x, y);

		PolygonShape shape = new PolygonShape();
		shape.a(width * 0.5f, height * 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.a = shape;
		fixtureDef.d = 1.0f;
		fixtureDef.b = 0.3f;

		body = physicsWorld.world.a(bodyDef);
		body.a(fixtureDef);
		body.d = userData;
		body.a(true);
		shape.c();
	}

	@Override
	public final void update() {

		if(super.isNearPlayer())
		{
			spring.requestActive(true);
		}
		else if(super.isOutOfRange())
		{
			spring.requestActive(false);
		}

	}

	@Override
	public final void beginContact(Contact contact) {

		if (contact.a().a().e < 0) {
			spring.requestBounce();
		}

	}

	@Override
	public final void endContact(Contact contact) {

		spring.requestStatic();

	}

}
