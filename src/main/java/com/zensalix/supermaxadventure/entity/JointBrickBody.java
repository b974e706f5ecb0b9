/*
 * One kinematic body carries a fixture for each brick. initBody adds the centre brick at offset 0,
 * and the constructor then adds the arms outward. brickOffsets keeps the offsets in that order for
 * getBrickPosition. update runs as a small state machine: while turning, it adds |angularVelocity|
 * times TIME_STEP until rotationAngle is reached, then stops the body and counts waitTicks calls
 * before restarting it. update also switches the actor on or off depending on its range.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.JointBrick;

/**
 * A cross of bricks turning around its center brick: arms of numLeft, numDown,
 * numRight and numUp bricks. It turns by rotationAngle (degrees) at the given
 * angular velocity (radians per second), then waits waitTicks steps; "Loop" keeps
 * the same direction, any other style turns back.
 */
public final class JointBrickBody extends BaseBody {

	public JointBrick actor;
	public float rotationAngle;
	public float waitTicks;

	private Array<Vector2> brickOffsets;
	private Vector2 brickPosition = new Vector2();
	private String rotationStyle;
	private float angularVelocity;
	private float turned;
	private float waitCounter;
	private boolean waiting;

	public JointBrickBody(PhysicsWorld world, float x, float y, float width, float height,
			int numLeft, int numDown, int numRight, int numUp) {
		super(world, x, y, width, height);

		// Brick indices follow this order: centre first, then the left, down, right and up arms.
		// With one brick per arm, index 3 is the right brick.
		addArm(numLeft, -width, 0f);
		addArm(numDown, 0f, -height);
		addArm(numRight, width, 0f);
		addArm(numUp, 0f, height);
	}

	@Override
	protected void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.BODY;
		userData.name = "frame";
		userData.owner = this;
		this.userData = userData;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(x, y);
		bodyDef.angle = 0f;
		body = physicsWorld.world.createBody(bodyDef);
		body.setUserData(userData);

		brickOffsets = new Array<Vector2>();
		addBrick(0f, 0f);
	}

	private void addArm(int count, float stepX, float stepY) {
		for (int i = 1; i <= count; i++) {
			// Arm bricks are whole brick sizes apart: with width 1, numLeft 2 gives x offsets -1
			// and -2.
			addBrick(stepX * i, stepY * i);
		}
	}

	private void addBrick(float offsetX, float offsetY) {
		PolygonShape shape = new PolygonShape();
		// Every fixture is a box the size of one brick, shifted by its offset from the body
		// origin.
		shape.setAsBox(size.x * 0.5f, size.y * 0.5f, new Vector2(offsetX, offsetY), 0f);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.3f;
		body.createFixture(fixtureDef);
		// Disposing is possible here because Box2D copies the shape into the fixture.
		shape.dispose();
		brickOffsets.add(new Vector2(offsetX, offsetY));
	}

	public Vector2 getBrickPosition(int index) {
		// Returns the same reused vector on every call, so callers must copy it before asking for
		// another index.
		return brickPosition.set(body.getWorldPoint(brickOffsets.get(index)));
	}

	public float getAngle() {
		return body.getAngle();
	}

	public void setRotationStyle(String style) {
		rotationStyle = style;
	}

	public void setAngularVelocity(float velocity) {
		angularVelocity = velocity;
		// The velocity is also stored so update can restart it, or reverse it, after a wait; its
		// sign sets the direction.
		body.setAngularVelocity(velocity);
	}

	@Override
	public void update() {
		if (waiting) {
			// waitTicks counts update calls, not seconds.
			waitCounter += 1f;
			if (waitCounter >= waitTicks) {
				waiting = false;
				waitCounter = 0f;
				body.setAngularVelocity(angularVelocity);
			}
		} else if (angularVelocity != 0f) {
			// rotationAngle 90 gives a target of about 1.571 rad; at 3.14 rad/s the turn stops
			// after about half a second of steps.
			turned += Math.abs(angularVelocity) * physicsWorld.TIME_STEP;
			if (turned >= rotationAngle * MathUtils.degreesToRadians) {
				turned = 0f;
				waiting = true;
				// Any style other than "Loop", null included, reverses the stored velocity so the
				// next turn goes back.
				if (!"Loop".equals(rotationStyle)) {
					angularVelocity = -angularVelocity;
				}
				body.setAngularVelocity(0f);
			}
		}

		if (actor != null) {
			// Out of range switches the actor off and near the player switches it on; in between,
			// its state is left unchanged.
			if (isOutOfRange()) {
				actor.requestActive(false);
			} else if (isNearPlayer()) {
				actor.requestActive(true);
			}
		}
	}
}
