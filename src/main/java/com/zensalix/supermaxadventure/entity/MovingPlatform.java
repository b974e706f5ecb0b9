/*
 * Kinematic Box2D platform that moves at a constant velocity and keeps itself in bounds on each
 * update. One-way vertical platforms wrap between height 0 and height 15. Ping-pong platforms
 * reverse at the ends of a range taken from map properties. setProperties must run after the body
 * exists, and setTarget must run before the first update, because update tells the target to
 * activate or deactivate by distance.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.GameActor;

public class MovingPlatform extends BaseBody {

	public float speed = 2;
	private Vector2 velocity = new Vector2();

	protected GameActor target;

	private int direction;
	private Vector2 startPosition;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;

	public MovingPlatform(PhysicsWorld physicsWorld, float x, float y,
			float width, float height) {
		super(physicsWorld, x, y, width, height);
	}

	@Override
	protected void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.BODY;
		userData.name = "frame";
		userData.owner = this;
		this.userData = userData;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(x, y);
		PolygonShape vertexShape = new PolygonShape();
		vertexShape.setAsBox(width * 0.5f, 0.5f * height);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = vertexShape;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.3f;
		this.body = physicsWorld.world.createBody(bodyDef);
		this.body.createFixture(fixtureDef);
		this.body.setUserData(this.userData);
		this.body.setFixedRotation(true);
		vertexShape.dispose();
	}

	@Override
	public void update() {
		// DOWN wraps: once the top edge reaches 0, the body jumps so its bottom edge is at 15,
		// e.g. height 1 puts it at y = 15.5.
		if (direction == Direction.DOWN) {
			if (this.body.getPosition().y + getHeight() * 0.5f <= 0) {
				this.body.setTransform(this.body.getPosition().x, getHeight() * 0.5f + 15,
						0);
			}
		} else if (direction == Direction.UP) {
			// UP wraps the other way: once the bottom edge passes 15, the body jumps so its top
			// edge sits at 0.
			if (this.body.getPosition().y - getHeight() * 0.5f > 15) {
				this.body.setTransform(this.body.getPosition().x, -0.5f * getHeight(),
						0);
			}
		} else if (direction == Direction.UP_DOWN
				|| direction == Direction.DOWN_UP) {
			// Reversing as soon as the body leaves [minY, maxY] makes it bounce between the two
			// ends.
			if(body.getPosition().y > maxY || body.getPosition().y < minY) {
				reverse();
			}
		} else if(direction == Direction.LEFT_RIGHT || direction == Direction.RIGHT_LEFT) {
			if(body.getPosition().x < minX || body.getPosition().x > maxX) {
				reverse();
			}
		}

		// Deactivation when out of range takes precedence over activation; between the two
		// distances, the target's state is left unchanged.
		if (isOutOfRange()) {
			target.requestActive(false);
		} else if (isNearPlayer()) {
			target.requestActive(true);
		}
	}

	/**
	 * Flips the stored velocity as well as the body's, so unfreeze restores the current direction
	 * rather than the starting one.
	 */
	private void reverse() {
		velocity.x = -velocity.x;
		velocity.y = -velocity.y;
		body.setLinearVelocity(velocity);
	}
	
	public void setProperties(MapProperties mapProperties) {
		// Dir must be present, since a null value fails on equals; an unrecognised value leaves
		// direction 0, so no bounds or velocity are set.
		Object property = mapProperties.get("Dir");
		if(property.equals("UP")) {
			direction = Direction.UP;
		} else if(property.equals("DOWN")) {
			direction = Direction.DOWN;
		} else if(property.equals("U_D")) {
			direction = Direction.UP_DOWN;
		} else if(property.equals("D_U")) {
			direction = Direction.DOWN_UP;
		} else if(property.equals("L_R")) {
			direction = Direction.LEFT_RIGHT;
		} else if(property.equals("R_L")) {
    	    direction = Direction.RIGHT_LEFT;
		}
		
    	
		// Range is a distance on either side of the current position, e.g. y = 10 with "7" gives
		// minY 3 and maxY 17; a missing Range means 0.
		property = mapProperties.get("Range");
		float range;
		if(property == null) {
			range = 0;
		} else {
			range = Float.parseFloat((String) property);
		}
		
		if(direction == Direction.RIGHT_LEFT || direction == Direction.LEFT_RIGHT) {
			minX = body.getPosition().x - range;
			maxX = body.getPosition().x + range;
		} else if(direction == Direction.DOWN_UP || direction == Direction.UP_DOWN) {
			maxY = body.getPosition().y + range;
			minY = body.getPosition().y - range;
		}

		// Only one velocity axis is set, to plus or minus speed: UP and U_D start upward, DOWN and
		// D_U start downward.
		if (direction == Direction.RIGHT_LEFT) {
			velocity.x = -speed;
		} else if (direction == Direction.LEFT_RIGHT) {
			velocity.x = speed;
		} else if (direction == Direction.DOWN_UP || direction == Direction.DOWN) {
			velocity.y = -speed;
		} else if (direction == Direction.UP_DOWN || direction == Direction.UP) {
			velocity.y = speed;
		}
		this.body.setLinearVelocity(velocity);
    }
	
	@Override
    public void unfreeze() {
        super.unfreeze();
        this.body.setLinearVelocity(velocity);
    }
	
	public void setTarget(GameActor target) {
		this.target = target;
		this.startPosition = new Vector2(body.getPosition());
    }
	
	/**
	 * Int codes for the six movement modes parsed from Dir.
	 */
	final static class Direction {
    	public final static int UP = 1;
    	public final static int DOWN = 2;
    	public final static int LEFT_RIGHT = 3;
    	public final static int RIGHT_LEFT = 4;
    	public final static int UP_DOWN = 5;
    	public final static int DOWN_UP = 6;
    	protected Direction() {}
    }
}
