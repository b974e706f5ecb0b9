/*
 * Common base for physics entities. Each subclass builds its Box2D body in initBody, which the
 * constructors call last, and then uses the position, range, freeze and contact helpers here.
 * Range checks compare the body with groundBody, the edge body that PhysicsWorld moves as the view
 * scrolls, so activation follows the camera. freeze saves the body type and velocity and makes the
 * body static; unfreeze restores them, so freeze must come first. The default contact callbacks
 * only record which fixture is this body's, for subclasses that call super.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;

public abstract class BaseBody implements ContactListener, Behavior {
	
	/**
	 * Assigned by initBody; every getter and check here reads it.
	 */
	protected Body body;
	protected boolean active;
	protected boolean removeRequested;
	
	/**
	 * Stays null until freeze runs, which makes unfreeze do nothing before then.
	 */
	protected BodyDef.BodyType savedBodyType;
	
	protected Vector2 size;
	protected Vector2 savedVelocity;
	protected PhysicsWorld physicsWorld;
	protected String type;
	protected UserData userData;
	/**
	 * After any callback here, fixtureA holds the other body's fixture and fixtureB holds this
	 * body's fixture, whichever order Box2D reported them in.
	 */
	protected Fixture fixtureA;
	protected Fixture fixtureB;
	protected boolean swapped;
	
	public BaseBody(PhysicsWorld game, float x, float y, float width, float height, String type) {
		this.physicsWorld = game;
		removeRequested = false;
		size = new Vector2(width, height);
		savedVelocity = new Vector2(0f, 0f);
		this.type = type;
		
		// Runs before the subclass's own field initializers. Any subclass field with an
		// initializer is reset after initBody returns, so values set in initBody must go in fields
		// without one. type is assigned first so initBody can read it; the five-argument
		// constructor leaves it null.
		initBody(x, y, width, height);
	}
	
	public BaseBody(PhysicsWorld game, float x, float y, float width, float height) {
		this.physicsWorld = game;
		removeRequested = false;
		size = new Vector2(width, height);
		savedVelocity = new Vector2(0f, 0f);
		active = false;
		
		initBody(x, y, width, height);
	}
	
	protected abstract void initBody(float x, float y, float width, float height);
	

	public Body getBody() {
		return body;
	}

	public final void requestRemove() {
		removeRequested = true;
	}

	public final float getX() {
		return body.getPosition().x;
	}
	
	public final float getY() {
		return body.getPosition().y;
	}
	
	public final float getWidth() {
		return size.x;
	}
	
	public final float getHeight() {
		return size.y;
	}
	
	public float getVelocityX() {
		return body.getLinearVelocity().x;
	}
	
	public float getVelocityY() {
		return body.getLinearVelocity().y;
	}
	
	@Override
	public void update() {}

	@Override
	public void reset() {
		// Removal is deferred: requestRemove only sets the flag, and the body is destroyed when
		// reset runs.
		if (removeRequested) {
			physicsWorld.destroyBody(body);
			removeRequested = false;
		}
	}

	@Override
	public void beginContact(Contact contact) {
		swapped = isFixtureA(contact);
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		
		if (swapped) {
			fixtureA = contact.getFixtureB();
			fixtureB = contact.getFixtureA();
		}
	}

	@Override
	public void endContact(Contact contact) {
		swapped = isFixtureA(contact);
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		
		if (swapped) {
			fixtureA = contact.getFixtureB();
			fixtureB = contact.getFixtureA();
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		swapped = isFixtureA(contact);
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		
		if (swapped) {
			fixtureA = contact.getFixtureB();
			fixtureB = contact.getFixtureA();
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		swapped = isFixtureA(contact);
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		
		if (swapped) {
			fixtureA = contact.getFixtureB();
			fixtureB = contact.getFixtureA();
		}
	}

	protected final boolean isFixtureA (Contact contact) {
		// Compares Body objects by identity.
		return contact.getFixtureA().getBody() == this.body;
	}
	
	/**
	 * Returns the midpoint of the leftmost and rightmost manifold points by x. For example, points
	 * (1, 0) and (3, 0) give (2, 0), and a single point is returned as is, in a new vector.
	 */
	protected static Vector2 contactCenter(WorldManifold manifold) {
		Vector2[] points = manifold.getPoints();
		Vector2 leftContact = points[0];
		Vector2 rightContact = points[0];
		
		for (int i = 1; i < manifold.getNumberOfContactPoints(); i++) {
			if (points[i].x > rightContact.x)
				rightContact = points[i];
			if (points[i].x < leftContact.x)
				leftContact = points[i];
		}
		
		return new Vector2(leftContact).add(rightContact).scl(0.5f);
	}
	
	protected final boolean isNearPlayer() {
		// groundBody's x marks the left edge of the view. With ground at 100 and width 2, a body
		// counts as near for x from 98 to 132, provided it is above y = -1.
		return body != null && body.getPosition().y > -1f &&
				body.getPosition().x <= physicsWorld.groundBody.getPosition().x + 25f + 5f + size.x &&
				body.getPosition().x >= physicsWorld.groundBody.getPosition().x - size.x;
	}
	
	protected boolean isOutOfRange() {
		// The window reaches 5 units further right than isNearPlayer's and 12.5 units behind the
		// left edge, so a body just activated is not immediately out of range. Falling below y =
		// -5 also counts.
		return body != null && (body.getPosition().x > physicsWorld.groundBody.getPosition().x + 25f + 10f + size.x ||
				body.getPosition().x < physicsWorld.groundBody.getPosition().x - 12.5f) ||
				body.getPosition().y < -5f;
	}
	
	protected final boolean isBehindPlayer() {
		return body != null && body.getPosition().x < physicsWorld.groundBody.getPosition().x - 12.5f;
	}
	
	public void activate () {
		
		// Every fixture becomes a sensor and the body becomes dynamic, so it falls under gravity
		// through everything. deactivate only clears the sensor flags and leaves the type alone.
		for (Fixture fixture : body.getFixtureList()) {
			fixture.setSensor(true);
		}
		
		if (body.getType() != BodyDef.BodyType.DynamicBody) {
			body.setType(BodyDef.BodyType.DynamicBody);
			body.resetMassData();
		}
	}
	
	public final void deactivate () {

		for (Fixture fixture : body.getFixtureList()) {
			fixture.setSensor(false);
		}
	}
	
	
	@Override
	public void freeze() {
		savedBodyType = body.getType();
		
		if (savedBodyType == BodyDef.BodyType.DynamicBody)
			savedVelocity.set(body.getLinearVelocity());
		
		// Already-static bodies are left as they are, and unfreeze then skips them too.
		if (savedBodyType != BodyDef.BodyType.StaticBody && body != null) {
			body.setType(BodyDef.BodyType.StaticBody);
			body.resetMassData();
		}
	}

	@Override
	public void unfreeze() {
		// Restores the saved type and velocity. A kinematic body gets back whatever velocity
		// savedVelocity last held, since only dynamic bodies store it.
		if (savedBodyType != BodyDef.BodyType.StaticBody && savedBodyType != null && body != null) {
			body.setType(savedBodyType);
			body.resetMassData();
			body.setLinearVelocity(savedVelocity);
		}
	}
	
	/*
	 * Bounding box getters
	 */
	public final float getBottom() {
		return body.getPosition().y - size.y * 0.5f;
	}
	
	public final float getLeft() {
		return body.getPosition().x - size.x * 0.5f;
	}
	
	public final float getTop() {
		return body.getPosition().y + size.y * 0.5f;
	}
	
	public final float getRight() {
		return body.getPosition().x + size.x * 0.5f;
	}
}
