package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public final class SlidingPlatform extends BaseBody {
	
	private static final class MoveState {
		public static final int IDLE = 1;
		public static final int DOWN = 2;
		public static final int UP = 3;
		public static final int RIGHT = 4;
		public static final int LEFT = 5;
	}
	
	private float speed;
	private float distance;

	private Vector2 direction;
	Vector2 velocity;

	private float maxY;
	private float minY;
	private float minX;
	private float maxX;
	public float pauseDuration; // Pause duration at each end of the path
	private float pauseTimer;
	
	private float step = 0.015f;
	
	private int state = MoveState.IDLE;
	
	public SlidingPlatform(PhysicsWorld level, float x, float y, float width, float height) {
		super(level, x, y, width, height);
	}

	@Override
	protected final void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.FRAME;
		userData.name = "frame";
		userData.owner = this;
		
		this.userData = userData;

		// Create a body definition
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.KinematicBody;

		// Set our body's starting position in the world
		bodyDef.b.a(x, y);

		// Define the brick box shape (half width & half height)
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width * 0.5f, height * 0.5f);

		// Setup a brick collision box shape
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.d = 1.0f;
		fixtureDef.b = 0.5f;

		body = physicsWorld.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.userData = userData;
		body.a(true);

		// Shape is the only disposable of the lot, so get rid of it
		shape.dispose();
	}

	@Override
	public final void update() {
		if (state == MoveState.IDLE) {
			pauseTimer += step;
			if (pauseTimer > pauseDuration) {
				direction.a(-1);
				velocity.a(direction).a(speed);

				if (direction.x > 0) {
					state = MoveState.RIGHT;
				} else if (direction.x < 0) {
					state = MoveState.LEFT;
				} else if (direction.y > 0) {
					state = MoveState.UP;
				} else if (direction.y < 0) {
					state = MoveState.DOWN;
				}
			}
		} else {
			body.setTransform(
				body.b().x + velocity.x * step,
				body.b().y + velocity.y * step,
				body.c());

			if (body.b().x < minX) {
				state = MoveState.IDLE;
				pauseTimer = 0;
				body.setTransform(minX, body.b().y, body.c());
				velocity.a(0, 0);
			} else if (body.b().x > maxX) {
				state = MoveState.IDLE;
				pauseTimer = 0;
				body.setTransform(maxX, body.b().y, body.c());
				velocity.a(0, 0);
			} else if (body.b().y < minY) {
				state = MoveState.IDLE;
				pauseTimer = 0;
				body.setTransform(body.b().x, minY, body.c());
				velocity.a(0, 0);
			} else if (body.b().y > maxY) {
				state = MoveState.IDLE;
				pauseTimer = 0;
				body.setTransform(body.b().x, maxY, body.c());
				velocity.a(0, 0);
			}
		}
	}

	public final void setDirection(String dir) {
		direction = new Vector2(0, 0);

		if ("U_D".equals(dir)) {
			direction.a(0, -1);
		} else if ("D_U".equals(dir)) {
			direction.a(0, 1);
		} else if ("L_R".equals(dir)) {
			direction.a(1, 0);
		} else if ("R_L".equals(dir)) {
			direction.a(-1, 0);
		} else  {
			System.out.println("Direction is not set");
		}
		
		velocity.a(direction.x * speed, direction.y * speed);
	}

	public final void setSpeed(float speed) {
		this.speed = speed;
		velocity = new Vector2(0, 0);
	}

	public final void setDistance(float value) {
		distance = value;

		if (direction.x == 0) { // moving vertical
			if (direction.y == -1) { // up->down
				maxY = body.b().y;
				minY = body.b().y - Math.abs(direction.y) * distance;
			} else { // down->up
				maxY = body.b().y +  Math.abs(direction.y) * distance;
				minY = body.b().y;
			}

			minX = body.b().x;
			maxX = body.b().x;
		} else { // moving horizontal
			if (direction.x == -1) { // right->left
				minX = body.b().x - Math.abs(direction.x) * distance;
				maxX = body.b().x;
			} else { // left->right
				minX = body.b().x;
				maxX = body.b().x + Math.abs(direction.x) * distance;
			}

			maxY = body.b().y;
			minY = body.b().y;
		}
	}
}
