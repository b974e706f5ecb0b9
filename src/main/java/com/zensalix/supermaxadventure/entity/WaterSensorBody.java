/*
 * Places a kinematic sensor box over water and plays a drop effect at the x position of a body
 * that starts touching it while moving downward. update switches the water actor on when the
 * player comes near and off when it is out of range. freeze and unfreeze are overridden as empty,
 * so the base class's handling never applies to this body.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.WaterActor;

public final class WaterSensorBody extends BaseBody {
	public WaterActor water;
	
	public WaterSensorBody(PhysicsWorld world, float x, float y, float width, float height) {
		super(world, x, y, width, height);
	}
	
	@Override
	public final void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.SENSOR;
		userData.name = "sensor";
		userData.owner = this;
		this.userData = userData;
		
		// create body definition
	    final BodyDef def = new BodyDef();
	    def.type = BodyDef.BodyType.KinematicBody;
	    def.position.set(x, y);
	    
	    // create box shape and fixture definition
	    final PolygonShape shape = new PolygonShape();
	    shape.setAsBox(width * 0.5f, 0.5f * height);
	    FixtureDef fixDef = new FixtureDef();
	    fixDef.shape = shape;
	    fixDef.density = 1f;   
	    fixDef.friction = 0.3f;
	    fixDef.isSensor = true;
	    
	    // create the rigid body
	    body = physicsWorld.world.createBody(def);
	    body.createFixture(fixDef);
	    body.setUserData(userData);
	    
	    body.setFixedRotation(true);
	    
	    shape.dispose();
	}

	@Override
	public final void update() {
		if (active) {
			if (isOutOfRange()) {
				water.requestActive(false);
				active = false;
			}
		} else {
			if (isNearPlayer()) {
				active = true;
				water.requestActive(true);
			}
		}
	}

	@Override
	public final void freeze() {
		
	}
	
	@Override
	public final void beginContact(Contact contact) {
		super.beginContact(contact);
		UserData otherData = (UserData)fixtureA.getBody().getUserData();
		
		// Only downward motion counts, so bodies rising out of the water make no drop, and a
		// snake's sensor fixtures never trigger it.
		if (otherData != null && fixtureA.getBody().getLinearVelocity().y < 0) {
			if ("snake".equals(otherData.name) && fixtureA.isSensor()) return;
			water.playDrop(fixtureA.getBody().getPosition().x);
		}
	}
	
	@Override
	public final void unfreeze() {
		
	}
}
