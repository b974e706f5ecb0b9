/*
 * Moves a small kinematic enemy up and down between two heights fixed at spawn, and turns it into
 * a falling, spinning sensor once something kicks it. Contact callbacks only raise the kicked
 * flag, and update applies the body changes on a later tick, because Box2D bodies are locked while
 * the world is stepping. Physical responses are switched off in preSolve and postSolve, so
 * contacts never push the spider. Update also parks the body as static when it is out of range and
 * restores it as kinematic when it is near the player, telling the Spider actor each time.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Spider;
import com.zensalix.supermaxadventure.helpers.SoundManager;

public final class SpiderBody extends BaseBody {

	public Spider spider;

	/**
	 * Starts RISING, so the first move takes the body up to upperLimit.
	 */
	private int state = SpiderState.RISING;

	/**
	 * Heights in world units, taken from the spawn position: a spider placed at y = 10 swings
	 * between 8 and 11.
	 */
	private float upperLimit;
	private float lowerLimit;

	/**
	 * Set by beginContact and consumed by the next active update.
	 */
	boolean kicked = false;;

	public SpiderBody(PhysicsWorld world, float x, float y, float width, float height) 
	{
		super(world, x, y, width, height);

		upperLimit = body.getPosition().y + 1;
		lowerLimit = body.getPosition().y - 2;
	}

	@Override
	protected final void initBody(float x, float y, float width, float height) {

		UserData userData = new UserData();
		userData.type = UserData.UserDataType.SPIDER;
		userData.name = "spider";
		userData.owner = this;
		this.userData = userData;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.KinematicBody;
		bodyDef.position.set(x, y);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width * 0.5f, height * 0.5f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.3f;

		body = physicsWorld.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(userData);
		body.setFixedRotation(true);

		// disposables
		shape.dispose();
	}

	@Override
	public final void update() {
		
		if(active)
		{
			// Making every fixture a sensor lets the falling body pass through the level, and
			// gravity scale 5 makes it drop fast. resetMassData is needed so the new dynamic body
			// gets mass from its fixture density.
			if(kicked)
			{
				for(Fixture f: body.getFixtureList())
				{
					f.setSensor(true);
				}
				
				body.setType(BodyType.DynamicBody);
				body.setGravityScale(5);
				body.resetMassData();

				body.setFixedRotation(false);
				// MathUtils.random(int, int) returns -1, 0 or 1, so the spin is -4, 0 or 4 radians
				// per second.
				body.setAngularVelocity(MathUtils.random(-1, 1) * 4.0f);

				kicked = false;
				spider.requestFall();
				
				// RESTING has no work in its branch, so from here gravity alone moves the body.
				state = SpiderState.RESTING; 
			}
			
			// Each moving state changes vertical speed by 0.1 per update and clamps it at 3; from
			// rest, reaching -3 takes about 30 updates.
			if(state == SpiderState.FALLING)
			{
				if(body.getLinearVelocity().y > -3)
				{
					body.setLinearVelocity(0, body.getLinearVelocity().y - 0.1f);
				}
				else
					body.setLinearVelocity(0, -3);
				
				if(body.getPosition().y <= lowerLimit)
					state = SpiderState.PAUSE_LOW;
			}
			else if (state == SpiderState.RISING)
			{
				if(body.getLinearVelocity().y < 3)
				{
					body.setLinearVelocity(0, body.getLinearVelocity().y + 0.1f);
				}
				else
					body.setLinearVelocity(0, 3);
				
				if(body.getPosition().y >= upperLimit)
					state = SpiderState.PAUSE_HIGH;
			}
			else if(state == SpiderState.PAUSE_LOW)
			{	
				// The pause states brake by 0.1 per update until the speed is zero, then reverse
				// direction. The equality test can pass because the else branch writes an exact 0
				// first.
				if(body.getLinearVelocity().y < 0)
				{
					body.setLinearVelocity(0, body.getLinearVelocity().y + 0.1f);
				}
				else
					body.setLinearVelocity(0, 0);
				
				if(body.getLinearVelocity().y == 0)
					state = SpiderState.RISING;
			}
			else if(state == SpiderState.PAUSE_HIGH)
			{	
				if(body.getLinearVelocity().y > 0)
				{
					body.setLinearVelocity(0, body.getLinearVelocity().y - 0.1f);
				}
				else
					body.setLinearVelocity(0, 0);
				
				if(body.getLinearVelocity().y == 0)
					state = SpiderState.FALLING;
			}
			else if(state == SpiderState.RESTING)
			{
			}
			
			
			// The state and the kicked flag are kept while the body is parked, so a reactivated
			// spider resumes where it left off.
			if(isOutOfRange())
			{
				active = false;
				body.setType(BodyType.StaticBody);
				spider.requestActive(false);
			}
			
		}
		else
		{
			// An inactive body only polls its distance to the player; switching back to kinematic
			// restores the scripted movement.
			if(isNearPlayer())
			{
				active = true;
				
				body.setType(BodyType.KinematicBody);
				body.resetMassData();
				spider.requestActive(true);
			}
		}

	}

	@Override
	public final void beginContact(Contact contact) {

		super.beginContact(contact);

		// Runs after the base handler. The UserData on fixtureA's body is treated as the other
		// party, and bodies without UserData are ignored.
		UserData other = (UserData)fixtureA.getBody().getUserData();
		
		if(other != null)
		{
			String tag = other.name;

			if("weapon".equals(tag))
			{
				kicked = true;
			}
			else if ("snail".equals(tag))
			{
				// A snail kicks the spider only while isRetreating reports true; otherwise the
				// contact is dropped.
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
			else if("frame".equals(tag))
			{
				contact.setEnabled(false);
			}
		}
		

	}

	@Override
	public final void endContact(Contact contact) {

		super.endContact(contact);

	}

	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {

		// Disabled on every step, so the spider gets no collision response, even for contacts that
		// beginContact left enabled.
		contact.setEnabled(false);

	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {

		contact.setEnabled(false);

	}

	/**
	 * Plain int constants for the movement state machine.
	 */
	private static final class SpiderState
	{
		
		public static final int FALLING = 1;
		public static final int RISING = 2;
		public static final int PAUSE_LOW = 3;
		public static final int PAUSE_HIGH = 4;
		public static final int RESTING = 5;

		private static final int[] STATES = new int[] {
			FALLING,
			RISING,
			PAUSE_LOW,
			PAUSE_HIGH,
			RESTING
		};

		protected SpiderState() {
		}
	}
	
	@Override
	public final void unfreeze() {

		super.unfreeze();
		// Forces the body kinematic after the base unfreeze, whatever the active or kicked state.
		body.setType(BodyType.KinematicBody);

	}
	


}
