/*
 * Simulates a bumpable brick. It is a static box that, when bumped, turns dynamic and is launched
 * upward if its item is not empty. It then snaps back to its starting height and turns static.
 * Contact callbacks track touchedBlock, a SplittingPlatform found beneath the brick. preSolve uses
 * it to queue the return once the brick rests with zero vertical speed. update applies the queued
 * flags, one per call in a fixed priority. DEPLETED is final: contacts and update ignore the brick
 * from then on.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.zensalix.supermaxadventure.actor.ItemBrick;
import com.zensalix.supermaxadventure.helpers.SoundManager;

public final class BrickBody extends BaseBody {

	enum BrickState {
		IDLE,
		BUMPING,
		BUMPED,
		RETURNING,
		DEPLETED
	}
	
	/**
	 * Captured in initBody; it has no initializer, so the value survives subclass field
	 * initialization.
	 */
	private float originalY;
	
	SplittingPlatform touchedBlock = null;
	SplittingPlatform linkedBlock;
	boolean returnRequested = false;
	public boolean depleteRequested = false;
	boolean bumpRequested = false;
	public boolean destroyRequested = false;
	public ItemBrick item;
	BrickState state = BrickState.IDLE;
	
	
	public BrickBody(PhysicsWorld game, float x, float y) {
		super(game, x, y, 0.3f, 0.3f);
	}

	@Override
	public final void initBody(float x, float y, float width, float height) {
		this.userData = UserData.create("brick", this);
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(x, y);
		
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half-extents, so 0.3 gives a box 0.6 wide and 0.6 tall.
		shape.setAsBox(width, height);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.3f;
		
		Body body = physicsWorld.world.createBody(bodyDef);
		// The fixture carries the BrickBody itself, while the body carries the UserData.
		body.createFixture(fixtureDef).setUserData(this);
		body.setUserData(this.userData);
		// Fixed rotation keeps the launched brick upright, so the return needs only a y reset.
		body.setFixedRotation(true);
		
		shape.dispose();
		
		this.body = body;
		this.originalY = body.getPosition().y;
	}
	
	
	@Override
	public final void beginContact(Contact contact) {
		if (state == BrickState.DEPLETED)
			return;
		
		boolean first = isFixtureA(contact);

		if (touchedBlock == null) {
			// Box2D's world normal points from fixture A to fixture B. Flipping it when the brick
			// is B makes it point from the brick to the other body, so y below zero means that
			// body lies underneath.
			Vector2 normal = contact.getWorldManifold().getNormal();

			if (!first)
				normal.scl(-1f);

			if (normal.y < 0f) {
				try {
					UserData userData;
					if (first)
						userData = (UserData)contact.getFixtureB().getBody().getUserData();
					else
						userData = (UserData)contact.getFixtureA().getBody().getUserData();
					
					// An exact class match, so subclasses of SplittingPlatform are not recorded.
					if (userData != null && userData.owner.getClass() == SplittingPlatform.class) {
						touchedBlock = (SplittingPlatform)userData.owner;
					}
					
				} catch (ClassCastException e) {
					// A body whose user data is not a UserData is printed and otherwise ignored.
					System.out.println(e);
				}
			}
		}
	}
	
	@Override
	public final void endContact(Contact contact) {
		if (state == BrickState.DEPLETED)
			return;
		
		WorldManifold manifold = contact.getWorldManifold();
		
		Vector2[] points = manifold.getPoints();
		Vector2 leftContact = points[0];
		Vector2 rightContact = points[0];
		
		for (int i = 1; i < manifold.getNumberOfContactPoints(); i++) {
			if (points[i].x > rightContact.x)
				rightContact = points[i];
			if (points[i].x < leftContact.x)
				leftContact = points[i];
		}

		// touchedBlock is forgotten only when both extreme contact points lie below the brick's
		// centre. Contacts ending at its sides or top keep it.
		if (rightContact.y < this.getY() && leftContact.y < this.getY()) {
			touchedBlock = null;
		}
	}
	
	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {
		
		if (state != BrickState.IDLE) {
			
			// Once the brick is back on a block and has no vertical speed, it counts as idle again
			// and the return is queued for the next update.
			if (touchedBlock != null && body.getLinearVelocity().y == 0) {
				state = BrickState.IDLE;
				
				returnRequested = true;
			}
		}
	}
	
	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {}
	
	@Override
	public final void update() {
		if (state == BrickState.DEPLETED)
			return;
		
		// Only one request is handled per call, in the order bump, deplete, destroy, return.
		if (bumpRequested && state == BrickState.IDLE) {
			bumpRequested = false;
			state = BrickState.BUMPING;
			body.setType(BodyDef.BodyType.DynamicBody);
			body.resetMassData();
			
			// item must be set before a bump. A non-empty item clears touchedBlock and launches
			// the brick upward at 5, so preSolve cannot end the bump until a block is found under
			// it again. An empty item only plays the sound, leaving the brick dynamic with no
			// velocity.
			if (!item.isEmpty()) {
				touchedBlock = null;
				body.setLinearVelocity(0f, 5f);
				item.setHit(true);
			} else {
				SoundManager.getInstance().playSound("audio/bump.wav", 1f);
			}

		} else if (depleteRequested && state == BrickState.IDLE) {
			depleteRequested = false;
			returnRequested = false;
			body.setType(BodyDef.BodyType.StaticBody);
			body.resetMassData();
			state = BrickState.DEPLETED;
			
		} else if (destroyRequested) {
			// Sensors let other bodies pass through the brick. linkedBlock must be set, since it
			// is activated here and then dropped.
			for (Fixture fixture : body.getFixtureList()) {
				fixture.setSensor(true);
			}

			linkedBlock.activate();

			state = BrickState.DEPLETED;
			touchedBlock = null;
			linkedBlock = null;
			returnRequested = false;
			destroyRequested = false;
			
		} else if (returnRequested) {
			// Snaps back to the stored height with zero rotation, then turns static so requestBump
			// accepts the next bump.
			body.setTransform(body.getPosition().x, originalY, 0);
			returnRequested = false;
			body.setType(BodyDef.BodyType.StaticBody);
			body.resetMassData();
		}
	}
	
	public final void requestBump() {
		// Bumps are accepted only while idle and static, so a brick still in flight or waiting for
		// its return ignores them.
		if (state == BrickState.IDLE && body.getType() == BodyDef.BodyType.StaticBody) {
			bumpRequested = true;
		}
	}
}
