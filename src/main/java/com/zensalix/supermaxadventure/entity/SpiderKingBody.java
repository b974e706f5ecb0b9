/*
 * Drives a boss body through a loop of descending, holding, rising and charging at the player, and
 * counts down its stamina when a weapon or a retreating snail hits it. beginContact only records
 * hits in flags. checkDamage, called from update in most movement states, spends those flags and
 * starts a cooldown of 2. It then either stuns the body upward or, at zero stamina, turns it into
 * a falling, spinning sensor. Waits use wall-clock milliseconds, while the cooldown counts down by
 * the physics time step. Update runs every tick with no active check, and all physical contact
 * responses are disabled.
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
import com.zensalix.supermaxadventure.actor.SpiderKing;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class SpiderKingBody extends BaseBody {

	public SpiderKing spiderKing;

	/**
	 * The loop from here: IDLE_LOW descends to lowerLimit, BOTTOM_HOLD brakes, RECOVER_WAIT
	 * pauses, IDLE_HIGH climbs to upperLimit, and TOP_HOLD brakes. CHARGE_WAIT, RISE_BACK and
	 * CHARGE_DOWN then make the attack before the loop returns to BOTTOM_HOLD.
	 */
	private int state = SpiderKingState.IDLE_LOW;

	private boolean hitWeapon = false;
	private boolean hitSnail = false;
	/**
	 * True only between RISE_BACK and the CHARGE_WAIT that follows it, so the first wait at the
	 * top ends in a feint and the second ends in a charge.
	 */
	private boolean pendingAttack = false;
	
	/**
	 * Time left before another hit can register; checkDamage sets it to 2.
	 */
	public float cooldown = 0;
	/**
	 * A weapon hit costs 1 and a snail hit costs 3, so 12 weapon hits or 4 snail hits bring it to
	 * zero.
	 */
	public float stamina= 12;
	
	/**
	 * Fixed world heights. lowerLimit is replaced with the player's y plus 1 at each TOP_HOLD, so
	 * later descents stop above the player.
	 */
	private float upperLimit = 14.5f;
	private float lowerLimit = 8f;
	
	/**
	 * Start time and length of the current wait, in milliseconds.
	 */
	private long lastTime;
	private long waitMillis;

	public SpiderKingBody(PhysicsWorld world, float x, float y, float width, float height) 
	{
		super(world, x, y, width, height);
		
	}

	@Override
	protected final void initBody(float x, float y, float width, float height) {

		UserData userData = new UserData();
		userData.type = UserData.UserDataType.SPIDER_KING;
		userData.name = "spider_king";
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
		shape.dispose();
	}

	@Override
	public final void update() {
		
		// one frame at 60 fps
		if(cooldown > 0)
			cooldown -= physicsWorld.TIME_STEP;

		if(state == SpiderKingState.CHARGE_DOWN)
		{
			// The charge accelerates by 1 per update up to 12 downward, five times the idle rate
			// of 0.2.
			if(body.getLinearVelocity().y > -12)
			{
				body.setLinearVelocity(0, body.getLinearVelocity().y - 1);
			}
			else
				body.setLinearVelocity(0, -12);
			
			if(body.getPosition().y <= lowerLimit)
				state = SpiderKingState.BOTTOM_HOLD;
			
			checkDamage();
		}
		else if (state == SpiderKingState.STUNNED)
		{
			// STUNNED never sets a velocity. It relies on the upward 10 set by checkDamage or
			// unfreeze and only watches for upperLimit.
			if(body.getPosition().y >= upperLimit)
				state = SpiderKingState.TOP_HOLD;
		}
		else if (state == SpiderKingState.IDLE_LOW)
		{
			if(body.getLinearVelocity().y > -5)
			{
				body.setLinearVelocity(0, body.getLinearVelocity().y - 0.2f);
			}
			else
				body.setLinearVelocity(0, -5);
			
			if(body.getPosition().y <= lowerLimit)
				state = SpiderKingState.BOTTOM_HOLD;
			
			checkDamage();
			
		}
		else if (state == SpiderKingState.IDLE_HIGH)
		{
			if(body.getLinearVelocity().y < 5)
			{
				body.setLinearVelocity(0, body.getLinearVelocity().y + 0.2f);
			}
			else
				body.setLinearVelocity(0, 5);
			
			if(body.getPosition().y >= upperLimit)
				state = SpiderKingState.TOP_HOLD;
			
			checkDamage();
		}
		else if (state == SpiderKingState.BOTTOM_HOLD)
		{
			// Brakes the descent by 1 per update, so from -12 this takes 12 updates; then a random
			// wait of 500 to 1000 ms begins.
			if(body.getLinearVelocity().y < 0)
			{
				body.setLinearVelocity(0, body.getLinearVelocity().y + 1);
			}
			else
				body.setLinearVelocity(0, 0);
			
			if(body.getLinearVelocity().y >= 0)
			{
				state = SpiderKingState.RECOVER_WAIT;
				lastTime = System.currentTimeMillis();
				waitMillis = MathUtils.random(500, 1000); 
			}
			
			checkDamage();
		}
		else if (state == SpiderKingState.TOP_HOLD)
		{
			// Brakes by 0.2 per update. Arriving at 5 takes 25 updates, and arriving stunned at 10
			// takes 50, with the body rising past upperLimit meanwhile.
			if(body.getLinearVelocity().y > 0)
			{
				body.setLinearVelocity(0, body.getLinearVelocity().y - 0.2f);
			}
			else
				body.setLinearVelocity(0, 0);
			
			if(body.getLinearVelocity().y == 0)
			{
				state = SpiderKingState.CHARGE_WAIT;
				lastTime = System.currentTimeMillis();
				waitMillis = MathUtils.random(500, 1000);
				// Snaps horizontally under the player's x while keeping its height, then aims the
				// next descent one unit above the player's current y.
				body.setTransform(PlayerController.getInstance().playerBody.getX(), body.getPosition().y, 0);
				lowerLimit = PlayerController.getInstance().playerBody.getY() + 1;
			}
			
			checkDamage();
		}
		else if (state == SpiderKingState.CHARGE_WAIT)
		{
			// No checkDamage runs here, in RISE_BACK or in STUNNED, so hits flagged during those
			// states wait until a later state that checks.
			if(System.currentTimeMillis() - lastTime > waitMillis)
			{
				if(pendingAttack)
				{
					pendingAttack = false;
					state = SpiderKingState.CHARGE_DOWN;
				}
				else
				{
					// The feint: a downward speed of 5 that RISE_BACK brakes by 0.2 per update,
					// dipping the body for 25 updates.
					body.setLinearVelocity(0, -5);
					state = SpiderKingState.RISE_BACK;
				}
			}
		}
		else if (state == SpiderKingState.RECOVER_WAIT)
		{
			if(System.currentTimeMillis() - lastTime > waitMillis)
			{
				state = SpiderKingState.IDLE_HIGH;
			}
			
			checkDamage();
		}
		else if (state == SpiderKingState.RISE_BACK)
		{
			if(body.getLinearVelocity().y < 0)
			{
				body.setLinearVelocity(0, body.getLinearVelocity().y + 0.2f);
			}
			else
				body.setLinearVelocity(0, 0);
			
			if(body.getLinearVelocity().y >= 0)
			{
				pendingAttack = true;
				// The second wait is shorter, 100 to 500 ms, and does not realign with the player,
				// so the charge falls from where the dip ended.
				state = SpiderKingState.CHARGE_WAIT;
				lastTime = System.currentTimeMillis();
				waitMillis = MathUtils.random(100, 500);
			}
		}
		else if (state == SpiderKingState.DEAD)
		{
			
		}
	}

	/**
	 * Applies at most one pending hit per cooldown. With both flags set, the weapon hit is taken
	 * first and the snail hit stays pending until the cooldown runs out.
	 */
	private void checkDamage()
	{
		if(hitWeapon || hitSnail)
		{
			if(cooldown <= 0)
			{
				cooldown = 2;
				
				if(hitWeapon)
				{
					stamina -= 1;
					hitWeapon = false;
				}
				else
				{
					stamina -= 3;
					hitSnail = false;
				}
				
				System.out.println("Spider stamina: " + stamina);
				
				// Death works like the small spider's kick: sensors, a dynamic body, gravity scale
				// 5 and a spin of -4, 0 or 4 radians per second. DEAD does nothing, which leaves
				// the fall to gravity.
				if(stamina <= 0)
				{
					for(Fixture f: body.getFixtureList())
					{
						f.setSensor(true);
					}
					
					body.setType(BodyType.DynamicBody);
					body.setGravityScale(5);
					body.resetMassData();

					body.setFixedRotation(false);
					body.setAngularVelocity(MathUtils.random(-1, 1) * 4.0f);
					
					spiderKing.requestFall();

					state = SpiderKingState.DEAD;
				}
				else
				{
					state = SpiderKingState.STUNNED;
					// A kinematic body keeps its velocity, so this upward 10 carries the body
					// until STUNNED sees upperLimit.
					body.setLinearVelocity(0, 10);
				}
			}
		}
	}
	
	@Override
	public final void beginContact(Contact contact) {

		super.beginContact(contact);

		UserData other = (UserData)fixtureA.getBody().getUserData();
		
		if(other != null)
		{
			String tag = other.name;

			// A weapon hit during the cooldown fails this test, misses the snail branch, and has
			// its contact disabled by the final else.
			if("weapon".equals(tag) && cooldown <= 0)
			{
				hitWeapon = true;
				SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
			}
			else if ("snail".equals(tag))
			{
				SnailEnemy snailEneny = (SnailEnemy) other.owner;
				
				if(snailEneny.isRetreating() && cooldown <= 0)
				{
					hitSnail = true;
					SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
				}
				else
				{
					contact.setEnabled(false);
				}
			}
			else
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

		contact.setEnabled(false);

	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {

		contact.setEnabled(false);

	}

	@Override
	public final void freeze() {
		// Clears pending hits and the cooldown, so nothing recorded before the freeze is applied
		// afterward.
		super.freeze();
		
		hitWeapon = false;
		hitSnail = false;
		cooldown = 0;
	}
	
	private static final class SpiderKingState
	{
		
		public static final int IDLE_LOW = 1;
		public static final int IDLE_HIGH = 2;
		public static final int CHARGE_WAIT = 3;
		public static final int RECOVER_WAIT = 4;
		public static final int RISE_BACK = 5;
		public static final int STUNNED = 6;
		public static final int CHARGE_DOWN = 7;
		public static final int BOTTOM_HOLD = 8;
		public static final int TOP_HOLD = 9;
		public static final int DEAD = 10;

		private static final int[] STATES = new int[] {
			IDLE_LOW,
			IDLE_HIGH,
			CHARGE_WAIT,
			RECOVER_WAIT,
			RISE_BACK,
			STUNNED,
			CHARGE_DOWN,
			BOTTOM_HOLD,
			TOP_HOLD,
			DEAD
		};

		protected SpiderKingState() {
		}
	}
	
	@Override
	public final void unfreeze() {

		super.unfreeze();
		// Sets the stun's upward speed again, because STUNNED has no code of its own that moves
		// the body.
		if(state == SpiderKingState.STUNNED)
			body.setLinearVelocity(0, 10);

	}
	


}
