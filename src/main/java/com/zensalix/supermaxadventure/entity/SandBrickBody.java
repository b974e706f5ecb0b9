/*
 * Builds a solid kinematic box for a sand brick with high friction and keeps its brick actor's
 * active flag in step with player distance, setting it on every update rather than only when it
 * changes. initBody also records the brick's horizontal edges and top surface height; the four
 * contact callbacks are empty and do not call the base class, so this body does no contact
 * handling of its own.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.SandBrick;

public final class SandBrickBody extends BaseBody {
	public SandBrick brick;
	Vector2 anchor;
	float surfaceY;
	
	public SandBrickBody(PhysicsWorld world, float x, float y, float width, float height) {
		super(world, x, y, width, height);
	}
	
	@Override
	public final void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.SAND;
		userData.name = "sand";
		userData.owner = this;
		this.userData = userData;
		
		// create body definition
	    final BodyDef def = new BodyDef();
	    def.type = BodyDef.BodyType.KinematicBody;
	    def.position.set(x, y);
	    
	    // create box shape and fixture definition
	    final PolygonShape shape = new PolygonShape();
	    shape.setAsBox(width * 0.5f, height * 0.5f);
	    FixtureDef fixDef = new FixtureDef();
	    fixDef.shape = shape;
	    fixDef.density = 1f;   
	    fixDef.friction = 0.8f;
	    fixDef.isSensor = false;
	    
	    // create the rigid body
	    body = physicsWorld.world.createBody(def);
	    body.createFixture(fixDef);
	    body.setUserData(userData);
	    
	    body.setFixedRotation(true);
	    
	    shape.dispose();
	    
	    // size is set here so it matches the box just created.
	    size.set(width, height);
	    
	    // left and right edge of the brick
	    anchor = new Vector2(x-width*0.5f, x+width*0.5f);
	    surfaceY = body.getPosition().y + height * 0.5f;
	}
	
	@Override
	public final void update() {
		if (isNearPlayer()) {
			brick.requestActive(true);
		} else {
			brick.requestActive(false);
		}
	}
	
	@Override
	public final void beginContact(Contact contact) {
		
	}
	
	@Override
	public final void endContact(Contact contact) {
		
	}

	@Override
	public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold oldManifold) {
		
	}

	@Override
	public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse impulse) {
		
	}
}
