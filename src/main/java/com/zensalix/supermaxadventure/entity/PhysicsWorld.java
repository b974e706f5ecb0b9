/*
 * Owns the Box2D world, the camera, the groundBody marker that scrolling moves, and the list of
 * updatable entities. The constructor sets the shared ContactHandler as the contact listener and
 * registers itself with WorldUtils. step advances one fixed 1/60 step and, on desktop, draws the
 * debug view. groundBody is a sensor edge at the left side of the view, and BaseBody's range
 * checks measure entities against its x.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.level.ContactHandler;

public final class PhysicsWorld {

	/**
	 * Fixed step; EnemyWeaponBody also uses it to advance its swing angle per update.
	 */
	public final float TIME_STEP = 1.0f / 60.0f;
	
	public final int VELOCITY_ITERATIONS = 10;
	public final int POSITION_ITERATIONS = 10;
	
	public final Vector2 gravity = new Vector2(0f, -9.8f);

	public OrthographicCamera camera = new OrthographicCamera(25.0f, 15.0f);
	private Box2DDebugRenderer debugRenderer = new Box2DDebugRenderer();
	
	/**
	 * Compared by identity in unfreezeBodies, which skips it.
	 */
	public PlayerActor excluded;
	
	public Array<Behavior> updatables;
	public Array<Motion> pendingObjects;
	
	World world;
	public Body groundBody;
	
	
	public PhysicsWorld () {
		// Centering the 25 by 15 camera makes the view start at x 0 to 25 and y 0 to 15.
		camera.position.set(camera.viewportWidth * 0.5f, camera.viewportHeight * 0.5f, 0.0f);
		
		camera.update();
		
		// The second argument lets resting bodies sleep.
		world = new World(new Vector2(0f, -9.8f), true);
		
		world.setContactListener(ContactHandler.getInstance());

		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyDef.BodyType.StaticBody;
		groundBodyDef.position.set(0, 0);
		
		EdgeShape groundBox = new EdgeShape();
		// A vertical edge the height of the view; as a sensor it never blocks anything.
		groundBox.set(0f, 0f, 0f, camera.viewportHeight);
		
		FixtureDef groundFixture = new FixtureDef();
		groundFixture.shape = groundBox;
		groundFixture.density = 1.0f;
		groundFixture.friction = 0.3f;
		groundFixture.isSensor = true;

		Body groundBody = world.createBody(groundBodyDef);
		groundBody.createFixture(groundFixture);
		
		groundBox.dispose();
		
		this.groundBody = groundBody;
		
		updatables = new Array<Behavior>();
		pendingObjects = new Array<Motion>();
		
		WorldUtils.setWorld(this);
	}
	
	public final void step() {
		world.step(TIME_STEP, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
		
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			debugRenderer.render(world, camera.combined);
		}
	}
	
	public final void unfreezeBodies() {
		for (Behavior updatable : updatables) {
			if (updatable != excluded) {
				updatable.unfreeze();
			}
		}
	}

	
	public final void scrollBy(float pixels) {
		// The amount is added in world units to both the marker and the camera, keeping the marker
		// at the view's left edge.
		groundBody.setTransform(groundBody.getPosition().x + pixels, 0, 0);
		camera.position.x += pixels;
		camera.update();
	}
	
	public final void scrollTo(float position) {
		// The marker sits half the 25-unit view width left of the centre. Position 40 puts the
		// ground at 27.5, so the view spans 27.5 to 52.5.
		groundBody.setTransform(position - 12.5f, 0, 0);
		camera.position.x = position;
		camera.update();
	}
	
	public final void destroyBody(Body body) {
		world.destroyBody(body);
	}
	
	/**
	 * Removes by identity, then destroys the body.
	 */
	public final void removeUpdatable(Behavior entity, Body body) {
		updatables.removeValue(entity, true);
		world.destroyBody(body);
	}
	
	public final void dispose() {
		int numBodies = world.getBodyCount();
		
		Array<Body> bodies = new Array<Body>();
		// Bodies are collected into a separate array before destruction starts.
		world.getBodies(bodies);

		for (int i = 0; i < numBodies; i++) {
			world.destroyBody(bodies.get(i));
		}

		int numJoints = world.getJointCount();

		Array<Joint> joints = new Array<Joint>();
		world.getJoints(joints);

		for (int i = 0; i < numJoints; i++) {
			world.destroyJoint(joints.get(i));
		}
		
		debugRenderer.dispose();
	}
	
	public final ItemBody createPlatform (float x, float y, float width, float height) {
		// Registering the platform lets it take part in unfreezeBodies.
		ItemBody platform = new ItemBody(this, x, y, width, height);
		updatables.add(platform);
		return platform;
	}
	
	public final void removeEntity(StaticBlockBody platform) {
		updatables.removeValue(platform, true);
		destroyBody(platform.body);
	}
}
