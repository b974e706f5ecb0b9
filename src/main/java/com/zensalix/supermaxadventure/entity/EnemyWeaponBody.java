/*
 * Moves a thrown weapon for a SkeletonEnemy. It is a kinematic sensor circle that spawnAt and
 * setDirection position and aim, and that each update places on an ellipse around the spawn point
 * while it spins. Touching its own owner after most of a loop ends the throw and tells weaponActor
 * to deactivate. If the owner dies mid-flight, the body becomes a falling sensor instead. owner,
 * weaponActor and origin must all be set before the first active update.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.zensalix.supermaxadventure.actor.common.ActivatableActor;

public final class EnemyWeaponBody extends BaseBody {

	public ActivatableActor weaponActor;
	public SkeletonEnemy owner;
	
	/**
	 * Degrees per second of simulated time; setDirection overwrites it with 150 or -150.
	 */
	private float speed = 100f;
	private Vector2 origin;
	private boolean reversed = false;
	private float angle = 0;
	private float offsetX = 0;
	
	
	public EnemyWeaponBody(PhysicsWorld game, float x, float y, float width, float height) {
		super(game, x, y, width, height);
	}

	
	@Override
	public final void initBody(float x, float y, float width, float height) {
		UserData userData;
		
		userData = new UserData();
		userData.type = UserData.UserDataType.ENEMY_WEAPON;
		userData.name = "enemy_weapon";
		userData.owner = this;
		this.userData = userData;
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(x, y);
		
		CircleShape bodyShape = new CircleShape();
		bodyShape.setRadius(0.5f * width);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = true;
		fixtureDef.shape = bodyShape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.0f;

		body = physicsWorld.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(userData);

		bodyShape.dispose();
	}
	
	@Override
	public final void update() {
		
		if (active) {
			
			if (!owner.isDead()) {
				// At 150 and a step of 1/60, the angle advances 2.5 degrees per update.
				angle += speed * physicsWorld.TIME_STEP;
				
				// Swing along an ellipse around the spawn point
				float x = 4f * (MathUtils.cos(angle * MathUtils.degreesToRadians) - 1f) + origin.x + offsetX;
				float y = 2.5f * MathUtils.sin(angle * MathUtils.degreesToRadians) + origin.y;
				
				body.setTransform(x, y, body.getAngle());
			} else {
				// Runs only once, since activate makes the body dynamic and this check then fails.
				if (body.getType() == BodyDef.BodyType.KinematicBody) {
					this.activate();
					body.setAngularVelocity(0f);
					body.setLinearVelocity(0f, 0f);
					// A gravity scale of 5 makes the dropped weapon fall five times as fast as
					// normal.
					body.setGravityScale(5f);
					body.resetMassData();
				}
			}
		}
	}
	
	@Override
	public final void beginContact(Contact contact) {
		super.beginContact(contact);
		
		// After super's normalization, fixtureA is the other body's fixture.
		UserData skeletonUserData = (UserData)fixtureA.getBody().getUserData();
		
		if (skeletonUserData != null && "skeleton".equals(skeletonUserData.name)) {
			SkeletonEnemy skeleton = (SkeletonEnemy)skeletonUserData.owner;
			
			if (skeleton == owner) {
				// Both directions end only after 270 degrees of travel, from 0 up past 270 or from
				// 180 down past -90, so touches with the owner earlier in the loop are ignored.
				if (offsetX == 0 && angle > 270f) {
					weaponActor.requestActive(false);
					active = false;

					body.setLinearVelocity(0f, 0f);
				} else if (offsetX > 0 && angle < -90f) { // TODO these two cases are exactly the same! refactor!
					weaponActor.requestActive(false);
					active = false;

					body.setLinearVelocity(0f, 0f);
				}
			}
		}
	}
	
	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {}
	
	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {}
	
	@Override
	public final void endContact(Contact contact) {}
	
	/**
	 * Resets the loop phase, so calling it mid-flight restarts the swing from its start angle.
	 */
	public final void setDirection(boolean faceRight) {
		if (!faceRight) { 
			offsetX = 6.8f;
			angle = 180;
			speed = -150f;
			body.setAngularVelocity(-8.726646f);
		} else {
			speed = 150f;
			offsetX = 0f;
			angle = 0;
			body.setAngularVelocity(8.726646f);
		}
	}
	
	/**
	 * Sets the ellipse centre used by update and starts the motion.
	 */
	public final void spawnAt(float x, float y) {
		body.setTransform(x, y, 0);
		origin = new Vector2(x, y);
		active = true;
	}
	
	public final float getAngleDegrees() {
		return body.getAngle() * MathUtils.radiansToDegrees;
	}
	
	public final boolean isActive() {
		return active;
	}
}
