/*
 * Runs a skull enemy that walks, sleeps when stomped, runs fast when stomped again while sleeping,
 * and dies when hit. stomp, onBump and beginContact only raise flags (stompPending,
 * stompRequested, bumpLeft or bumpRight, hitRequested). update consumes at most one of these per
 * step, in a fixed priority for each state, and switches the body type, the velocity and the Skull
 * actor's animation to match. While out of range, the skull is parked as a static body, and its
 * velocity is kept in savedVelocity so it can be restored on waking. As a Zone it reports its
 * horizontal span and accepts bumps, and it registers itself with a SplittingPlatform it touches.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.Skull;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class SkullEnemy extends BaseBody implements Zone {
	/**
	 * Int constants for the state field. SLEEP holds the body still as a kinematic body, and RUN
	 * is the fast mode that can knock down other enemies.
	 */
	static final class SkullState {
		public static final int WALK = 1;
		public static final int SLEEP = 2;
		public static final int RUN = 3;
		public static final int DEAD = 4;
		private static final int[] VALUES = {WALK, SLEEP, RUN, DEAD};

		protected SkullState() {
		}
	}
	
	float speed = 2;
	float direction = 1;
	private boolean bumpLeft;
	private boolean bumpRight;
	/**
	 * Set by stomp in WALK or RUN, and consumed by update to enter SLEEP.
	 */
	private boolean stompPending;
	/**
	 * Seconds spent in SLEEP; after 4 seconds the skull wakes and walks again.
	 */
	private float stateTimer;
	int state;
	int lastState;
	/**
	 * Unbounded by default until setPatrolRange narrows it.
	 */
	private float patrolMinX = -Float.MAX_VALUE;
	private float patrolMaxX = Float.MAX_VALUE;
	boolean hitRequested;
	/**
	 * Set by stomp while sleeping; update turns it into RUN.
	 */
	boolean stompRequested;
	/**
	 * Frame fixtures touched with a negative-y adjusted normal; endContact removes them again.
	 */
	private Array<Fixture> contactFixtures;
	public Skull skull;
	
	public SkullEnemy(PhysicsWorld physicsWorld, float posX, float posY,
			float width, float height) {
		super(physicsWorld, posX, posY, width, height);
		
		resetState();
	}
	
	@Override
	protected void initBody(float posX, float posY, float width, float height) {
		final UserData data = new UserData();
		data.type = UserData.UserDataType.SKULL;
		data.name = "skull";
		data.owner = this;
		userData = data;

		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		bodyDef.position.set(posX, posY);
		bodyDef.angle = 0;

		final PolygonShape shape = new PolygonShape();
		shape.setAsBox(width * 0.5F, 0.5F * height);

		final FixtureDef fixtureDefinition = new FixtureDef();
		fixtureDefinition.isSensor = false;
		fixtureDefinition.shape = shape;
		fixtureDefinition.density = 1f;
		fixtureDefinition.friction = 0f;

		body = physicsWorld.world
				.createBody(bodyDef);
		body.createFixture(fixtureDefinition);
		body.setUserData(userData);
		body.setFixedRotation(true);

		size.set(width, height);
	}
	@Override
	public void update() {
		if (active) {
			if (state == SkullState.WALK) {
				// Order matters here: a stomp wins over a bump, and a bump wins over a hit, so a
				// hit raised in the same step as a bump takes effect one update later.
				if (stompPending) {
					SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
					stompPending = false;
					state = SkullState.SLEEP;
					body.setType(BodyType.KinematicBody);
					body.resetMassData();
					body.setLinearVelocity(0, 0);
					stateTimer = 0;
					skull.requestSleep();
				} else if (bumpLeft) {
					bumpLeft = false;
					direction = -1;
					body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
					skull.turnLeft();
				} else if (bumpRight) {
					bumpRight = false;
					direction = 1;
					body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
					skull.turnRight();
				} else if (hitRequested) {
					hitRequested = false;
					state = SkullState.DEAD;
					activate();
					body.setGravityScale(5f);
					body.resetMassData();
					body.setLinearVelocity(0, 0);
					skull.turnDown();
				} else {
					// Clamping only happens while moving toward the limit, so a skull already
					// heading back inside is not pulled back to the edge again.
					if (body.getPosition().x < patrolMinX && body.getLinearVelocity().x < 0) {
						body.setTransform(patrolMinX, body.getPosition().y, 0);
						direction = 1;
						skull.turnRight();
					} else if (body.getPosition().x > patrolMaxX && body.getLinearVelocity().x > 0) {
						body.setTransform(patrolMaxX, body.getPosition().y, 0);
						direction = -1;
						skull.turnLeft();
					}
					
					// Horizontal speed is reapplied every step, which keeps the walk steady after
					// collisions while the vertical velocity from gravity is kept.
					body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
				}
				
			} else if (state == SkullState.DEAD) {
				// A dead skull only waits to leave the range; the shared check below then parks
				// its body.
				if (isOutOfRange()) {
					active = false;
				}
			} else if (state == SkullState.SLEEP) {
				if (stompRequested) {
					SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
					stompRequested = false;
					state = SkullState.RUN;
					body.setType(BodyType.DynamicBody);
					body.resetMassData();
					body.setLinearVelocity(direction * speed, 0);
					if (direction < 0) {
						skull.turnLeft();
					} else {
						skull.turnRight();
					}
					skull.requestRun(); 
				} else if (hitRequested) {
					hitRequested = false;
					state = SkullState.DEAD;
					activate();
					body.setGravityScale(5f);
					body.resetMassData();
					body.setLinearVelocity(0, 0);
					skull.turnDown();
				} else if (stateTimer > 4f) {
					state = SkullState.WALK;
					body.setType(BodyType.DynamicBody);
					body.resetMassData();
					if (body.getPosition().x < PlayerController.getInstance()
							.playerBody.getX()) {
						direction = 1;
						skull.turnRight();
					} else {
						direction = -1;
						skull.turnLeft();
					}
					speed = 2;
					body.setLinearVelocity(speed * direction, 0);
					skull.requestWalk();
				} else {
					// fixed physics step
					stateTimer += 1 / 60f;
				}
			} else if (state == SkullState.RUN) {
				if (bumpLeft) {
					bumpLeft = false;
					direction = -1;
					body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
					skull.turnLeft();
				} else if (bumpRight) {
					bumpRight = false;
					direction = 1;
					body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
					skull.turnRight();
				} else if (hitRequested) {
					hitRequested = false;
					state = SkullState.DEAD;
					activate();
					body.setGravityScale(5f);
					body.resetMassData();
					body.setLinearVelocity(0, 0);
					skull.turnDown();
				} else if (stompPending) {
					stompPending = false;
					body.setType(BodyType.KinematicBody);
					body.resetMassData();
					body.setLinearVelocity(0, 0);
					state = SkullState.SLEEP;
					skull.requestSleep();
				} else if (skull.isFaceLeft() && body.getLinearVelocity().x > 0) {
					skull.turnRight();
					direction = 1;
					speed = 8;
					body.setLinearVelocity(direction * speed, 0);
				}
			}
			
			if (isOutOfRange()) {
				// The velocity is saved first, because switching the body to static would lose it.
				savedVelocity.set(body.getLinearVelocity());
				body.setType(BodyType.StaticBody);
				body.resetMassData();
				skull.requestActive(false);
				active = false;
			}
		} else {
			if (isNearPlayer()) {
				active = true;
				body.setType(BodyType.DynamicBody);
				body.setGravityScale(5f);
				body.resetMassData();
				body.setLinearVelocity(savedVelocity);
				skull.requestActive(true);
			}
		}
	}
	
	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		Fixture fixture = fixtureA;
		Object data = fixture.getBody().getUserData();
		if (data == null) {
			return;
		}
		if (state == SkullState.DEAD) {
			return;
		}
		
		UserData userData = (UserData) data;
		String ownerType = userData.name;
		if ("weapon".equals(ownerType)) {
			hitRequested = true;
		} else if ("frame".equals(ownerType) || "spring".equals(ownerType)) {
			Vector2 normal = contact.getWorldManifold().getNormal();
			if (!swapped) {
				normal.scl(-1f);
			}
			if (normal.x == -1f && normal.y == 0.0F) {
				bumpRight = true;
			} else if (normal.x == 1.0F && normal.y == 0.0F) {
				bumpLeft = true;
			} else if (normal.y < 0.0F) {
				// Records the touched fixture only once, and registers the skull as a zone when
				// the frame belongs to a SplittingPlatform.
				try {
					Fixture fix = fixture;
					if (this.indexOfFixture(fix) == -1) {
						contactFixtures.add(fix);
					}
					if ((userData.owner instanceof SplittingPlatform)) {
						((SplittingPlatform) userData.owner).addZone(this);
					}
				} catch (ClassCastException exp) {
					System.out.println(exp);
				}
			}
		} else if ("cactus".equals(ownerType)) {
			if (userData.owner instanceof CactusKingBoss) {
				if (state == SkullState.RUN) {
					hitRequested = true;
				}
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		super.endContact(contact);
		UserData data = (UserData) fixtureA.getBody().getUserData();
		if (data == null || fixtureB.isSensor()) {
			return;
		}
		if ("frame".equals(data.name)) {
			// Leaving a frame forgets that fixture and restores gravity scale 5.
			int pos = indexOfFixture(fixtureA);
            if ( pos >= 0 )
            	contactFixtures.removeIndex(pos);
            body.setGravityScale(5f);
            body.resetMassData();
		}
	}

	@Override
	public void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
		
		UserData data = (UserData) fixtureA.getBody().getUserData();
		if (data == null || fixtureB.isSensor()) {
			return;
		}
		
		// Only frames and sand collide solidly; every other contact is disabled so the skull
		// passes through it while begin and end events still fire.
		if ("frame".equals(data.name) || "sand".equals(data.name)) ;
		else {
			contact.setEnabled(false);
		}
	}

	@Override
	public void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		
		UserData data = (UserData) fixtureA.getBody().getUserData();
		if (data == null || fixtureB.isSensor()) {
			return;
		}
		
		if ("frame".equals(data.name) || "sand".equals(data.name)) ;
		else {
			contact.setEnabled(false);
		}
	}

	/**
	 * Restarts the walk to the left at speed 2; this is needed after resetState, which sets speed
	 * to 0.
	 */
	public void resetMotion() {
		speed = 2f;
		direction = -1;
		body.setLinearVelocity(direction * speed, 0);
	}

	private int indexOfFixture(Fixture fixture) {
		for (int i = 0, n = contactFixtures.size; i < n; i++) {
			if (fixture == contactFixtures.get(i)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBump() {
		if (!hitRequested && state != SkullState.DEAD) {
			hitRequested = true;
		}
	}

	@Override
	public Vector2 getSpan() {
		return new Vector2(
				body.getPosition().x - (size.x * 0.5F),
				body.getPosition().x + (size.x * 0.5F)
		);
	}
	
	public void setPatrolRange(float patrolMinX, float patrolMaxX) {
		// Shrinks the range by half the width so the body's edges stay inside it: a range of 10 to
		// 20 with width 1 gives centre limits of 10.5 and 19.5.
		this.patrolMinX = patrolMinX + (size.x * 0.5F);
		this.patrolMaxX = patrolMaxX - (size.x * 0.5F);
	}

	public void setPosition(float x, float y) {
		body.setTransform(x, y, 0f);
	}

	public void setSpeed(float f) {
		// Splits the signed value into a direction and a magnitude, so -3 gives direction -1 and
		// speed 3. Velocity is zeroed, and the WALK update applies the new speed on its next step.
		if (f < 0) {
			direction = -1;
			speed = -1 * f; 
		} else {
			direction = 1;
			speed = f;
		}
		body.setLinearVelocity(0, 0);
	}

	public void resetState() {
		// Empties the contact list, parks the body inactive with gravity scale 5, and returns to
		// WALK at speed 0 with every stomp and bump flag cleared. hitRequested is left as it is.
		if (contactFixtures == null) {
			contactFixtures = new Array<Fixture>();
		} else if (contactFixtures.size > 0) {
			contactFixtures.removeRange(0, contactFixtures.size - 1);
		}
		
		deactivate();
		body.setGravityScale(5f);
		body.resetMassData();
		
		speed = 0;
		bumpLeft = false;
		bumpRight = false;
		stompPending = false;
		stompRequested = false;
		state = SkullState.WALK;
		lastState = state;
		stateTimer = 0;
	}

	public boolean isRunning() {
		return state == SkullState.RUN;
	}

	@Override
	public void unfreeze() {
		super.unfreeze();
		
		if (state == SkullState.SLEEP) {
			stompPending = false;
			body.setType(BodyType.KinematicBody);
			body.resetMassData();
			body.setLinearVelocity(0, 0);
			stateTimer = 0;
			skull.requestSleep();
		}
	}

	public void stomp() {
		// Plays the stomp sound immediately and raises the flag that fits the current state. A
		// stomp on a sleeping skull sets speed 8 and runs in the direction the player is moving,
		// or left when that velocity is zero or negative. A stomp on a dead skull only plays the
		// sound.
		lastState = state;
		SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
		if (state == SkullState.WALK) {
			stompPending = true;
		} else if (state == SkullState.SLEEP) {
			stompRequested = true;
			speed = 8;
			if (PlayerController.getInstance().playerBody.getBodyVelocityX() > 0) {
				direction = 1;
			} else {
				direction = -1;
			}
		} else if (state == SkullState.RUN) {
			stompPending = true;
		}
	}

}
