/*
 * Invisible kinematic sensor that shows a linked guide board when a moving player enters it and
 * fades the board when a moving player leaves. Both handlers run the superclass contact logic
 * first, then read the owner of the body on the inherited fixtureA.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.GuideBoard;

public final class GuideTrigger extends BaseBody {

	public GuideBoard guideBoard;
	
	public GuideTrigger(PhysicsWorld level, float x, float y, float width, float height) {
		super(level, x, y, width, height);
	}

	@Override
	protected final void initBody(float x, float y, float width, float height) {
		// Only name and owner are set; the type keeps its default.
		UserData userData = new UserData();
		userData.name = "guide_board";
		userData.owner = this;

		this.userData = userData;

		// Create a body definition
		BodyDef bodyDef = new BodyDef();
		// Kinematic, so gravity never moves it and it stays where the level placed it.
		bodyDef.type = BodyDef.BodyType.KinematicBody;

		// Set our body's starting position in the world
		bodyDef.position.set(x, y);
		bodyDef.angle = 0.0f;

		// Define the brick box shape (half width & half height)
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.5f * width, 0.5f * height);

		// Setup a brick collision box shape
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = true; // Just a sensor
		fixtureDef.shape = shape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.0f;

		body = physicsWorld.world.createBody(bodyDef);
		body.setUserData(userData);
		body.createFixture(fixtureDef);
		shape.dispose();
	}
	
	@Override
	public final void beginContact(Contact contact) {
		super.beginContact(contact);
		
		UserData userdata = (UserData) fixtureA.getBody().getUserData();
		if (userdata != null) {
			if (userdata.owner instanceof PlayerActor) {
				PlayerActor player = (PlayerActor) userdata.owner;
				// Idle players are ignored, and so are triggers with no board linked.
				if (!player.isIdle() && guideBoard != null) {
					guideBoard.showGuide();
				}
			}
		}
	}

	@Override
	public final void endContact(Contact contact) {
		super.endContact(contact);

		UserData userdata = (UserData) fixtureA.getBody().getUserData();
		if (userdata != null) {
			if (userdata.owner instanceof PlayerActor) {
				PlayerActor player = (PlayerActor) userdata.owner;
				// Same checks as beginContact, so a player who is idle on exit leaves the guide
				// showing.
				if (!player.isIdle() && guideBoard != null) {
					guideBoard.fadeoutGuide();
				}
			}
		}		
	}
}
