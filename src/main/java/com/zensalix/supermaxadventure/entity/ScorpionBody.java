/*
 * Simulates a scorpion as a circular head body followed by four leg bodies that replay the head's
 * recent path. The head starts static and becomes dynamic when the player comes near. beginContact
 * against frame, brick or sand bodies queues turns or a delayed hop, and update turns one queued
 * action per step into a velocity. A kick, from kick() or a weapon contact, makes the legs dynamic
 * and marks the scorpion collapsed, after which update moves nothing. Contacts with the player and
 * with snakes are disabled on every solve step.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.RubberScorpion;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class ScorpionBody extends BaseBody {
	/**
	 * Head positions recorded once per active update; once 65 are stored, the entries are
	 * overwritten in place.
	 */
	private Array<Vector2> trail;
	/**
	 * Each leg's read position in trail, advanced one slot per update.
	 */
	private Array<Integer> trailIndex;
	private Array<Body> legs;
	/**
	 * Seconds left before a queued hop fires, counted down by TIME_STEP.
	 */
	private float turnTimer;
	private boolean turnRightPending = false;
	private boolean turnLeftPending = false;
	public boolean jumpLeftPending = false;
	public boolean jumpRightPending = false;
	private boolean kicked = false;
	private boolean collapsed = false;
	
	private int trailPos = 0;
	
	public RubberScorpion scorpion;
	
	public ScorpionBody(PhysicsWorld world, float x, float y, float width, float height) {
		super(world, x, y, width, height);
	}
	
	@Override
	public final void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.SCORPION;
		userData.name = "scorpion";
		userData.owner = this;
		this.userData = userData;
		
		// create body definition
	    final BodyDef def = new BodyDef();
	    def.type = BodyDef.BodyType.StaticBody;
	    def.position.set(x, y);
	    def.angle = 0f;
	    
	    // create shape and fixture definition
	    final CircleShape shape = new CircleShape();
	    // The radius is the full width passed in, so the head circle is twice width across.
	    shape.setRadius(width);
	    final FixtureDef fixDef = new FixtureDef();
	    fixDef.isSensor = false;
	    fixDef.shape = shape;
	    fixDef.density = 1f;   
	    fixDef.friction = 0.3f;
	    fixDef.restitution = 1f;
	    
	    // create the rigid body
	    body = physicsWorld.world.createBody(def);
	    body.createFixture(fixDef);
	    body.setUserData(userData);
	    
	    trail = new Array<Vector2>();
	    trailIndex = new Array<Integer>();
	    
	    legs = new Array<Body>();
	    
	    // The same definitions are reused for the legs, now kinematic and sensors, which is why
	    // the shape is disposed only after the loop.
	    def.type = BodyDef.BodyType.KinematicBody;  
	    fixDef.isSensor = true;
	    for (int i=0; i<4; i++) {
	    	def.position.set(x, y);
	    	Body leg = physicsWorld.world.createBody(def);
	    	leg.createFixture(fixDef);
	    	leg.setUserData(userData);
	    	legs.add(leg);
	    	trailIndex.add(Integer.valueOf(0));
	    }
	    shape.dispose();
	    
	    body.setFixedRotation(true);
	}
	
	@Override
	public final void update() {
		if (active) {
			if (!collapsed) {
				// Only one pending action is handled per update, checked in the order right turn,
				// left turn, left hop, right hop; turns keep the current vertical velocity.
				if (turnRightPending) {
					turnRightPending = false;
					body.setLinearVelocity(2f, 0 + body.getLinearVelocity().y);
					scorpion.turnRight();
				} else if (turnLeftPending) {
					turnLeftPending = false;
					body.setLinearVelocity(-2f, 0 + body.getLinearVelocity().y);
					scorpion.turnLeft();
				} else if (jumpLeftPending) {
					turnTimer -= physicsWorld.TIME_STEP;
					if (turnTimer <= 0) {
						// While the timer runs the scorpion is held still; when it expires it hops
						// left with vertical speed 8 if the player is more than 2 units above the
						// head, otherwise 5.
						if (PlayerController.getInstance().playerBody.getY() > body.getPosition().y + 2f) {
							body.setLinearVelocity(-2f, 8f);
						} else {
							body.setLinearVelocity(-2f, 5f);
						}
						jumpLeftPending = false;
					} else {
						body.setLinearVelocity(0, 0);
					}
				} else if (jumpRightPending) {
					turnTimer -= physicsWorld.TIME_STEP;
					if (turnTimer <= 0) {
						// The right hop uses 10 instead of 8 when the player is high.
						if (PlayerController.getInstance().playerBody.getY() > body.getPosition().y + 2f) {
							body.setLinearVelocity(2f, 10f);
						} else {
							body.setLinearVelocity(2f, 5f);
						}
						jumpRightPending = false;
					} else {
						body.setLinearVelocity(0, 0);
					}
				} else {
					body.setLinearVelocity(body.getLinearVelocity().x, 0 + body.getLinearVelocity().y);
				}
				
				if (kicked) {
					body.setLinearVelocity(0, 0);
					activate();
					for (Body leg : legs) {
						leg.setType(BodyDef.BodyType.DynamicBody);
						leg.resetMassData();
						leg.setLinearVelocity(0, 0);
					}
					// Setting collapsed skips this whole block on later updates, including the
					// out-of-range check.
					collapsed = true;
				}
				
				// ring buffer of the last 65 head positions, followed by the legs
				if (trail.size < 65) {
					trail.add(new Vector2(body.getPosition()));
				} else {
					trail.get(trailPos).set(body.getPosition());
				}
				trailPos += 1;
				if (trailPos == 65) {
					trailPos = 0;
				}
				
				for (int i=0; i<4; i++) {
					// Leg i starts once more than 13*(i+1) positions exist and then reads one slot
					// per update from index 0, so it lags the head by 13*(i+1) updates: leg 0
					// starts at size 14 reading the entry written 13 updates earlier, and leg 3
					// starts at size 53 with a lag of 52. Both indices wrap at 65, so the lag
					// holds once the buffer is full.
					if (trail.size > (i+1)*13) {
						legs.get(i).setTransform(trail.get(trailIndex.get(i).intValue()), 0);
						if (trailIndex.get(i).intValue() + 1 >= 65) {
							trailIndex.set(i, Integer.valueOf(0));
						} else {
							trailIndex.set(i, Integer.valueOf(trailIndex.get(i).intValue() + 1));
						}
					}
				}
				
				if (isOutOfRange()) {
					active = false;
					// The head goes back to static and the legs are stacked on it before the actor
					// is deactivated.
					body.setType(BodyDef.BodyType.StaticBody);
					body.resetMassData();
					for (Body leg : legs) {
						leg.setLinearVelocity(0, 0);
						leg.setTransform(body.getPosition(), 0);
					}
					scorpion.requestActive(false);
				}
			}
			
		} else {
			if (isNearPlayer()) {
				active = true;
				body.setType(BodyDef.BodyType.DynamicBody);
				body.resetMassData();
				body.setLinearVelocity(-2.0f, -2.0f);
				scorpion.turnLeft();
				scorpion.requestActive(true);
			}
		}
	}
	
	public final Vector2 getLegPosition(int i) {
		// -1 selects the head and 0 to 3 select the legs.
		if (i == -1) return body.getPosition();
		return legs.get(i).getPosition();
	}
	
	public final void kick() {
		kicked = true;
		body.setGravityScale(3);
		body.resetMassData();
		SoundManager.getInstance().playSound("audio/kick.wav", 1);
	}
	
	@Override
	public final void beginContact(Contact contact) {
		super.beginContact(contact);
		UserData otherData;
		
		otherData = (UserData)fixtureA.getBody().getUserData();
		if (otherData == null) return;
		if ("frame".equals(otherData.name)|| "brick".equals(otherData.name) || "sand".equals(otherData.name)) {
			// calculate the normal applying to fixture 1
			Vector2 normal = contact.getWorldManifold().getNormal();
			if (!swapped) {
				normal.scl(-1.0f);
			}
			// An exactly vertical normal queues a hop in the current travel direction after a
			// random 0.1 to 0.3 s pause; a horizontal normal with x above 0.99 queues a left turn,
			// and one below -0.99 a right turn.
			if (normal.x == 0 && normal.y < -0.99f) {
				if (body.getLinearVelocity().x > 0) {
					jumpRightPending = true;
				} else {
					jumpLeftPending = true;
				}
				turnTimer = MathUtils.random(0.1f, 0.3f);
			} else if (normal.x > 0.99f && normal.y == 0) {
				turnLeftPending = true;
			} else if (normal.x < -0.99f && normal.y == 0) {
				turnRightPending = true;
			}
		} else if ("weapon".equals(otherData.name)) {
			kicked = true;
		} else if ("snake".equals(otherData.name)) {
			contact.setEnabled(false);
		}
	}
	
	@Override
	public final void endContact(Contact contact) {
		
	}
	
	@Override
	public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
		UserData otherData = (UserData)fixtureA.getBody().getUserData();
		
		if (otherData != null) {
			if ("max".equals(otherData.name)) {
				contact.setEnabled(false);
			} else if ("snake".equals(otherData.name)) {
				contact.setEnabled(false);
			}
		}
	}
	
	@Override
	public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		UserData otherData = (UserData)fixtureA.getBody().getUserData();
		
		if (otherData != null) {
			if ("max".equals(otherData.name)) {
				contact.setEnabled(false);
			} else if ("snake".equals(otherData.name)) {
				contact.setEnabled(false);
			}
		}
	}
}
