/*
 * Builds a swinging mace from two Box2D bodies: a static sensor pivot and a dynamic sensor arm,
 * joined by a motorised revolute joint that keeps the arm turning. The arm is the body this entity
 * exposes. update only relays whether the player is near to the Mace actor, which must be assigned
 * before the first update.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.zensalix.supermaxadventure.actor.Mace;

public final class MaceTrapBody extends BaseBody {
	public Mace mace;
	public Body swingBody;
	
	/**
	 * Static anchor for the joint; it carries no user data, so only the arm identifies the trap in
	 * contacts.
	 */
	private Body pivotBody;
	private RevoluteJoint pivotJoint;
	
	public MaceTrapBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
		super(physicsWorld, x, y, width, height);
	}

	@Override
	public void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.TRAP;
		userData.name = "trap";
		userData.owner = this;
		this.userData = userData;
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(x, y);
		bodyDef.angle = 0;
		
		CircleShape circle = new CircleShape();
		circle.setRadius(0.25f);
		
		FixtureDef fixtureDef = new FixtureDef();
		// Both fixtures are sensors, so the mace reports overlaps without pushing anything.
		fixtureDef.isSensor = true;
		fixtureDef.shape = circle;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.3f;
		
		pivotBody = physicsWorld.world.createBody(bodyDef);
		pivotBody.createFixture(fixtureDef);
		
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y);
		bodyDef.angle = 0;
		
		// Outline runs from a thin bar on the left, ±0.1 of height at -0.5 width widening to ±0.15
		// at 0.2 width, into a head from 0.2 to 0.5 of width spanning ±0.35 of height.
		Vector2[] vertices = {
				new Vector2(-0.5f * width, 0.1f * height),
				new Vector2(-0.5f * width, -0.1f * height),
				new Vector2(0.2f * width, -0.15f * height),
				new Vector2(0.2f * width, -0.35f * height),
				new Vector2(0.5f * width, -0.35f * height),
				new Vector2(0.5f * width, 0.35f * height),
				new Vector2(0.2f * width, 0.35f * height),
				new Vector2(0.2f * width, 0.15f * height),
		};
		
		PolygonShape polygonShape = new PolygonShape();
		polygonShape.set(vertices);
		
		fixtureDef = new FixtureDef();
		fixtureDef.isSensor = true;
		fixtureDef.shape = polygonShape;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.3f;
		
		swingBody = physicsWorld.world.createBody(bodyDef);
		swingBody.createFixture(fixtureDef);
		swingBody.setUserData(this.userData);
		
		// The arm is what the base class sees as body, so position and range checks follow the
		// swinging part.
		body = swingBody;
		
		circle.dispose();
		polygonShape.dispose();
		
		// The swinging part is driven by a motor around the static pivot
		RevoluteJointDef jointDef = new RevoluteJointDef();
		jointDef.bodyA = pivotBody;
		jointDef.bodyB = swingBody;
		jointDef.collideConnected = false;
		jointDef.localAnchorA.set(0, 0);
		// The arm turns about a point 0.42 of the width left of its centre, near the bar's end, so
		// the head sweeps a circle around the static body.
		jointDef.localAnchorB.set(-0.42f * width, 0);
		jointDef.enableMotor = true;
		// Motor speed is in radians per second and torque is capped at 360; setReversed only
		// changes the sign of this speed.
		jointDef.maxMotorTorque = 360;
		jointDef.motorSpeed = 1.7453293f;
		pivotJoint = (RevoluteJoint) physicsWorld.world.createJoint(jointDef);
	}
	
	@Override
	public void update() {
		// Runs every update and re-sends the request even when nearness hasn't changed.
		if (isNearPlayer()) {
			mace.requestActive(true);
		} else {
			mace.requestActive(false);
		}
	}
	
	public void setReversed(boolean reversed) {
		// Passing true negates the current speed, so two calls with true restore the first
		// direction; false leaves it unchanged.
		pivotJoint.setMotorSpeed(reversed ? pivotJoint.getMotorSpeed() * -1 : pivotJoint.getMotorSpeed());
	}
}
