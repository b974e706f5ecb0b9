/*
 * Builds a four-armed paddle: a kinematic hub with four dynamic hinge bodies pinned to it by
 * zero-length distance joints, plus four kinematic boxes that update moves onto their hinges and
 * that the player stands on. When the body named "max" lands on a box from above, the hub starts
 * CHASING, spinning and moving toward the player at 2 units per second. Other contacts with a box
 * set BLOCKED and are disabled, and ending contact returns to IDLE, where motion stops on the next
 * timer tick. Activity follows the player's distance; freeze makes the hub static and unfreeze
 * returns it to its start.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.Paddle;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class PaddleBody extends BaseBody {
	
	private final static class PaddleState {
		protected PaddleState() {}

		public final static int CHASING = 1;
		public final static int BLOCKED = 2;
		public final static int IDLE = 3;
	}
	
	public Paddle paddle;
	
	public Body hubBody; /** Center of joints */

	private Body pointLeft; /** The thing you actually touch */
	private Body pointRight;
	private Body pointTop;
	private Body pointBottom;
	
	private Body hingeLeft;
	private Body hingeRight;
	private Body hingeTop;
	private Body hingeBottom;
	
	private Vector2 startPosition;
	
	/**
	 * Holds the touchable boxes in the order left, right, top, bottom, which is the index order
	 * getPoint uses.
	 */
	private Array<Body> pointBodies;
	/**
	 * The hub joints, added in the order left, right, top, bottom.
	 */
	private Array<DistanceJoint> joints;
	
	private int state = PaddleState.IDLE;
	/**
	 * Counts updates and wraps, so the values seen by the checks run 0 to 11; IDLE stops the hub
	 * only when it reads 11.
	 */
	private int stateTimer = 0;
	
	public PaddleBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
		super(physicsWorld, x, y, width, height);
	}

	@Override
	protected void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.name = "paddle";
		userData.owner = this;
		this.userData = userData;
		
		joints = new Array<DistanceJoint>();
		
		startPosition = new Vector2(0, 0);
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(x, y);
		bodyDef.angle = 0;
		
		CircleShape circle = new CircleShape();
		circle.setRadius(0.1f);
		
		// One FixtureDef is reused for every body below; density 1 and friction 0.4 carry over,
		// and only shape and isSensor change.
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = true;
		fixtureDef.shape = circle;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.4f;
		
		hubBody = physicsWorld.world.createBody(bodyDef);
		hubBody.createFixture(fixtureDef);
		hubBody.setUserData(this.userData);
		
		circle.dispose();
		
		// Taken from the hub after creation; unfreeze returns the hub here.
		startPosition.set(hubBody.getPosition());
		
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x - width * 0.5f, y);
		bodyDef.angle = 0;
		
		PolygonShape polygon = new PolygonShape();
		polygon.setAsBox(0.1f, 0.1f);
		
		fixtureDef.isSensor = true;
		fixtureDef.shape = polygon;
		
		hingeLeft = physicsWorld.world.createBody(bodyDef);
		hingeLeft.createFixture(fixtureDef);
		hingeLeft.setUserData(this.userData);
		hingeLeft.setFixedRotation(true);
		
		// Half extents 0.828125 by 0.375 give a 1.65625 by 0.75 box, matching size; the point is
		// created where its hinge is, since bodyDef still holds that position.
		polygon.setAsBox(0.828125f, 0.375f);
		
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		
		fixtureDef.isSensor = false;
		
		pointLeft = physicsWorld.world.createBody(bodyDef);
		pointLeft.createFixture(fixtureDef);
		pointLeft.setUserData(this.userData);
		pointLeft.setFixedRotation(true);
		
		// Right, top and bottom repeat the hinge-then-point pattern at plus half width, plus half
		// height and minus half height from the centre.
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x + width * 0.5f, y);
		
		polygon.setAsBox(0.1f, 0.1f);
		
		fixtureDef.isSensor = true;
		hingeRight = physicsWorld.world.createBody(bodyDef);
		hingeRight.createFixture(fixtureDef);
		hingeRight.setUserData(this.userData);
		hingeRight.setFixedRotation(true);
		
		polygon.setAsBox(0.828125f, 0.375f);
		
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		
		fixtureDef.isSensor = false;
		
		pointRight = physicsWorld.world.createBody(
				bodyDef);
		pointRight.createFixture(fixtureDef);
		pointRight.setUserData(this.userData);
		pointRight.setFixedRotation(true);
		
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y + height * 0.5f);
		
		polygon.setAsBox(0.1f, 0.1f);
		
		fixtureDef.isSensor = true;
		hingeTop = physicsWorld.world.createBody(bodyDef);
		hingeTop.createFixture(fixtureDef);
		hingeTop.setUserData(this.userData);
		hingeTop.setFixedRotation(true);
		
		polygon.setAsBox(0.828125f, 0.375f);
		
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		
		fixtureDef.isSensor = false;
		
		pointTop = physicsWorld.world.createBody(
				bodyDef);
		pointTop.createFixture(fixtureDef);
		pointTop.setUserData(this.userData);
		pointTop.setFixedRotation(true);
		
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y - height * 0.5f);
		
		polygon.setAsBox(0.1f, 0.1f);
		
		fixtureDef.isSensor = true;
		hingeBottom = physicsWorld.world.createBody(bodyDef);
		hingeBottom.createFixture(fixtureDef);
		hingeBottom.setUserData(this.userData);
		hingeBottom.setFixedRotation(true);
		
		polygon.setAsBox(0.828125f, 0.375f);
		
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		
		fixtureDef.isSensor = false;
		
		pointBottom = physicsWorld.world.createBody(
				bodyDef);
		pointBottom.createFixture(fixtureDef);
		pointBottom.setUserData(this.userData);
		pointBottom.setFixedRotation(true);
		
		
		polygon.dispose();
		
		DistanceJointDef jointDef = new DistanceJointDef();
		// With both anchors at the hinge's own position the joint has length zero, pinning each
		// hinge to that spot on the hub so it turns with the hub.
		jointDef.initialize(hingeLeft, hubBody, hingeLeft.getPosition(), hingeLeft.getPosition());
		joints.add((DistanceJoint) physicsWorld.world.createJoint(jointDef));
		jointDef.initialize(hingeRight, hubBody, hingeRight.getPosition(), hingeRight.getPosition());
		joints.add((DistanceJoint) physicsWorld.world.createJoint(jointDef));
		jointDef.initialize(hingeTop, hubBody, hingeTop.getPosition(), hingeTop.getPosition());
		joints.add((DistanceJoint) physicsWorld.world.createJoint(jointDef));
		jointDef.initialize(hingeBottom, hubBody, hingeBottom.getPosition(), hingeBottom.getPosition());
		joints.add((DistanceJoint) physicsWorld.world.createJoint(jointDef));
		
		
		this.lastVelocity = new Vector2();
		this.lastPosition = new Vector2();
		
		// Used by beginContact's from-above test, where half of 0.75 puts a box's top edge 0.375
		// above its centre.
		size.set(1.65625f, 0.75f);
		
		pointBodies = new Array<Body>();
		pointBodies.add(pointLeft);
		pointBodies.add(pointRight);
		pointBodies.add(pointTop);
		pointBodies.add(pointBottom);
		
		body = hubBody;
	}

	Vector2 lastVelocity;
	private Vector2 lastPosition;
	
	@Override
	public void update() {
		// With a static hub, as after freeze, movement is skipped and only the near-player
		// activation branch can run.
		if (active && hubBody.getType() != BodyType.StaticBody) {
			// The touchable points follow their hinges
			pointLeft.setTransform(hingeLeft.getPosition(), hingeLeft.getAngle());
			pointRight.setTransform(hingeRight.getPosition(), hingeRight.getAngle());
			pointTop.setTransform(hingeTop.getPosition(), hingeTop.getAngle());
			pointBottom.setTransform(hingeBottom.getPosition(), hingeBottom.getAngle());
			
			if (body != null) {
				// Velocity is the position change since the last update over the fixed step; for
				// example, a move of 0.1 with a step of 0.02 gives 5 units per second.
				lastVelocity.set(
						(body.getPosition().x - lastPosition.x) / physicsWorld.TIME_STEP,
						(body.getPosition().y - lastPosition.y) / physicsWorld.TIME_STEP);
				lastPosition.set(body.getPosition());
			}
			
			
			// Because the stop waits for the timer to read 11, the hub may keep going for up to 11
			// updates after contact ends.
			if (state == PaddleState.IDLE && stateTimer > 10) {
				hubBody.setAngularVelocity(0);
				hubBody.setLinearVelocity(0f, 0f);
			} else if (state == PaddleState.CHASING) {
				// Direction is chosen again on each update from the player's x: player to the
				// right gives spin -0.5235988 rad/s and +2 along x, otherwise the mirror, with
				// equal x counting as left.
				if (PlayerController.getInstance().playerBody.getX() > hubBody.getPosition().x) {
					hubBody.setAngularVelocity(-0.5235988f);
					hubBody.setLinearVelocity(2f, 0f);
				} else {
					hubBody.setAngularVelocity(0.5235988f);
					hubBody.setLinearVelocity(-2f, 0f);
				}
			}
			
			// Post-increment: when stateTimer reads 11 the test passes and it is set back to 0.
			if (stateTimer++ > 10) stateTimer = 0;
			
			if (isOutOfRange()) {
				active = false;
				paddle.requestActive(false);
			}
			
		} else {
			if (isNearPlayer()) {
				active = true;
				paddle.requestActive(true);
			}
		}
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
		
		// Only non-sensor fixtures whose other body has user data are handled: "max" on a
		// kinematic box follows the state (on while chasing, off while blocked, unchanged while
		// idle), and any other such contact is disabled so it passes through.
		if ((fixtureA.getBody().getUserData() != null)
				&& !fixtureB.isSensor()) {
			if ("max".equals(((UserData)fixtureA.getBody().getUserData()).name) && fixtureB.getBody().getType().equals(BodyType.KinematicBody)) {
				if (state == PaddleState.CHASING) {
					contact.setEnabled(true);
				} else if (state == PaddleState.BLOCKED) {
					contact.setEnabled(false);
				}
				
			} else {
				contact.setEnabled(false);
			}
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		
		// Applies the same enable rule as preSolve after the solver step.
		if ((fixtureA.getBody().getUserData() != null)
				&& !fixtureB.isSensor()) {
			if ("max".equals(((UserData)fixtureA.getBody().getUserData()).name) && fixtureB.getBody().getType().equals(BodyType.KinematicBody)) {
				if (state == PaddleState.CHASING) {
					contact.setEnabled(true);
				} else if (state == PaddleState.BLOCKED) {
					contact.setEnabled(false);
				}
				
			} else {
				contact.setEnabled(false);
			}
		}
	}

	@Override
	public void beginContact(Contact contact) {
		super.beginContact(contact);
		
		if (fixtureA.getBody().getUserData() != null && !fixtureB.isSensor()) {
			if ("max".equals(((UserData)fixtureA.getBody().getUserData()).name) && fixtureB.getBody().getType().equals(BodyType.KinematicBody)) {
				
				// From here on body is the touched box rather than the hub, so lastVelocity
				// follows that box.
				body = fixtureB.getBody();
				
				WorldManifold worldManifold = contact.getWorldManifold();
				
				Vector2 normal = worldManifold.getNormal();
				if (!swapped) {
					normal.scl(-1);
				}
				
				Vector2[] points = worldManifold.getPoints();
				Vector2 min = worldManifold.getPoints()[0];
				Vector2 max = worldManifold.getPoints()[0];
				
				// Picks the leftmost and rightmost contact points; with a single point both are
				// that point, so center is the point itself.
				for (int i = 1; i < worldManifold.getNumberOfContactPoints(); i++) {
					if (points[i].x > max.x) max = points[i];
					if (points[i].x < min.x) min = points[i];
				}
				
				Vector2 center = new Vector2(min).add(max).scl(0.5f);
				
				// Contact from above starts chasing, any other contact blocks
				if (!(!(normal.y == 1)
						&& !(center.y >= fixtureB.getBody().getPosition().y + size.y * 0.5f))) {
					state = PaddleState.CHASING;
					contact.setEnabled(true);
					
					// The first direction comes from max's x relative to the hub; when they are
					// equal the hub's velocity is left as it was, though the state still becomes
					// CHASING.
					if (fixtureA.getBody().getPosition().x > hubBody.getPosition().x) {
						hubBody.setAngularVelocity(-0.5235988f);
						hubBody.setLinearVelocity(2f, 0f);
					} else if (fixtureA.getBody().getPosition().x < hubBody.getPosition().x) {
						hubBody.setAngularVelocity(0.5235988f);
						hubBody.setLinearVelocity(-2f, 0f);
					}
					
					// Restarting the timer pushes the next idle stop check a full cycle away.
					stateTimer = 0;
				} else { // Halts
					state = PaddleState.BLOCKED;
					contact.setEnabled(false);
				}
				
			} else {
				contact.setEnabled(false);
			}
		}
	}
	
	@Override
	public void endContact(Contact contact) {
		super.endContact(contact);
		
		// Every ending contact whose other body has user data is disabled; only "max" leaving a
		// kinematic body switches to IDLE, stopping at once if the timer already reads 11 and
		// otherwise when update's check next reaches 11.
		if ((fixtureA.getBody().getUserData() != null)) {
			if ("max".equals(((UserData)fixtureA.getBody().getUserData()).name) && fixtureB.getBody().getType().equals(BodyType.KinematicBody)) {
				state = PaddleState.IDLE;
				
				if (stateTimer > 10) {
					hubBody.setAngularVelocity(0);
					hubBody.setLinearVelocity(0f, 0f);
				}
			}
			contact.setEnabled(false);
		}
	}
	
	/**
	 * Index 0 to 3 maps to left, right, top, bottom.
	 */
	public Vector2 getPoint(int pointIndex) {
		return pointBodies.get(pointIndex).getPosition();
	}

	@Override
	public void freeze() {
		// Velocity is zeroed before the hub turns static; the static type is what makes update
		// skip movement.
		hubBody.setLinearVelocity(0, 0);
		hubBody.setAngularVelocity(0);
		hubBody.setType(BodyType.StaticBody);
	}

	@Override
	public void unfreeze() {
		// The hub returns to its start with angle 0, and points and hinges get their creation
		// types back; state, timer and active are left as they were.
		hubBody.setTransform(startPosition, 0);
		hubBody.setType(BodyType.KinematicBody);
		
		pointLeft.setType(BodyType.KinematicBody);
		pointRight.setType(BodyType.KinematicBody);
		pointTop.setType(BodyType.KinematicBody);
		pointBottom.setType(BodyType.KinematicBody);
		
		hingeLeft.setType(BodyType.DynamicBody);
		hingeRight.setType(BodyType.DynamicBody);
		hingeTop.setType(BodyType.DynamicBody);
		hingeBottom.setType(BodyType.DynamicBody);
	}
}
