/*
 * Kinematic platform that slides back and forth along one axis between two bounds, pausing at each
 * end. Setup needs a fixed order. setSpeed creates the velocity vector, then setDirection reads
 * speed and writes that vector. Last, setDistance uses the direction and current position to fix
 * the bounds. update then alternates between counting down a pause and stepping the body, flipping
 * direction after each pause.
 */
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
	/**
	 * Displacement per unit of step; zeroed at each end and rebuilt from direction after a pause.
	 */
	Vector2 velocity;

	private float maxY;
	private float minY;
	private float minX;
	private float maxX;
	public float pauseDuration; // Pause duration at each end of the path
	private float pauseTimer;
	
	/**
	 * Fixed time per update, used both to advance the pause timer and to turn velocity into a
	 * position change.
	 */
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
		bodyDef.position.set(x, y);

		// Define the brick box shape (half width & half height)
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width * 0.5f, height * 0.5f);

		// Setup a brick collision box shape
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.5f;

		body = physicsWorld.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(userData);
		body.setFixedRotation(true);

		// Shape is the only disposable of the lot, so get rid of it
		shape.dispose();
	}

	@Override
	public final void update() {
		if (state == MoveState.IDLE) {
			pauseTimer += step;
			if (pauseTimer > pauseDuration) {
				// Direction flips before moving. A U_D platform starts at maxY, flips to up, is
				// clamped straight back onto maxY, and only after a second pause heads down.
				direction.scl(-1);
				velocity.set(direction).scl(speed);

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
			// Moves by velocity * step each update; for example, speed 2 gives 0.03 units per
			// update.
			body.setTransform(
				body.getPosition().x + velocity.x * step,
				body.getPosition().y + velocity.y * step,
				body.getAngle());

			// Overshooting a bound snaps the body onto it, zeroes velocity and restarts the pause.
			// On a vertical track minX equals maxX and x never changes, so only the y tests fire.
			if (body.getPosition().x < minX) {
				state = MoveState.IDLE;
				pauseTimer = 0;
				body.setTransform(minX, body.getPosition().y, body.getAngle());
				velocity.set(0, 0);
			} else if (body.getPosition().x > maxX) {
				state = MoveState.IDLE;
				pauseTimer = 0;
				body.setTransform(maxX, body.getPosition().y, body.getAngle());
				velocity.set(0, 0);
			} else if (body.getPosition().y < minY) {
				state = MoveState.IDLE;
				pauseTimer = 0;
				body.setTransform(body.getPosition().x, minY, body.getAngle());
				velocity.set(0, 0);
			} else if (body.getPosition().y > maxY) {
				state = MoveState.IDLE;
				pauseTimer = 0;
				body.setTransform(body.getPosition().x, maxY, body.getAngle());
				velocity.set(0, 0);
			}
		}
	}

	/**
	 * Accepts U_D, D_U, L_R and R_L; any other value leaves direction at zero and only prints a
	 * message. setSpeed must come first, since velocity is created there.
	 */
	public final void setDirection(String dir) {
		direction = new Vector2(0, 0);

		if ("U_D".equals(dir)) {
			direction.set(0, -1);
		} else if ("D_U".equals(dir)) {
			direction.set(0, 1);
		} else if ("L_R".equals(dir)) {
			direction.set(1, 0);
		} else if ("R_L".equals(dir)) {
			direction.set(-1, 0);
		} else  {
			System.out.println("Direction is not set");
		}
		
		velocity.set(direction.x * speed, direction.y * speed);
	}

	public final void setSpeed(float speed) {
		this.speed = speed;
		velocity = new Vector2(0, 0);
	}

	/**
	 * Bounds span distance from the current position in the direction's sense, with the other axis
	 * pinned. Example: at x = 3 with L_R and distance 5, minX = 3 and maxX = 8. This must follow
	 * setDirection and run before the body moves.
	 */
	public final void setDistance(float value) {
		distance = value;

		if (direction.x == 0) { // moving vertical
			if (direction.y == -1) { // up->down
				maxY = body.getPosition().y;
				minY = body.getPosition().y - Math.abs(direction.y) * distance;
			} else { // down->up
				maxY = body.getPosition().y +  Math.abs(direction.y) * distance;
				minY = body.getPosition().y;
			}

			minX = body.getPosition().x;
			maxX = body.getPosition().x;
		} else { // moving horizontal
			if (direction.x == -1) { // right->left
				minX = body.getPosition().x - Math.abs(direction.x) * distance;
				maxX = body.getPosition().x;
			} else { // left->right
				minX = body.getPosition().x;
				maxX = body.getPosition().x + Math.abs(direction.x) * distance;
			}

			maxY = body.getPosition().y;
			minY = body.getPosition().y;
		}
	}
}
