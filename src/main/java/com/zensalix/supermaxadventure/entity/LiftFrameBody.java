/*
 * Drives a kinematic lift platform through a small state machine that update advances once per
 * call, reporting each change to its PulleyLift actor. A contact from the body named "max" starts
 * FALLING, and ending that contact starts DAMPING; RISING and SETTLING are never set here, so they
 * must be written from outside through the public state field. Crossing topLimit while rising or
 * settling turns the body dynamic with four times gravity (FREE_FALL) and asks the pulley to
 * free-fall too; once below y -5 the body turns static and the pulley is removed. Activity follows
 * the player's distance, and unfreeze puts the lift back at its starting height.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.PulleyLift;

public final class LiftFrameBody extends BaseBody {
	
	/**
	 * Integer codes for the state field, each value distinct and compared only with ==; nothing in
	 * this class creates an instance of the holder.
	 */
	public final static class LiftState {

		protected LiftState() {}
		
		public final static int RISING = 1;
		public final static int FALLING = 2;
		public final static int SETTLING = 3;
		public final static int DAMPING = 4;
		public final static int STOPPED = 5;
		public final static int FREE_FALL = 6;
	}
	
	/**
	 * update does nothing in STOPPED, so a new lift stays put until a contact or an outside caller
	 * changes the state.
	 */
	public int state = LiftState.STOPPED;
	
	/** After this height, the actor will free fall */
	public float topLimit;
	
	/**
	 * Creation height, captured in initBody so unfreeze can put the body back at it.
	 */
	private float startY;
	
	/**
	 * Must be set before the first update or contact, since every state change calls into it
	 * without a null check.
	 */
	public PulleyLift pulleyLift;

	public LiftFrameBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
		super(physicsWorld, x, y, width, height);
	}

	@Override
	protected void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.FRAME;
		userData.name = "frame";
		userData.owner = this;
		this.userData = userData;
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.KinematicBody;
		bodyDef.position.set(x, y);
		
		PolygonShape polygon = new PolygonShape();
		polygon.setAsBox(width * 0.5f, 0.5f * height);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polygon;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.3f;
		
		body = physicsWorld.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(this.userData);
		body.setFixedRotation(true);
		
		polygon.dispose();
		
		this.startY = y;
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public void update() {
		
		if (active) {
			if (state == LiftState.STOPPED) {
				
			} else if (state == LiftState.FALLING) {
				// Speed changes by 0.1 per update and is clamped at 8, so from rest the lift
				// reaches full downward speed after 80 updates; RISING mirrors this upward.
				if (body.getLinearVelocity().y > -8.0f) {
					body.setLinearVelocity(0, body.getLinearVelocity().y - 0.1f);
				} else {
					body.setLinearVelocity(0, -8.0f);
				}
			} else if (state == LiftState.RISING) {
				if (body.getLinearVelocity().y < 8.0f) {
					body.setLinearVelocity(0, body.getLinearVelocity().y + 0.1f);
				} else {
					body.setLinearVelocity(0, 8.0f);
				}
				
				// Both RISING and SETTLING test the limit, so a lift still coasting upward while
				// settling can also tip into free fall.
				if (body.getPosition().y > topLimit) {
					startFalling();
					pulleyLift.requestFreeFall();
				}
			} else if (state == LiftState.SETTLING) {
				if (body.getLinearVelocity().y > 0) {
					body.setLinearVelocity(0, body.getLinearVelocity().y - 0.1f);
				} else {
					body.setLinearVelocity(0, 0);
				}
				
				if (body.getPosition().y > topLimit) {
					startFalling();
					pulleyLift.requestFreeFall();
				}
			} else if (state == LiftState.DAMPING) {
				if (body.getLinearVelocity().y < 0) {
					body.setLinearVelocity(0, body.getLinearVelocity().y + 0.1f);
				} else {
					body.setLinearVelocity(0, 0);
				}
			} else if (state == LiftState.FREE_FALL) {
				// After startFalling the velocity is 0, so this fires on the first free-fall
				// update; after launchUp's +6 it fires only once gravity has brought it back near
				// the top of its arc. Sensor fixtures then let the frame drop through what it
				// meets.
				if (body.getLinearVelocity().y <= 0 && body.getLinearVelocity().y > -2) {
					System.out.println("velocity: " + body.getLinearVelocity().y);
				
					for (Fixture fixture : body.getFixtureList()) {
						fixture.setSensor(true);
					}
				}
			
				// Below y -5 the frame is parked as a static body; STOPPED keeps update from
				// driving it again.
				if (body.getPosition().y < -5) {
					state = LiftState.STOPPED;
					
					body.setType(BodyType.StaticBody);
					body.resetMassData();
					pulleyLift.remove();
				}
			}
			
			// Range is checked in every state, free fall included, and the pulley is told so its
			// actor follows the body's activity.
			if (isOutOfRange()) {
				active = false;
				pulleyLift.requestActive(false);
			}
			
		} else {
			if (isNearPlayer()) {
				active = true;
				pulleyLift.requestActive(true);
			}
		}
		
	}
	
	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		
		if (fixtureA.getBody().getUserData() != null) {
			// Any contact from the body named "max" makes the lift sink, except in free fall,
			// which these handlers never override.
			if ("max".equals(((UserData)fixtureA.getBody().getUserData()).name)
					&& (state != LiftState.FREE_FALL)) {
				
				state = LiftState.FALLING;
				
				pulleyLift.requestMoveDown();
			}
		}
	}
	
	@Override
	public void endContact(Contact contact) {
		super.endContact(contact);
		
		if (fixtureA.getBody().getUserData() != null) {
			if ("max".equals(((UserData)fixtureA.getBody().getUserData()).name)
					&& (state != LiftState.FREE_FALL)) {
				state = LiftState.DAMPING;
				pulleyLift.requestDampDown();
			}
		}
	}
	
	private void startFalling() {
		// Changing to dynamic needs resetMassData so the density-1 fixture gives the body mass;
		// velocity is zeroed so the fall starts from rest.
		body.setType(BodyType.DynamicBody);
		body.setGravityScale(4.0f);
		body.resetMassData();
		body.setLinearVelocity(0, 0);
		
		state = LiftState.FREE_FALL;
	}
	
	public void launchUp() {
		startFalling();
		// Replaces the zero velocity set by startFalling, so the frame flies up at 6 before the
		// quadrupled gravity pulls it back.
		body.setLinearVelocity(0, 6);
	}
	
	
	@Override
	public void unfreeze() {
		super.unfreeze();
		
		// Only y is restored, to startY; x stays where it is, and the type returns to kinematic so
		// update's velocity control applies again.
		body.setTransform(body.getPosition().x, startY, 0f);
		body.setLinearVelocity(0, 0);
		body.setType(BodyType.KinematicBody);
		body.resetMassData();
		deactivate();
		state = LiftState.STOPPED;
		pulleyLift.resetActorState();
	}
}
