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
	    def.b.a(x, y);
	    
	    // create box shape and fixture definition
	    final PolygonShape shape = new PolygonShape();
	    shape.setAsBox(width * 0.5f, 0.5f * height);
	    FixtureDef fixDef = new FixtureDef();
	    fixDef.shape = shape;
	    fixDef.d = 1f;   
	    fixDef.b = 0.3f;
	    fixDef.isSensor = true;
	    
	    // create the rigid body
	    body = physics.world.a(def);
	    body.createFixture(fixDef);
	    body.d = userData;
	    
	    body.a(true);
	    
	    shape.c();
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
	public final void onHit() {
		
	}
	
	@Override
	public final void beginContact(Contact contact) {
		super.beginContact(contact);
		UserData f1Data = (UserData)fixtureA.a.d;
		
		if (f1Data != null && fixtureA.a.e().y < 0) {
			if ("snake".equals(f1Data.name) && fixtureA.c()) return;
			water.playDrop(fixtureA.a.b().x);
		}
	}
	
	@Override
	public final void dispose() {
		
	}
}
