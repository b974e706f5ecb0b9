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
	
	boolean kicked = false;
	private boolean turnLeftPending;
	private boolean turnRightPending;
	private boolean attackPending;
	private boolean weaponHit;

	private boolean armed;
	
	private Array<Fixture> touchingFixtures = new Array<Fixture>();

	public SpineWormBody(PhysicsWorld world, float x, float y, float width, float height) 
	{
		super(world, x, y, width, height);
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
		bodyDef.a = BodyType.StaticBody;
		bodyDef.b.a(x, y);

		PolygonShape shape = new PolygonShape();
		shape.a(width * 0.5f, height * 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.e = false;
		fixtureDef.a = shape;
		fixtureDef.d = 1.0f;
		fixtureDef.b = 0f;
		
		body = physicsWorld.world.a(bodyDef);
		body.a(fixtureDef);
		body.d = userData;
		body.a(true);
		
		shape.c();
	}

	@Override
	public final void update() {
		
		if(active)
		{
			if(turnLeftPending)
			{
				turnLeftPending = false;
				body.a(3, 0);
				spineWorm.turnLeft();
			}
			else if(turnRightPending)
			{
				turnRightPending = false;
				body.a(-3, 0);
				spineWorm.turnRight();
			}
			else if(kicked)
			{
				kicked = false;
				
				for(Fixture f: body.b)
				{
					f.a(true);
				}
				
				body.b(5);
				body.h();

				body.a(0, 6);

			    spineWorm.requestFallDown();
			}
			else if(attackPending)
			{
				armed = false;
				
				attackPending = false;
				
				if(body.b().d < PlayerController.getInstance().playerBody.getX())
				{
					body.a(3, 0);
					spineWorm.turnLeft();
				}
				else
				{
					body.a(-3, 0);
					spineWorm.turnRight();
				}
				
				for(Fixture f: body.b)
				{
					f.a(false);
				}

			    spineWorm.requestBecomeWorm();
			    
			    body.b(6);
				body.h();
			}
			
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
				touchingFixtures.c();
				body.a(BodyType.StaticBody);
				body.b(1);
				body.h();
				for(Fixture f: body.b)
				{
					f.a(false);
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
		
		UserData other = (UserData)fixtureA.a.d;
		
		// Do we know anything about the object we have collided with?
		if(other != null && !GameMode.isPaused())
		{
			String tag = other.name;
			
			if("snake".equals(tag))
			{
				contact.a(false);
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
					contact.a(false);
				}
			}
			else if ("item".equals(tag))
			{
				contact.a(false);
			}
			else if ("frame".equals(tag) || "sand".equals(tag))
			{
				Vector2 manifold = contact.a().a();
				
				// orient the contact normal relative to this body
				if(!swapped)
					manifold.a(-1);

				if(manifold.d < 0)
				{
					turnLeftPending = true;
				}
				else if(manifold.d > 0)
				{
					turnRightPending = true;
				}
				else if(manifold.e > 0)
				{
					kicked = true;
				}
				else if(manifold.e < 0)
				{
					if(armed)
						attackPending = true;
					
					if(other.owner instanceof SplittingPlatform)
					{
						Fixture fixture = fixtureA;
						if(indexOfFixture(fixture) == -1)
							touchingFixtures.a(fixture);
						
						((SplittingPlatform) other.owner).addItem(this);
					}
				}
			}
			else if("weapon".equals(tag))
			{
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
		
		UserData other = (UserData)fixtureA.a.d;
		
		// Do we know anything about the object we have collided with?
		if(other == null || GameMode.isPaused())
		{
			return;
		}
		
		String tag = other.name;
		
		if("frame".equals(tag))
		{
			int i = this.indexOfFixture(fixtureA);
			if(i >= 0)
				touchingFixtures.b(i);
		}

	}

	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {
		
		super.preSolve(contact, oldManifold);

		UserData other = (UserData)fixtureA.a.d;
		
		// Do we know anything about the object we have collided with?
		if(other != null && !GameMode.isPaused())
		{
			String tag = other.name;
			
			if("frame".equals(tag) || "sand".equals(tag))
			{
			}
			else
			{
				contact.a(false);
			}
		}

	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {
		
		super.postSolve(contact, impulse);

		UserData other = (UserData)fixtureA.a.d;
		
		// Do we know anything about the object we have collided with?
		if(other != null && !GameMode.isPaused())
		{
			String tag = other.name;
			
			if("frame".equals(tag) || "sand".equals(tag))
			{
			}
			else
			{
				contact.a(false);
			}
		}

	}
	
	public final void launch(Vector2 velocity) {
		this.body.a(BodyType.DynamicBody);
		this.body.h();
		this.body.a(velocity);
		this.active = true;
	}

	public final void setVelocity(Vector2 velocity) {
		this.body.a(velocity, 0);
	}
	
	private int indexOfFixture(Fixture fixture) {
		for(int i = 0, size = touchingFixtures.b; i < size; i++) {
			if (fixture == touchingFixtures.a(i)) return i;
		}
		return -1;
	}

	@Override
	public final void onPlatformHit() {
		if(!weaponHit)
		{
			weaponHit = true;
			
			kicked = true;
		}
	}

	@Override
	public final Vector2 getPosition() {
		Vector2 nn = new Vector2(this.body.b().d - size.d * 0.5f, this.body.b().d + size.d);
		
		return nn;
	}
	
	public final void resetState() {

		active = false;
		turnLeftPending = false;
		turnRightPending = false;
		kicked = false;
		attackPending = false;

		weaponHit = false;
		
		armed = true;
		
		if(touchingFixtures.b > 0)
			touchingFixtures.b(0, touchingFixtures.b - 1);
		
	}
	


}
