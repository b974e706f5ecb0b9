/*
 * Runs a body that lies dormant as a static box until it is launched as a dynamic body. Once
 * launched, it walks, turns, attacks toward the player or gets kicked into a fall, and it is
 * parked again once out of range. Contact callbacks read the other body's name tag and, for frame
 * and sand, the contact normal, and they only set pending flags. Update handles at most one of
 * turn left, turn right, kick or attack per tick, in that priority. Only frame and sand contacts
 * keep a physical response. As a Zone, the body reports its horizontal span, accepts bumps and
 * registers itself with splitting platforms it lands on.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.SpineWorm;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class SpineWormBody extends BaseBody implements Zone {

	public SpineWorm spineWorm;
	
	/**
	 * Pending-action flags, set by contact callbacks and onBump and cleared by update or
	 * resetState.
	 */
	boolean kicked = false;
	private boolean turnLeftPending;
	private boolean turnRightPending;
	private boolean attackPending;
	/**
	 * Set on the first weapon hit or bump, so later ones do not kick again until a reset.
	 */
	private boolean weaponHit;

	/**
	 * Allows one attack per life: cleared when the attack runs, and set again by resetState or the
	 * out-of-range branch.
	 */
	private boolean armed;
	
	/**
	 * Fixtures of splitting platforms the body has landed on, each stored once by way of
	 * indexOfFixture.
	 */
	private Array<Fixture> touchingFixtures = new Array<Fixture>();

	public SpineWormBody(PhysicsWorld world, float x, float y, float width, float height) 
	{
		super(world, x, y, width, height);
		// Leaves the worm inactive, so update does nothing until launch is called.
		resetState();
	}

	@Override
	public final void initBody(float x, float y, float width, float height) {

		UserData userData = new UserData();
		userData.type = UserData.UserDataType.SPINE_WORM;
		userData.name = "spine_worm";
		userData.owner = this;
		this.userData = userData;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		bodyDef.position.set(x, y);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width * 0.5f, height * 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = false;
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0f;
		
		body = physicsWorld.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(userData);
		body.setFixedRotation(true);
		
		shape.dispose();
	}

	@Override
	public final void update() {
		
		if(active)
		{
			if(turnLeftPending)
			{
				turnLeftPending = false;
				// Sets the x speed to 3 and calls turnLeft; the right-turn branch sets -3 and
				// calls turnRight.
				body.setLinearVelocity(3, 0);
				spineWorm.turnLeft();
			}
			else if(turnRightPending)
			{
				turnRightPending = false;
				body.setLinearVelocity(-3, 0);
				spineWorm.turnRight();
			}
			else if(kicked)
			{
				kicked = false;
				
				// As a sensor, the body falls through the level after a hop of 6 upward with
				// gravity scale 5. The body type is left as it is.
				for(Fixture f: body.getFixtureList())
				{
					f.setSensor(true);
				}
				
				body.setGravityScale(5);
				body.resetMassData();

				body.setLinearVelocity(0, 6);

			    spineWorm.requestFallDown();
			}
			else if(attackPending)
			{
				armed = false;
				
				attackPending = false;
				
				// Heads toward the player: a worm at x = 4 with the player at x = 9 gets +3 and
				// turnLeft.
				if(body.getPosition().x < PlayerController.getInstance().playerBody.getX())
				{
					body.setLinearVelocity(3, 0);
					spineWorm.turnLeft();
				}
				else
				{
					body.setLinearVelocity(-3, 0);
					spineWorm.turnRight();
				}
				
				// Makes the fixtures solid again and raises the gravity scale to 6 for the attack.
				for(Fixture f: body.getFixtureList())
				{
					f.setSensor(false);
				}

			    spineWorm.requestBecomeWorm();
			    
			    body.setGravityScale(6);
				body.resetMassData();
			}
			
			// Returns every flag and physics setting to its dormant value before asking the actor
			// to be removed, so a later launch starts fresh.
			if(isOutOfRange())
			{
				active = false;
				armed = true;
				turnLeftPending = false;
				turnRightPending = false;
				kicked = false;
				attackPending = false;
				weaponHit = false;
				armed = true;
				touchingFixtures.clear();
				body.setType(BodyType.StaticBody);
				body.setGravityScale(1);
				body.resetMassData();
				for(Fixture f: body.getFixtureList())
				{
					f.setSensor(false);
				}

				spineWorm.requestRemove();
			}
		}

	}

	@Override
	public final void reset() {
		
	}
	
	@Override
	public final void beginContact(Contact contact) {

		super.beginContact(contact);
		
		UserData other = (UserData)fixtureA.getBody().getUserData();
		
		// Do we know anything about the object we have collided with?
		if(other != null && !GameMode.isPaused())
		{
			String tag = other.name;
			
			if("snake".equals(tag))
			{
				contact.setEnabled(false);
			}
			else if ("snail".equals(tag))
			{
				SnailEnemy snailEneny = (SnailEnemy) other.owner;
				
				if(snailEneny.isRetreating())
				{
					kicked = true;
					SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
				}
				else
				{
					contact.setEnabled(false);
				}
			}
			else if ("item".equals(tag))
			{
				contact.setEnabled(false);
			}
			else if ("frame".equals(tag) || "sand".equals(tag))
			{
				// After orientation, a normal with x below zero requests a left turn and one with
				// x above zero requests a right turn. Only a purely vertical normal reaches the y
				// tests, where y above zero kicks and y below zero arms the attack.
				Vector2 manifold = contact.getWorldManifold().getNormal();
				
				// orient the contact normal relative to this body
				if(!swapped)
					manifold.scl(-1);

				if(manifold.x < 0)
				{
					turnLeftPending = true;
				}
				else if(manifold.x > 0)
				{
					turnRightPending = true;
				}
				else if(manifold.y > 0)
				{
					kicked = true;
				}
				else if(manifold.y < 0)
				{
					if(armed)
						attackPending = true;
					
					// Landing on a splitting platform stores its fixture once, and registers this
					// worm as a zone on that platform on every such contact.
					if(other.owner instanceof SplittingPlatform)
					{
						Fixture fixture = fixtureA;
						if(indexOfFixture(fixture) == -1)
							touchingFixtures.add(fixture);
						
						((SplittingPlatform) other.owner).addZone(this);
					}
				}
			}
			else if("weapon".equals(tag))
			{
				// weaponHit lets only the first weapon contact kick and play the sound.
				if(!weaponHit)
				{
					weaponHit = true;
					
					kicked = true;
					SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
				}
			}
		}
	}

	@Override
	public final void endContact(Contact contact) {

		super.endContact(contact);
		
		UserData other = (UserData)fixtureA.getBody().getUserData();
		
		// Do we know anything about the object we have collided with?
		if(other == null || GameMode.isPaused())
		{
			return;
		}
		
		String tag = other.name;
		
		// Only frame contacts are removed here; a stored fixture whose owner is tagged sand stays
		// in the list until resetState.
		if("frame".equals(tag))
		{
			int i = this.indexOfFixture(fixtureA);
			if(i >= 0)
				touchingFixtures.removeIndex(i);
		}

	}

	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {
		
		super.preSolve(contact, oldManifold);

		UserData other = (UserData)fixtureA.getBody().getUserData();
		
		// Do we know anything about the object we have collided with?
		if(other != null && !GameMode.isPaused())
		{
			String tag = other.name;
			
			// Frame and sand keep their collision response, and every other tagged contact is
			// disabled on each step. Untagged bodies, and any contact while the game is paused,
			// are left enabled.
			if("frame".equals(tag) || "sand".equals(tag))
			{
			}
			else
			{
				contact.setEnabled(false);
			}
		}

	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {
		
		super.postSolve(contact, impulse);

		UserData other = (UserData)fixtureA.getBody().getUserData();
		
		// Do we know anything about the object we have collided with?
		if(other != null && !GameMode.isPaused())
		{
			String tag = other.name;
			
			if("frame".equals(tag) || "sand".equals(tag))
			{
			}
			else
			{
				contact.setEnabled(false);
			}
		}

	}
	
	/**
	 * Makes the static body dynamic, gives it the velocity and activates update. resetMassData
	 * gives the new dynamic body mass from its fixture density.
	 */
	public final void launch(Vector2 velocity) {
		this.body.setType(BodyType.DynamicBody);
		this.body.resetMassData();
		this.body.setLinearVelocity(velocity);
		this.active = true;
	}

	public final void setVelocity(Vector2 velocity) {
		this.body.setLinearVelocity(velocity);
	}
	
	/**
	 * Compares by reference, not with equals, and returns -1 when the fixture is absent.
	 */
	private int indexOfFixture(Fixture fixture) {
		for(int i = 0, size = touchingFixtures.size; i < size; i++) {
			if (fixture == touchingFixtures.get(i)) return i;
		}
		return -1;
	}

	/**
	 * Has the same effect as a weapon hit, without the sound.
	 */
	@Override
	public final void onBump() {
		if(!weaponHit)
		{
			weaponHit = true;
			
			kicked = true;
		}
	}

	@Override
	public final Vector2 getSpan() {
		// Packs the left and right edges into x and y: a centre x of 10 with size.x = 2 gives (9,
		// 11).
		Vector2 span = new Vector2(this.body.getPosition().x - size.x * 0.5f, this.body.getPosition().x + size.x * 0.5f);
		
		return span;
	}
	
	public final void resetState() {

		active = false;
		turnLeftPending = false;
		turnRightPending = false;
		kicked = false;
		attackPending = false;

		weaponHit = false;
		
		armed = true;
		
		// libGDX Array.removeRange treats its end index as inclusive, so this empties the list.
		if(touchingFixtures.size > 0)
			touchingFixtures.removeRange(0, touchingFixtures.size - 1);
		
	}
	


}
