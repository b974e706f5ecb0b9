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
	
	protected Body body;
	protected boolean active;
	protected boolean removeRequested;
	
	protected BodyDef.BodyType savedBodyType;
	
	protected Vector2 size;
	protected Vector2 savedVelocity;
	protected PhysicsWorld physicsWorld;
	protected String type;
	protected UserData userData;
	protected Fixture fixtureA;
	protected Fixture fixtureB;
	protected boolean swapped;
	
	public BaseBody(PhysicsWorld game, float x, float y, float width, float height, String type) {
		this.physicsWorld = game;
		removeRequested = false;
		size = new Vector2(width, height);
		savedVelocity = new Vector2(0f, 0f);
		this.type = type;
		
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
		return body.b().d;
	}
	
	public final float getY() {
		return body.b().e;
	}
	
	public final float getWidth() {
		return size.d;
	}
	
	public final float getHeight() {
		return size.e;
	}
	
	public float getVelocityX() {
		return body.e().d;
	}
	
	public float getVelocityY() {
		return body.e().e;
	}
	
	@Override
	public void update() {}

	@Override
	public void reset() {
		if (removeRequested) {
			physicsWorld.destroyBody(body);
			removeRequested = false;
		}
	}

	@Override
	public void beginContact(Contact contact) {
		swapped = isFixtureA(contact);
		fixtureA = contact.b();
		fixtureB = contact.c();
		
		if (swapped) {
			fixtureA = contact.c();
			fixtureB = contact.b();
		}
	}

	@Override
	public void endContact(Contact contact) {
		swapped = isFixtureA(contact);
		fixtureA = contact.b();
		fixtureB = contact.c();
		
		if (swapped) {
			fixtureA = contact.c();
			fixtureB = contact.b();
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		swapped = isFixtureA(contact);
		fixtureA = contact.b();
		fixtureB = contact.c();
		
		if (swapped) {
			fixtureA = contact.c();
			fixtureB = contact.b();
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		swapped = isFixtureA(contact);
		fixtureA = contact.b();
		fixtureB = contact.c();
		
		if (swapped) {
			fixtureA = contact.c();
			fixtureB = contact.b();
		}
	}

	protected final boolean isFixtureA (Contact contact) {
		return contact.b().a == this.body;
	}
	
	protected static Vector2 contactCenter(WorldManifold manifold) {
		Vector2[] points = manifold.b();
		Vector2 leftContact = points[0];
		Vector2 rightContact = points[0];
		
		for (int i = 1; i < manifold.c(); i++) {
			if (points[i].d > rightContact.d)
				rightContact = points[i];
			if (points[i].d < leftContact.d)
				leftContact = points[i];
		}
		
		return new Vector2(leftContact).c(rightContact).a(0.5f);
	}
	
	protected final boolean isNearPlayer() {
		return body != null && body.b().e > -1f &&
				body.b().d <= physicsWorld.groundBody.b().d + 25f + 5f + size.d &&
				body.b().d >= physicsWorld.groundBody.b().d - size.d;
	}
	
	protected boolean isOutOfRange() {
		return body != null && (body.b().d > physicsWorld.groundBody.b().d + 25f + 10f + size.d ||
				body.b().d < physicsWorld.groundBody.b().d - 12.5f) ||
				body.b().e < -5f;
	}
	
	protected final boolean isBehindPlayer() {
		return body != null && body.b().d < physicsWorld.groundBody.b().d - 12.5f;
	}
	
	public void activate () {
		
		for (Fixture fixture : body.b) {
			fixture.setSensor(true);
		}
		
		if (body.j() != BodyDef.BodyType.DynamicBody) {
			body.setType(BodyDef.BodyType.DynamicBody);
			body.h();
		}
	}
	
	public final void deactivate () {

		for (Fixture fixture : body.b) {
			fixture.setSensor(false);
		}
	}
	
	
	@Override
	public void onHit() {
		savedBodyType = body.j();
		
		if (savedBodyType == BodyDef.BodyType.DynamicBody)
			savedVelocity.a(body.e());
		
		if (savedBodyType != BodyDef.BodyType.StaticBody && body != null) {
			body.setType(BodyDef.BodyType.StaticBody);
			body.h();
		}
	}

	@Override
	public void dispose() {
		if (savedBodyType != BodyDef.BodyType.StaticBody && savedBodyType != null && body != null) {
			body.setType(savedBodyType);
			body.h();
			body.a(savedVelocity);
		}
	}
	
	/*
	 * Bounding box getters
	 */
	public final float getBottom() {
		return body.b().e - size.e * 0.5f;
	}
	
	public final float getLeft() {
		return body.b().d - size.d * 0.5f;
	}
	
	public final float getTop() {
		return body.b().e + size.e * 0.5f;
	}
	
	public final float getRight() {
		return body.b().d + size.d * 0.5f;
	}
}
