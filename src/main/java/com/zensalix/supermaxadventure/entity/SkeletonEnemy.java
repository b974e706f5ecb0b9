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

	public static final class SkeletonState {
		public static final int PATROL = 1;
		public static final int DOWN = 2;
		public static final int STUNNED = 3;
		private static final int[] VALUES = {PATROL, DOWN, STUNNED};

		protected SkeletonState() {
		}
	}
	private float idleTime;
	private boolean jumpHigh;
	private float jumpInterval;
	private float moveSpeed;
	private boolean movingRight;
	private float patrolMaxX;
	private float patrolMinX;
	private Vector2 patrolBounds;
	public int state;
	int lastState;
	private boolean shouldRecover;
	boolean hitByWeapon;
	private Array<Fixture> contactFixtures;
	public Skeleton skeleton;
	private int hitCount;
	private float stateTime;
	private float speed = 1.5F;
	
	public SkeletonEnemy(PhysicsWorld physicsWorld, float posX, float posY,
			float width, float height) {
		super(physicsWorld, posX, posY, width, height);
		
		if (contactFixtures == null) {
			contactFixtures = new Array<Fixture>();
		} else if (contactFixtures.size > 0) {
			contactFixtures.b(0, contactFixtures.size - 1);
		}

		deactivate();
		body.b(3f);
		body.h();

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
		data.tag = "skeleton";
		data.owner = this;
		userData = data;

		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		bodyDef.position.a(posX, posY);
		bodyDef.c = 0;

		final PolygonShape shape = new PolygonShape();
		shape.a(width * 0.5F, 0.5F * height);

		final FixtureDef fixtureDefinition = new FixtureDef();
		fixtureDefinition.isSensor = false;
		fixtureDefinition.shape = shape;
		fixtureDefinition.d = 1f;
		fixtureDefinition.b = 0f;

		body = physicsWorld.world
				.a(bodyDef);
		body.a(fixtureDefinition);
		body.d = userData;
		body.a(true);

		size.a(width, height);
		
		body.b(20);
		body.h();

		patrolBounds = new Vector2(body.b());
		patrolMinX = posX - 1f;
		patrolMaxX = posX + 1f;
	}
	@Override
	public void update() {
		if (active) {
			if (state == SkeletonState.PATROL) {
				// fixed physics step
				idleTime += 1 / 60f;
				
				if (hitByWeapon) {
					SoundManager.getInstance().playSound("audio/kick.wav", 1f);
					hitByWeapon = false;
					state = SkeletonState.DOWN;
					activate();
					body.b(6f);
					body.h();
					body.a(0, 0);
					skeleton.turnDown();
				} else if (body.b().x < PlayerController.getInstance()
						.playerBody.h()
						&& movingRight) {
					skeleton.turnRight();
				} else if (body.b().x > PlayerController.getInstance()
						.playerBody.h()
						&& !movingRight) {
					skeleton.turnLeft();
				}
				
				if (movingRight) {
					if (body.b().x > patrolMaxX) {
						body.a(-moveSpeed, 0f);
						body.a(patrolMaxX, body.b().y, 0f);
					} else if (body.b().x < patrolBounds.x) {
						body.a(moveSpeed, 0f);
						body.a(patrolBounds.x, body.b().y, 0f);
						if (body.b().x < PlayerController.getInstance()
								.playerBody.h()) {
							body.a(-moveSpeed, 0.0F);
							movingRight = false;
						}
					}
				} else {
					if (body.b().x < patrolMinX) {
						body.a(moveSpeed, 0f);
						body.a(patrolMinX, body.b().y, 0f);
					} else if (body.b().x > patrolBounds.x) {
						body.a(-moveSpeed, 0f);
						body.a(patrolBounds.x, body.b().y, 0f);
						if (body.b().x > PlayerController.getInstance()
								.playerBody.h()) {
							body.a(moveSpeed, 0.0F);
							movingRight = true;
						}
					}
				}
				
				if (idleTime > jumpInterval && !skeleton.isAttacking()) {
					body.b(3f);
					body.h();
					if (jumpHigh) {
						if (body.b().y < 6) {
							jumpHigh = false;
							for (Fixture fixture : body.b) {
								fixture.a(true);
							}
							body.a(0f, 18f);
						} else {
							jumpHigh = false;
							for (Fixture fixture : body.b) {
								fixture.a(true);
							}
							body.a(0f, 6f);
						}
					} else {
						jumpHigh = true;
						for (Fixture fixture : body.b) {
							fixture.a(true);
						}
						body.a(0f, 18f);
					}
					stateTime = 0;
					hitCount = 0;
					state = SkeletonState.STUNNED;
				}
				
			} else if (state == SkeletonState.STUNNED) {
				stateTime += 1 / 60f;
				
				if (shouldRecover) {
					for (Fixture fixture : body.b) {
						fixture.a(false);
					}
					shouldRecover = false;
					
					state = SkeletonState.PATROL;
					if (jumpInterval < 10f) {
						jumpInterval = com.badlogic.gdx.math.f.b(2f, 4f);
					}
					body.a(moveSpeed, 0);
					idleTime = 0;
				}
			} else if (state == SkeletonState.DOWN) {
				if (isOutOfRange()) {
					body.a(BodyType.StaticBody);
					body.h();
				}
			}
			
			if (isOutOfRange()) {
				active = false;
				skeleton.requestActive(false);
				
				body.a(BodyType.StaticBody);
				body.h();
			}
		} else {
			if (isNearPlayer()) {
				active = true;
				skeleton.requestActive(true);
				
				body.a(BodyType.DynamicBody);
				body.h();
				body.a(1f, 0f);
			}
		}
	}

	public boolean isDead() {
		return state == SkeletonState.DOWN || body.b().y < 0;
	}

	public void resetJumpTimer() {
		if (jumpInterval < 10f) {
			jumpInterval = 5f;
		}
	}

	public void setJumpEnabled(boolean enabled) {
		if (!enabled) {
			jumpInterval = 10000f;
		}
	}
	
	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		UserData data = (UserData) fixtureA.a.d;
		if (data == null || state == SkeletonState.DOWN) {
			return;
		} 
		
		String tag = data.tag;
		if ("weapon".equals(tag)) {
			hitByWeapon = true;
		} else if ("skull".equals(tag)) {
			if (((SkullEnemy) data.owner).isRunning()) {
				hitByWeapon = true;
			}
		} else if ("frame".equals(data.tag)) {
			Vector2 normal = contact.a().a();
			if (!swapped) {
				normal.a(-1);
			}
			
			if (state == SkeletonState.STUNNED) {
				// the jump ends on the third frame contact
				hitCount++;
				if (hitCount == 3) {
					shouldRecover = true;
					contact.a(true);
				} else {
					contact.a(false);
				}
			}
		}
	}
	
	@Override
	public void endContact(Contact contact) {
		super.endContact(contact);
		
		UserData data = (UserData) fixtureA.a.d;
		if (data == null || fixtureB.c()) {
			return;
		}
		
		if ("frame".equals(data.tag)) {
			body.b(3f);
			body.h();
		}
	}

	@Override
	public void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.j oldManifold) {
		super.preSolve(contact, oldManifold);
		
		UserData data = (UserData) fixtureA.a.d;
		if (data == null || fixtureB.c()) {
			return;
		}
		
		if ("frame".equals(data.tag) || state != SkeletonState.PATROL) {
			if (!"frame".equals(data.tag) || state != SkeletonState.STUNNED) {
				return;
			}
			if (shouldRecover) {
				contact.a(true);
				return;
			}
		}
		contact.a(false);
	}

	@Override
	public void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.d impulse) {
		super.postSolve(contact, impulse);
		
		UserData data = (UserData) fixtureA.a.d;
		if (data == null || fixtureB.c()) {
			return;
		}
		
		if ("frame".equals(data.tag) || state != SkeletonState.PATROL) {
			if (!"frame".equals(data.tag) || state != SkeletonState.STUNNED) {
				return;
			}
			if (shouldRecover) {
				contact.a(true);
				return;
			}
		}
		contact.a(false);
	}

	@Override
	public void onHit() {
		super.onHit();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
