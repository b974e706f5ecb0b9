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
	private boolean stompPending;
	private float stateTimer;
	int state;
	int lastState;
	private float patrolMinX = Float.MIN_VALUE;
	private float patrolMaxX = Float.MAX_VALUE;
	boolean hitRequested;
	boolean stompRequested;
	private Array<Fixture> contactFixtures;
	public Skull skull;
	
	public SkullEnemy(PhysicsWorld physicsWorld, float posX, float posY,
			float width, float height) {
		super(physicsWorld, posX, posY, width, height);
		
		reset3();
	}
	
	@Override
	protected void initBody(float posX, float posY, float width, float height) {
		final UserData data = new UserData();
		data.type = UserData.UserDataType.SKULL;
		data.tag = "skull";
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
	}
	@Override
	public void update() {
		if (active) {
			if (state == SkullState.WALK) {
				if (stompPending) {
					SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
					stompPending = false;
					state = SkullState.SLEEP;
					body.a(BodyType.KinematicBody);
					body.h();
					body.a(0, 0);
					stateTimer = 0;
					skull.requestSleep();
				} else if (bumpLeft) {
					bumpLeft = false;
					direction = -1;
					body.a(direction * speed, body.e().y);
					skull.turnLeft();
				} else if (bumpRight) {
					bumpRight = false;
					direction = 1;
					body.a(direction * speed, body.e().y);
					skull.turnRight();
				} else if (hitRequested) {
					hitRequested = false;
					state = SkullState.DEAD;
					activate();
					body.b(5f);
					body.h();
					body.a(0, 0);
					skull.turnDown();
				} else {
					if (body.b().x < patrolMinX && body.e().x < 0) {
						body.a(patrolMinX, body.b().y, 0);
						direction = 1;
						skull.turnRight();
					} else if (body.b().x > patrolMaxX && body.e().x > 0) {
						body.a(patrolMaxX, body.b().y, 0);
						direction = -1;
						skull.turnLeft();
					}
					
					body.a(direction * speed, body.e().y);
				}
				
			} else if (state == SkullState.DEAD) {
				if (isOutOfRange()) {
					active = false;
				}
			} else if (state == SkullState.SLEEP) {
				if (stompRequested) {
					SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
					stompRequested = false;
					state = SkullState.RUN;
					body.a(BodyType.DynamicBody);
					body.h();
					body.a(direction * speed, 0);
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
					body.b(5f);
					body.h();
					body.a(0, 0);
					skull.turnDown();
				} else if (stateTimer > 4f) {
					state = SkullState.WALK;
					body.a(BodyType.DynamicBody);
					body.h();
					if (body.b().x < PlayerController.getInstance()
							.playerBody.h()) {
						direction = 1;
						skull.turnRight();
					} else {
						direction = -1;
						skull.turnLeft();
					}
					speed = 2;
					body.a(speed * direction, 0);
					skull.requestWalk();
				} else {
					// fixed physics step
					stateTimer += 1 / 60f;
				}
			} else if (state == SkullState.RUN) {
				if (bumpLeft) {
					bumpLeft = false;
					direction = -1;
					body.a(direction * speed, body.e().y);
					skull.turnLeft();
				} else if (bumpRight) {
					bumpRight = false;
					direction = 1;
					body.a(direction * speed, body.e().y);
					skull.turnRight();
				} else if (hitRequested) {
					hitRequested = false;
					state = SkullState.DEAD;
					activate();
					body.b(5f);
					body.h();
					body.a(0, 0);
					skull.turnDown();
				} else if (stompPending) {
					stompPending = false;
					body.a(BodyType.KinematicBody);
					body.h();
					body.a(0, 0);
					state = SkullState.SLEEP;
					skull.requestSleep();
				} else if (skull.isFaceLeft() && body.e().x > 0) {
					skull.turnRight();
					direction = 1;
					speed = 8;
					body.a(direction * speed, 0);
				}
			}
			
			if (isOutOfRange()) {
				savedVelocity.a(body.e());
				body.a(BodyType.StaticBody);
				body.h();
				skull.requestActive(false);
				active = false;
			}
		} else {
			if (isNearPlayer()) {
				active = true;
				body.a(BodyType.DynamicBody);
				body.b(5f);
				body.h();
				body.a(savedVelocity);
				skull.requestActive(true);
			}
		}
	}
	
	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		Fixture fixture = fixtureA;
		Object data = fixture.a.d;
		if (data == null) {
			return;
		}
		if (state == SkullState.DEAD) {
			return;
		}
		
		UserData userData = (UserData) data;
		String ownerType = userData.tag;
		if ("weapon".equals(ownerType)) {
			hitRequested = true;
		} else if ("frame".equals(ownerType) || "spring".equals(ownerType)) {
			Vector2 normal = contact.a().a();
			if (!swapped) {
				normal.a(-1f);
			}
			if (normal.x == -1f && normal.y == 0.0F) {
				bumpRight = true;
			} else if (normal.x == 1.0F && normal.y == 0.0F) {
				bumpLeft = true;
			} else if (normal.y < 0.0F) {
				try {
					Fixture fix = fixture;
					if (this.indexOfFixture(fix) == -1) {
						contactFixtures.a(fix);
					}
					if ((userData.owner instanceof SplittingPlatform)) {
						((SplittingPlatform) userData.owner).addItem(this);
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
		UserData data = (UserData) fixtureA.a.d;
		if (data == null || fixtureB.c()) {
			return;
		}
		if ("frame".equals(data.tag)) {
			int pos = indexOfFixture(fixtureA);
            if ( pos >= 0 )
            	contactFixtures.b(pos);
            body.b(5f);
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
		
		if ("frame".equals(data.tag) || "sand".equals(data.tag)) ;
		else {
			contact.a(false);
		}
	}

	@Override
	public void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.d impulse) {
		super.postSolve(contact, impulse);
		
		UserData data = (UserData) fixtureA.a.d;
		if (data == null || fixtureB.c()) {
			return;
		}
		
		if ("frame".equals(data.tag) || "sand".equals(data.tag)) ;
		else {
			contact.a(false);
		}
	}

	public void resetMotion() {
		speed = 2f;
		direction = -1;
		body.a(speed, 0);
	}

	private int indexOfFixture(Fixture fixture) {
		for (int i = 0, n = contactFixtures.size; i < n; i++) {
			if (fixture == contactFixtures.a(i)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onHit2() {
		if (!hitRequested && state != SkullState.DEAD) {
			hitRequested = true;
		}
	}

	@Override
	public Vector2 getPosition() {
		return new Vector2(
				body.b().x - (size.x * 0.5F),
				body.b().x + (size.x * 0.5F)
		);
	}
	
	public void setPatrolRange(float patrolMinX, float patrolMaxX) {
		this.patrolMinX = patrolMinX + (size.x * 0.5F);
		this.patrolMaxX = patrolMaxX - (size.x * 0.5F);
	}

	public void setPosition(float x, float y) {
		body.a(x, y, 0f);
	}

	public void setSpeed(float f) {
		if (f < 0) {
			direction = -1;
			speed = -1 * f; 
		} else {
			direction = 1;
			speed = f;
		}
		body.a(0, 0);
	}

	public void reset3() {
		if (contactFixtures == null) {
			contactFixtures = new Array<Fixture>();
		} else if (contactFixtures.size > 0) {
			contactFixtures.b(0, contactFixtures.size - 1);
		}
		
		deactivate();
		body.b(5f);
		body.h();
		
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
	public void dispose() {
		super.dispose();
		
		if (state == SkullState.SLEEP) {
			stompPending = false;
			body.a(BodyType.KinematicBody);
			body.h();
			body.a(0, 0);
			stateTimer = 0;
			skull.requestSleep();
		}
	}

	public void stomp() {
		lastState = state;
		SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
		if (state == SkullState.WALK) {
			stompPending = true;
		} else if (state == SkullState.SLEEP) {
			stompRequested = true;
			speed = 8;
			if (body.e().x > 0) {
				direction = 1;
			} else {
				direction = -1;
			}
		} else if (state == SkullState.RUN) {
			stompPending = true;
		}
	}

}
