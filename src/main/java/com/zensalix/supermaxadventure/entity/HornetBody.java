/*
 * Physics side of a hornet enemy: a dynamic, non-rotating sensor box linked to a Hornet actor. A
 * contact with a body named weapon stops it, asks the actor to fall and plays the kick sound.
 * fallDown does the same and also triples gravity, while wakeUp sets normal gravity.
 */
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

    /**
     * Must be set before any weapon contact or fallDown call, since both call it without a null
     * check.
     */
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
        bodyDef.position.set(x, y);

        // Define the brick box shape (half width & half height)
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, 0.5f * height);

        // Setup a brick collision box shape
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true; // Just a sensor
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;

        body = physicsWorld.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        body.setFixedRotation(true);

        // Shape is the only disposable, so get rid of it
        shape.dispose();
	}

	/**
	 * No per-frame or reset work; movement comes from the velocity and position setters below.
	 */
	@Override
	public final void update() {
		
	}

	@Override
	public final void reset() {
		
	}

	@Override
	public final void beginContact(Contact contact) {
		// True when this hornet is fixture A, in which case the other party is fixture B.
		boolean direction = (contact.getFixtureA().getBody() == body ? true : false);
		
		Fixture other = contact.getFixtureA();
		if (direction == true) {
			other = contact.getFixtureB();
		}
		
		UserData userData = (UserData) other.getBody().getUserData();
		if (userData != null) {
			// Only the name is compared, so any body named weapon triggers the fall; unlike
			// fallDown, this leaves the gravity scale unchanged.
			if ("weapon".equals(userData.name)) {
				body.setLinearVelocity(0, 0);
				hornet.requestFallDown();
		        SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
			}
		}
	}

	@Override
	public final void endContact(Contact contact) {
	}

	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {
	}
	
	public final void wakeUp() {
		// Scale 1 applies ordinary world gravity to the body.
		body.setGravityScale(1.0f);
		body.resetMassData();
	}

	public final void setLinearVelocity(Vector2 velocity) {
		body.setLinearVelocity(velocity);
	}

	public final void setPosition(Vector2 position) {
		// Moves the body at once with angle 0; fixed rotation keeps it upright anyway.
		body.setTransform(position, 0);
	}

	public final void fallDown() {
		body.setLinearVelocity(0f, 0f);
		// Triple gravity from zero velocity makes the drop straight and quick.
		body.setGravityScale(3f);
		body.resetMassData();

		hornet.requestFallDown();
        SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
	}
}
