/*
 * Builds a motor-driven tilting bridge: a tiny static sensor circle is the pivot, a dynamic box
 * beam hangs off it to one side, and a motorised revolute joint connects them. update() runs a
 * two-state cycle. While the beam moves, it watches the beam angle and stops the motor at either
 * end of the swing. After a random one-to-two-second pause it reverses the motor. The bridge
 * simulates only while near the ground body's scroll position; leaving range makes the beam static
 * and notifies the actor. getSupportPoint turns fixed beam-local points into world positions.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.BasculeBridge;

public final class BasculeBridgeBody extends BaseBody {

	/**
	 * Must be assigned before update first changes activity, since both the activate and the
	 * deactivate paths call requestActive on it.
	 */
	public BasculeBridge actor;
	
	private Body frame;
	private Body beam;
	
	/**
	 * Motor speed for the hinge; its sign picks the swing direction and is flipped each time a
	 * pause ends.
	 */
	private float tiltSpeed;
	private RevoluteJoint hinge;
	
	/**
	 * Scratch vector returned by getSupportPoint, so each call overwrites the previous result.
	 */
	private Vector2 tempPoint;
	private Array<Vector2> supportPoints;
	
	/**
	 * LEVEL means the motor is driving toward an end stop; TILTED means the motor is stopped and
	 * the pause timer is running.
	 */
	private BridgeState state;
	private long tipStartTime;
	private long waitDuration;
	
	private enum BridgeState {
		LEVEL, TILTED
	}
	
	public BasculeBridgeBody(PhysicsWorld game, float x, float y, float width, float height, String type) {
		super(game, x, y, width, height, type);
		
		// active keeps its default false here, so the motor stays at zero speed until isNearPlayer
		// first passes in update.
		state = BridgeState.LEVEL;
	}
	
	@Override
	protected final void initBody(float x, float y, float width, float height) {
		UserData userData;
		
		// Static frame body the beam is hinged to
		
		userData = new UserData();
		userData.type = UserData.UserDataType.FRAME;
		userData.name = "frame";
		userData.owner = this;
		// The same UserData is attached to the beam below; the frame body itself gets none.
		this.userData = userData;
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(x, y);
		bodyDef.angle = 0;
		
		CircleShape frameShape = new CircleShape();
		// A tiny sensor fixture, so the pivot never collides with anything and only anchors the
		// joint.
		frameShape.setRadius(0.05f);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = true;
		fixtureDef.shape = frameShape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.3f;

		frame = physicsWorld.world.createBody(bodyDef);
		frame.createFixture(fixtureDef);
		
		
		// Bridge beam
		
		BodyDef beamBodyDef = new BodyDef();
		beamBodyDef.type = BodyDef.BodyType.DynamicBody;
		beamBodyDef.position.set(x, y);
		beamBodyDef.angle = 0;
		
		Vector2[] vertices = new Vector2[4];
		
		// For "Right" the box spans x from 0 to width and hangs down by height, so its top edge
		// runs through the hinge. Any other type mirrors it to the left and starts with the
		// opposite motor direction.
		if ("Right".equals(this.type)) {
			vertices[0] = new Vector2(0f, 0f);
			vertices[1] = new Vector2(0f, -1f * height);
			vertices[2] = new Vector2(width, -1f * height);
			vertices[3] = new Vector2(width, 0f);
			
			tiltSpeed = 0.5235988f;
		} else {
			vertices[0] = new Vector2(-width, 0f);
			vertices[1] = new Vector2(-width, -1f * height);
			vertices[2] = new Vector2(0f, -1f * height);
			vertices[3] = new Vector2(0f, 0f);
			
			tiltSpeed = -0.5235988f;
		}
		
		PolygonShape beamShape = new PolygonShape();
		beamShape.set(vertices);
		
		FixtureDef beamFixtureDef = new FixtureDef();
		beamFixtureDef.shape = beamShape;
		beamFixtureDef.density = 1.0f;
		beamFixtureDef.friction = 0.3f;

		beam = physicsWorld.world.createBody(beamBodyDef);
		beam.createFixture(beamFixtureDef);
		beam.setUserData(userData);
		
		// Fixtures keep their own copy of the shape, so the shapes can be released once both
		// fixtures exist.
		frameShape.dispose();
		beamShape.dispose();
		
		/*
		 * HINGE
		 */
		
		RevoluteJointDef jointDef = new RevoluteJointDef();
		jointDef.bodyA = frame;
		jointDef.bodyB = beam;
		jointDef.collideConnected = false;
		// Both anchors are the body origins, which coincide at (x, y), so the beam pivots about
		// its top corner at the frame.
		jointDef.localAnchorA.set(0.0f, 0.0f);
		jointDef.localAnchorB.set(0.0f, 0.0f);
		jointDef.enableMotor = true;
		jointDef.maxMotorTorque = 360f;
		jointDef.motorSpeed = 0f;
		
		hinge = (RevoluteJoint) physicsWorld.world.createJoint(jointDef);
		
		
		// Assign members
		
		size.set(width, height);
		// BaseBody's position and range checks read body, so they all follow the beam origin,
		// which is the hinge point.
		body = beam;

		
		// Points along the beam, in beam-local coordinates
		
		this.supportPoints = new Array<Vector2>();
		
		if ("Right".equals(this.type)) {
			supportPoints.add(new Vector2(0.5f, -0.5f * height));
			// With width 3, (3 - 1) * 2 = 4 extra points are added at x 1.25, 1.75, 2.25 and 2.75
			// after the one at 0.5. All of them sit half the height below the top edge. A width of
			// 1 leaves only the first point.
			for (int i = 0; i < (width - 1) * 2; i++)
				supportPoints.add(new Vector2(1.25f + i * 0.5f, -0.5f * height));
		}
		else {
			supportPoints.add(new Vector2(-0.5f, -0.5f * height));
			for (int i = 0; i < (width - 1) * 2; i++)
				supportPoints.add(new Vector2(-1.25f - i * 0.5f, -0.5f * height));
		}
		
		tempPoint = new Vector2(0f, 0f);
	}
	
	@Override
	public final void update() {
		
		if (active) {
			if (state == BridgeState.LEVEL) {
				
				// The end stops sit near 0.5 degrees from level and at 30 degrees out. The sign of
				// tiltSpeed selects which stop is checked. For example, a Right beam swinging back
				// with negative tiltSpeed stops once its angle falls to 0.5 or below.
				float currentAngle = beam.getAngle() * MathUtils.radiansToDegrees;
				
				// Stop the motor once the beam reaches an end of its swing
				if ("Right".equals(this.type) && currentAngle <= 0.5f && tiltSpeed < 0 ||
						currentAngle >= 30f && tiltSpeed > 0 ||
						"Left".equals(this.type) && currentAngle >= -0.5f && tiltSpeed > 0 ||
						currentAngle <= -30f && tiltSpeed < 0) {
					
					hinge.setMotorSpeed(0);

					tipStartTime = System.currentTimeMillis();
					// The pause length in milliseconds is drawn between 1000 and 2000.
					waitDuration = MathUtils.random(1000L, 2000L);
					state = BridgeState.TILTED;
				}
			} else {
				// Wall-clock time, so the pause is measured in real milliseconds rather than
				// physics steps.
				if ((System.currentTimeMillis() - tipStartTime) >= waitDuration) {
					tiltSpeed *= -1;
					hinge.setMotorSpeed(tiltSpeed);
					state = BridgeState.LEVEL;
				}
			}
			
			if (isOutOfRange()) {
				active = false;
				// A static beam holds its current angle until the bridge comes back into range.
				beam.setType(BodyDef.BodyType.StaticBody);
				beam.resetMassData();
				hinge.setMotorSpeed(0);
				actor.requestActive(false);
			}
			
		} else if (isNearPlayer()) {
			// The motor resumes in whatever direction tiltSpeed last held, and the state machine
			// continues from its stored state.
			active = true;
			hinge.setMotorSpeed(tiltSpeed);
			beam.setType(BodyDef.BodyType.DynamicBody);
			beam.resetMassData();
			actor.requestActive(true);
		}
	}

	/**
	 * Radians, measured at the hinge.
	 */
	public final float getAngle() {
		return beam.getAngle();
	}
	
	/**
	 * Rotates the stored local point by the beam angle and adds the hinge position. For example,
	 * (1.25, -0.25) at angle 0 with the beam at (10, 4) gives (11.25, 3.75). The result is the
	 * shared tempPoint, so copy it before the next call.
	 */
	public final Vector2 getSupportPoint(int index) {
		tempPoint.set(supportPoints.get(index));
		tempPoint.rotateRad(beam.getAngle());
		tempPoint.x += beam.getPosition().x;
		tempPoint.y += beam.getPosition().y;
		
		return tempPoint;
	}
}
