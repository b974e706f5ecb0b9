/*
 * Drives a kinematic platform that reacts to the body named "max": landing on it from above turns
 * it red, and after a countdown in update it shakes, becomes a sensor and falls away as yellow,
 * while moving up into it from below lets the body pass through. The State field is shared by
 * update and every contact callback: beginContact picks the state, preSolve and postSolve re-apply
 * it to the contact on each solver step, and endContact returns it to IDLE. Activation follows
 * player distance, and unfreeze puts the body back at the spawn position saved in initBody.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.zensalix.supermaxadventure.actor.RubberRing;

public final class RubberRingBody extends BaseBody {
	/**
	 * Starts IDLE; while YELLOW every contact callback returns early, so a falling ring ignores
	 * the player.
	 */
	private State state = State.IDLE;
	/**
	 * Counts updates spent in RED; it is reset to 0 on each landing and when the fall starts.
	 */
	private int frameCount = 0;
	public RubberRing ring;
	/**
	 * Spawn position copied from the body, so unfreeze can restore it after the ring has fallen.
	 */
	private Vector2 position;
	
	public RubberRingBody(PhysicsWorld world, float x, float y, float width, float height) {
		super(world, x, y, width, height);
	}
	
	@Override
	protected final void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.FRAME;
		userData.name = "frame";
		userData.owner = this;
		this.userData = userData;
		
		// create body definition
	    final BodyDef def = new BodyDef();
	    def.type = BodyDef.BodyType.KinematicBody;
	    def.position.set(x, y);
	    
	    // create box shape and fixture definition
	    final PolygonShape shape = new PolygonShape();
	    shape.setAsBox(width * 0.5f, 0.5f * height);
	    FixtureDef fixDef = new FixtureDef();
	    fixDef.shape = shape;
	    fixDef.density = 1f;   
	    fixDef.friction = 0.3f;
	    
	    // create the rigid body
	    body = physicsWorld.world.createBody(def);
	    body.createFixture(fixDef);
	    body.setUserData(userData);
	    
	    body.setFixedRotation(true);
	    
	    shape.dispose();
	    
	    position = new Vector2(body.getPosition());
	}

	@Override
	public final void update() {
		if (active) {
			if (state == State.RED) {
				frameCount++;
				// With frameCount starting at 0, the 50th RED update asks for the shake and the
				// 60th starts the fall, 10 updates later.
				if (frameCount == 50) {
					ring.requestShake();
				} else if (frameCount == 60) {
					frameCount = 0;
					// Turning the fixtures into sensors lets the falling ring pass through
					// whatever is below it instead of colliding.
					for (Fixture fixture : body.getFixtureList()) {
						fixture.setSensor(true);
					}
					body.setLinearVelocity(0, -8f);
					state = State.YELLOW;
					ring.becomeYellow();
				}
			}
			if (isOutOfRange()) {
				active = false;
				ring.requestActive(false);
			}
		} else {
			if (isNearPlayer()) {
				active = true;
				ring.requestActive(true);
			}
		}
	}

	@Override
	public final void reset() {
		super.reset();
	}

	@Override
	public final void unfreeze() {
		super.unfreeze();
		state = State.IDLE;
		// Returns the ring to its saved spawn point with angle 0 before deactivating it.
		body.setTransform(position, 0);
		deactivate();
	}
	
	@Override
	public final void beginContact(Contact contact) {
		super.beginContact(contact);
		UserData otherData;
		
		otherData = (UserData)fixtureA.getBody().getUserData();
		if (otherData == null || state == State.YELLOW) {
			return;
		}
		
		if ("max".equals(otherData.name)) {
			// calculate the normal applying to fixture 1
			final WorldManifold manifold = contact.getWorldManifold();
			Vector2 normal = manifold.getNormal();
			if (!swapped) {
				normal.scl(-1.0f);
			}
			
			Vector2[] points = manifold.getPoints();
			// Index 0 seeds both extremes, so a single contact point gives lowest equal to highest
			// and middle equal to that point.
			Vector2 lowest = manifold.getPoints()[0];
			Vector2 highest = manifold.getPoints()[0];
			for (int i=1; i<manifold.getNumberOfContactPoints(); i++) {
				if (points[i].y > highest.y) highest = points[i];
				if (points[i].y < lowest.y) lowest = points[i];
			}
			// middle between the lowest and the highest contact point
			Vector2 middle = new Vector2(lowest).add(highest).scl(0.5f);
			
			// Example: contact points at y 2.0 and 2.4 give middle 2.2; with the body centred at
			// 1.5 and size.y 1 the top is 2.0, so 2.2 >= 2.0 counts as a landing even when the
			// normal is not exactly (0, 1).
			if (normal.y == 1 || (middle.y >= (body.getPosition().y + size.y * 0.5f))) {
				// the player is reaching the rubber ring cylinder from above
				contact.setEnabled(true);
				state = State.RED;
				ring.becomeRed();
				frameCount = 0;
			} else if (fixtureA.getBody().getLinearVelocity().y > 0) {
				// the player is moving upwards into the rubber ring: let it pass
				state = State.BLOCKED;
				contact.setEnabled(false);
			}
		}
	}
	
	@Override
	public final void endContact(Contact contact) {
		super.endContact(contact);
		UserData otherData = (UserData)fixtureA.getBody().getUserData();
		if (otherData == null || state == State.YELLOW) {
			return;
		}
		
		if ("max".equals(otherData.name)) {
			if (state == State.RED) {
				ring.becomeYellow();
			}
			contact.getWorldManifold();
			state = State.IDLE;
			contact.setEnabled(false);
		}
	}
	
	@Override
	public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
		UserData otherData = (UserData)fixtureA.getBody().getUserData();
		if (otherData != null && "max".equals(otherData.name)) {
			// Box2D re-enables contacts before each solve, so the choice made in beginContact has
			// to be re-applied here on every step to keep a landed player supported or a rising
			// one passing through.
			if (state == State.RED) {
				contact.setEnabled(true);
			} else if (state == State.BLOCKED || state == State.YELLOW) {
				contact.setEnabled(false);
			}
		}
	}
	
	@Override
	public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		UserData otherData = (UserData)fixtureA.getBody().getUserData();
		if (otherData != null && "max".equals(otherData.name)) {
			if (state == State.RED) {
				contact.setEnabled(true);
			} else if (state == State.BLOCKED || state == State.YELLOW) {
				contact.setEnabled(false);
			}
		}
	}
	
	private enum State {
		RED, BLOCKED, IDLE, YELLOW;
	}
}
