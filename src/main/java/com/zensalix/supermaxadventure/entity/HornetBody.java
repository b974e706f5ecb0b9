package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Hornet;
import com.zensalix.supermaxadventure.helpers.SoundManager;

public final class HornetBody extends BaseBody {

    public Hornet hornet;

	public HornetBody(PhysicsWorld level, float x, float y, float width, float height) {
		super(level, x, y, width, height);
	}
	
	@Override
	public final void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.HORNET;
		userData.name = "hornet";
		userData.owner = this;

		this.userData = userData;
		
        // Create a body definition
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        // Set our body's starting position in the world
        bodyDef.b.a(x, y);

        // Define the brick box shape (half width & half height)
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, 0.5f * height);

        // Setup a brick collision box shape
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true; // Just a sensor
        fixtureDef.shape = shape;
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0.3f;

        body = physicsWorld.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.userData = userData;
        body.a(true);

        // Shape is the only disposable, so get rid of it
        shape.dispose();
	}

	@Override
	public final void update() {
		
	}

	@Override
	public final void reset() {
		
	}

	@Override
	public final void a(Contact contact) {
		boolean direction = (contact.b().body == body ? true : false);
		
		Fixture other = contact.b();
		if (direction == true) {
			other = contact.c();
		}
		
		UserData userData = (UserData) other.body.userData;
		if (userData != null) {
			if ("weapon".equals(userData.name)) {
				body.setLinearVelocity(0, 0);
				hornet.requestFallDown();
		        SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
			}
		}
	}

	@Override
	public final void b(Contact contact) {
	}

	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {
	}
	
	public final void wakeUp() {
		body.b(1.0f);
		body.h();
	}

	public final void setLinearVelocity(Vector2 velocity) {
		body.a(velocity);
	}

	public final void applyImpulse(Vector2 impulse) {
		body.setTransform(impulse, 0);
	}

	public final void fallDown() {
		body.setLinearVelocity(0f, 0f);
		body.b(3f);
		body.h();

		hornet.requestFallDown();
        SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
	}
}
