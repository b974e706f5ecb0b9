/*
 * Lets a static spring body report bounces and activation to its Spring actor. Update asks for
 * activation while the player is near and deactivation once out of range, and changes nothing in
 * between. The contact callbacks do not call the base class. A beginContact whose world normal has
 * negative y requests a bounce, and every endContact requests the static state.
 */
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
		bodyDef.type = BodyType.StaticBody;
		bodyDef.position.set(x, y);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width * 0.5f, height * 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.3f;

		body = physicsWorld.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(userData);
		body.setFixedRotation(true);
		shape.dispose();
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

		// The normal is used as Box2D reports it, pointing from fixture A to fixture B, without
		// orienting it to this body.
		if (contact.getWorldManifold().getNormal().y < 0) {
			spring.requestBounce();
		}

	}

	@Override
	public final void endContact(Contact contact) {

		// Fires whenever any contact ends, whether it bounced or not.
		spring.requestStatic();

	}

}
