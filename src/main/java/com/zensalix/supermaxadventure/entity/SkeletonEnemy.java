/*
 * Runs a skeleton enemy as a Box2D body that waits as a static body until the player is near, then
 * patrols around its spawn point, jumps now and then, and is knocked down when hit. Each update
 * advances a small state machine by one 1/60 s step. PATROL moves the body and counts idle time, a
 * jump turns the fixtures into sensors and enters STUNNED, and the third frame contact counted in
 * beginContact sets shouldRecover so the next update returns to PATROL. The contact callbacks only
 * set flags that update acts on later, while preSolve and postSolve decide, per state, which
 * contacts the solver keeps. The public skeleton actor must be assigned before update first calls
 * it.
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
import com.zensalix.supermaxadventure.actor.Skeleton;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class SkeletonEnemy extends BaseBody {

	/**
	 * Int constants for the state field. STUNNED is the airborne phase after a jump, and DOWN is
	 * the knocked-out state that isDead reports.
	 */
	public static final class SkeletonState {
		public static final int PATROL = 1;
		public static final int DOWN = 2;
		public static final int STUNNED = 3;
		private static final int[] VALUES = {PATROL, DOWN, STUNNED};

		protected SkeletonState() {
		}
	}
	/**
	 * Seconds spent in PATROL since the last landing; a jump starts once this passes jumpInterval.
	 */
	private float idleTime;
	/**
	 * Picks the next jump height, which alternates between a high jump and a possibly lower one;
	 * see update.
	 */
	private boolean jumpHigh;
	/**
	 * Values of 10 or more mean jumping is switched off (setJumpEnabled uses 10000), so the
	 * re-roll in update and resetJumpTimer leave such values alone.
	 */
	private float jumpInterval;
	private float moveSpeed;
	private boolean movingRight;
	private float patrolMaxX;
	private float patrolMinX;
	/**
	 * The spawn position; only x is used, as the point where the patrol turns back.
	 */
	private Vector2 patrolBounds;
	public int state;
	int lastState;
	/**
	 * Set by beginContact on the third frame contact while STUNNED, and cleared by update when it
	 * returns to PATROL.
	 */
	private boolean shouldRecover;
	boolean hitByWeapon;
	private Array<Fixture> contactFixtures;
	public Skeleton skeleton;
	/**
	 * Frame contacts begun since the current jump started.
	 */
	private int hitCount;
	private float stateTime;
	private float speed = 1.5F;
	
	public SkeletonEnemy(PhysicsWorld physicsWorld, float posX, float posY,
			float width, float height) {
		super(physicsWorld, posX, posY, width, height);
		
		if (contactFixtures == null) {
			contactFixtures = new Array<Fixture>();
		} else if (contactFixtures.size > 0) {
			contactFixtures.removeRange(0, contactFixtures.size - 1);
		}

		// The body starts inactive and is only woken by update once isNearPlayer reports true.
		deactivate();
		body.setGravityScale(3f);
		body.resetMassData();

		jumpHigh = true;
		hitByWeapon = false;
		movingRight = true;
		state = SkeletonState.PATROL;
		lastState = state;
		jumpInterval = 5f;
		moveSpeed = 1f;
		hitCount = 0;
		
	}

	@Override
	public void initBody(float posX, float posY, float width, float height) {
		final UserData data = new UserData();
		data.type = UserData.UserDataType.SKELETON;
		data.name = "skeleton";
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
		shape.dispose();

		size.set(width, height);
		
		// The constructor later replaces this scale with 3, and update resets it per state.
		body.setGravityScale(20);
		body.resetMassData();

		patrolBounds = new Vector2(body.getPosition());
		patrolMinX = posX - 1f;
		patrolMaxX = posX + 1f;
	}
	@Override
	public void update() {
		if (active) {
			if (state == SkeletonState.PATROL) {
				// fixed physics step
				idleTime += 1 / 60f;
				
				// A hit takes priority over turning: the skeleton plays the kick sound, switches
				// to DOWN and drops with gravity scale 6 from a standstill.
				if (hitByWeapon) {
					SoundManager.getInstance().playSound("audio/kick.wav", 1f);
					hitByWeapon = false;
					state = SkeletonState.DOWN;
					activate();
					body.setGravityScale(6f);
					body.resetMassData();
					body.setLinearVelocity(0, 0);
					skeleton.turnDown();
				} else if (body.getPosition().x < PlayerController.getInstance()
						.playerBody.getX()
						&& movingRight) {
					// Reached only when the player lies on the side the skeleton is already
					// walking toward, so it turns to face the player; the next branch is the
					// mirror case for walking left.
					skeleton.turnRight();
				} else if (body.getPosition().x > PlayerController.getInstance()
						.playerBody.getX()
						&& !movingRight) {
					skeleton.turnLeft();
				}
				
				// With spawn x 8 while moving right, passing 9 clamps the body to 9 and sends it
				// back at -moveSpeed, but movingRight stays true. Once it drifts below 8, it is
				// snapped to 8 and pushed right again, unless the player is to its right, in which
				// case it heads left and movingRight flips.
				if (movingRight) {
					if (body.getPosition().x > patrolMaxX) {
						body.setLinearVelocity(-moveSpeed, 0f);
						body.setTransform(patrolMaxX, body.getPosition().y, 0f);
					} else if (body.getPosition().x < patrolBounds.x) {
						body.setLinearVelocity(moveSpeed, 0f);
						body.setTransform(patrolBounds.x, body.getPosition().y, 0f);
						if (body.getPosition().x < PlayerController.getInstance()
								.playerBody.getX()) {
							body.setLinearVelocity(-moveSpeed, 0.0F);
							movingRight = false;
						}
					}
				} else {
					if (body.getPosition().x < patrolMinX) {
						body.setLinearVelocity(moveSpeed, 0f);
						body.setTransform(patrolMinX, body.getPosition().y, 0f);
					} else if (body.getPosition().x > patrolBounds.x) {
						body.setLinearVelocity(-moveSpeed, 0f);
						body.setTransform(patrolBounds.x, body.getPosition().y, 0f);
						if (body.getPosition().x > PlayerController.getInstance()
								.playerBody.getX()) {
							body.setLinearVelocity(moveSpeed, 0.0F);
							movingRight = true;
						}
					}
				}
				
				// Jumps wait until no attack animation is running. A high jump (velocity 18) is
				// used when y is below 6, and otherwise a jump of 6; the following jump is always
				// 18. Turning the fixtures into sensors lets the body rise through frames.
				if (idleTime > jumpInterval && !skeleton.isAttacking()) {
					body.setGravityScale(3f);
					body.resetMassData();
					if (jumpHigh) {
						if (body.getPosition().y < 6) {
							jumpHigh = false;
							for (Fixture fixture : body.getFixtureList()) {
								fixture.setSensor(true);
							}
							body.setLinearVelocity(0f, 18f);
						} else {
							jumpHigh = false;
							for (Fixture fixture : body.getFixtureList()) {
								fixture.setSensor(true);
							}
							body.setLinearVelocity(0f, 6f);
						}
					} else {
						jumpHigh = true;
						for (Fixture fixture : body.getFixtureList()) {
							fixture.setSensor(true);
						}
						body.setLinearVelocity(0f, 18f);
					}
					// Clears the timer and the frame-contact count so that counting for STUNNED
					// starts from zero.
					stateTime = 0;
					hitCount = 0;
					state = SkeletonState.STUNNED;
				}
				
			} else if (state == SkeletonState.STUNNED) {
				stateTime += 1 / 60f;
				
				// Landing restores solid fixtures and restarts the patrol moving right, with a
				// fresh jump delay of 2 to 4 seconds unless jumping is switched off.
				if (shouldRecover) {
					for (Fixture fixture : body.getFixtureList()) {
						fixture.setSensor(false);
					}
					shouldRecover = false;
					
					state = SkeletonState.PATROL;
					if (jumpInterval < 10f) {
						jumpInterval = com.badlogic.gdx.math.MathUtils.random(2f, 4f);
					}
					body.setLinearVelocity(moveSpeed, 0);
					idleTime = 0;
				}
			} else if (state == SkeletonState.DOWN) {
				// A downed skeleton that has left the range is frozen in place as a static body.
				if (isOutOfRange()) {
					body.setType(BodyType.StaticBody);
					body.resetMassData();
				}
			}
			
			// Every active state is parked as a static body once it leaves the range, and the
			// actor is told to stop.
			if (isOutOfRange()) {
				active = false;
				skeleton.requestActive(false);
				
				body.setType(BodyType.StaticBody);
				body.resetMassData();
			}
		} else {
			// Waking turns the body dynamic and starts it walking right at 1 unit per second.
			if (isNearPlayer()) {
				active = true;
				skeleton.requestActive(true);
				
				body.setType(BodyType.DynamicBody);
				body.resetMassData();
				body.setLinearVelocity(1f, 0f);
			}
		}
	}

	/**
	 * Falling below y 0 also counts as dead, even if the state is still PATROL or STUNNED.
	 */
	public boolean isDead() {
		return state == SkeletonState.DOWN || body.getPosition().y < 0;
	}

	public void resetJumpTimer() {
		// Only restores the 5 s delay when jumping has not been switched off.
		if (jumpInterval < 10f) {
			jumpInterval = 5f;
		}
	}

	public void setJumpEnabled(boolean enabled) {
		// Passing true changes nothing, so this call cannot switch jumping back on.
		if (!enabled) {
			jumpInterval = 10000f;
		}
	}
	
	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		UserData data = (UserData) fixtureA.getBody().getUserData();
		if (data == null || state == SkeletonState.DOWN) {
			return;
		} 
		
		String tag = data.name;
		if ("weapon".equals(tag)) {
			hitByWeapon = true;
		} else if ("skull".equals(tag)) {
			if (((SkullEnemy) data.owner).isRunning()) {
				hitByWeapon = true;
			}
		} else if ("frame".equals(data.name)) {
			Vector2 normal = contact.getWorldManifold().getNormal();
			if (!swapped) {
				normal.scl(-1);
			}
			
			if (state == SkeletonState.STUNNED) {
				// the jump ends on the third frame contact
				hitCount++;
				if (hitCount == 3) {
					shouldRecover = true;
					contact.setEnabled(true);
				} else {
					contact.setEnabled(false);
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
			body.setGravityScale(3f);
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
		
		if ("frame".equals(data.name) || state != SkeletonState.PATROL) {
			if (!"frame".equals(data.name) || state != SkeletonState.STUNNED) {
				return;
			}
			if (shouldRecover) {
				contact.setEnabled(true);
				return;
			}
		}
		contact.setEnabled(false);
	}

	@Override
	public void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		
		UserData data = (UserData) fixtureA.getBody().getUserData();
		if (data == null || fixtureB.isSensor()) {
			return;
		}
		
		if ("frame".equals(data.name) || state != SkeletonState.PATROL) {
			if (!"frame".equals(data.name) || state != SkeletonState.STUNNED) {
				return;
			}
			if (shouldRecover) {
				contact.setEnabled(true);
				return;
			}
		}
		contact.setEnabled(false);
	}

	@Override
	public void freeze() {
		super.freeze();
	}

	@Override
	public void unfreeze() {
		super.unfreeze();
	}

}
