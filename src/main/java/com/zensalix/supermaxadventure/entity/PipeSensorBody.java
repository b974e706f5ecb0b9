/*
 * Creates a fixed-rotation kinematic sensor box of the given size centred at (x, y), tagged
 * PIPE_SENSOR and named "pipe_sensor" so contact handlers can recognise it; the sensor field holds
 * the PipeSensor actor it belongs to.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.PipeSensor;

public final class PipeSensorBody extends BaseBody {
	public PipeSensor sensor;

	public PipeSensorBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
		super(physicsWorld, x, y, width, height);
	}

	@Override
	public void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.PIPE_SENSOR;
		userData.name = "pipe_sensor";
		userData.owner = this;
		this.userData = userData;
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.KinematicBody;
		bodyDef.position.set(x, y);
		
		PolygonShape polygon = new PolygonShape();
		// setAsBox takes half extents, so the box spans the full width and height.
		polygon.setAsBox(width * 0.5f, 0.5f * height);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polygon;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.3f;
		// As a sensor it reports overlaps but never blocks or pushes other bodies.
		fixtureDef.isSensor = true;
		
		body = physicsWorld.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(this.userData);
		body.setFixedRotation(true);
		
		polygon.dispose();
	}
}
