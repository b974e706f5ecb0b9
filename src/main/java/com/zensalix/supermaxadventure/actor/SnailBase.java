/*
 * Shared state and physics setup for snail enemies. It creates a SnailEnemy body, keeps a 36×32 px
 * screen rectangle whose bottom sits on the body's bottom, and tracks a SNAIL_STATE that
 * subclasses draw from. The hit methods change that state: a stomp makes a shell, a hit from below
 * makes it fall, and lostWings returns it to crawling. act() also keeps shell and moving_shell in
 * step with whether the body is retreating, and removes a falling snail once it is below y = -3.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.SnailEnemy;
import com.zensalix.supermaxadventure.level.MapObject;

public abstract class SnailBase extends Enemy {

	protected enum SNAIL_STATE {
		flying, moving, shell, moving_shell, falling_shell, falling_snail, removed
	}

	protected SnailEnemy snailBody;
	protected SNAIL_STATE state;
	protected float stateTime;

	private static final float snailWidth = 36;
	private static final float snailHeight = 32;

	public SnailBase(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		snailBody = new SnailEnemy(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		// The back reference lets the body reach this actor.
		snailBody.actor = this;
		world.updatables.add(snailBody);

		// Starts crawling left, with direction -1 and vertical direction 0.
		setMovementSpeed(new Vector2(-1, 0));

		state = SNAIL_STATE.moving;
		stateTime = 0;
		faceToLeft = true;
		faceToDown = false;
		// The fixed 36×32 px sprite size replaces the map object's size.
		screenRectangle.width = snailWidth;
		screenRectangle.height = snailHeight;
		updatePosition();
	}

	private void updatePosition() {
		screenRectangle.x = transformToScreen(snailBody.getX()) - screenRectangle.width * 0.5f;
		// The sprite's bottom edge is aligned with the body's bottom edge instead of being centred
		// on the body.
		screenRectangle.y = transformToScreen(snailBody.getY() - snailBody.getHeight() * 0.5f);
	}

	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			updatePosition();

			// a kicked shell slides without telling the actor: follow the body
			if (state == SNAIL_STATE.shell && snailBody.isRetreating()) {
				state = SNAIL_STATE.moving_shell;
			} else if (state == SNAIL_STATE.moving_shell && !snailBody.isRetreating()) {
				state = SNAIL_STATE.shell;
			}

			// Only the falling states are removed below y = -3.
			if ((state == SNAIL_STATE.falling_shell || state == SNAIL_STATE.falling_snail)
					&& snailBody.getY() < -3) {
				state = SNAIL_STATE.removed;
				active = false;
				remove();
			}
			super.act(delta);
		}
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
		// The raw speed values are stored as direction numbers, so (-1, 0) means left with no
		// vertical movement.
		snailBody.direction = speed.x;
		snailBody.verticalDirection = speed.y;
	}

	@Override
	public void reset() {
		snailBody.resetState();
	}

	public void hitLeftBrick() {
		turnRight();
	}

	public void hitRightBrick() {
		turnLeft();
	}

	public void hitByPlayer() {
		// A stomp on a body that is already retreating gives a sliding shell, and any other stomp
		// gives a resting one.
		if (snailBody.isRetreating()) {
			state = SNAIL_STATE.moving_shell;
		} else {
			state = SNAIL_STATE.shell;
		}
		stateTime = 0;
	}

	public void hitFromBottom() {
		// A shell hit from below falls as a shell, and any other state falls as a snail.
		if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell) {
			state = SNAIL_STATE.falling_shell;
		} else {
			state = SNAIL_STATE.falling_snail;
		}
		turnDown();
	}

	public void lostWings() {
		state = SNAIL_STATE.moving;
		stateTime = 0;
	}
}
