/*
 * Enemy actor backed by a SnakeEnemy body, with three states: moving, squashed after a stomp and
 * falling after a hit from below. act() keeps a 34×32 px sprite whose bottom sits on the body's
 * bottom, and removes the snake once it is in any non-moving state and below y = -3. draw()
 * animates only while the snake is moving; the other states show the first frame, and the squashed
 * state draws it at half height.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.SnakeEnemy;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class Snake extends Enemy {

	private enum SNAKE_STATE {
		moving, squashed, falling
	}

	private SnakeEnemy snakeBody;
	private SNAKE_STATE state;
	private float stateTime;

	private static final float snakeWidth = 34;
	private static final float snakeHeight = 32;

	public Snake(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		snakeBody = new SnakeEnemy(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		snakeBody.actor = this;
		world.updatables.add(snakeBody);

		// Starts moving left. Only x is passed to the body.
		setMovementSpeed(new Vector2(-1, 0));

		state = SNAKE_STATE.moving;
		stateTime = 0;
		faceToLeft = true;
		faceToDown = false;
		// The fixed 34×32 px size replaces the map object's size.
		screenRectangle.width = snakeWidth;
		screenRectangle.height = snakeHeight;
		updatePosition();
	}

	private void updatePosition() {
		screenRectangle.x = transformToScreen(snakeBody.getX()) - screenRectangle.width * 0.5f;
		// The sprite's bottom edge is aligned with the body's bottom edge.
		screenRectangle.y = transformToScreen(snakeBody.getY() - snakeBody.getHeight() * 0.5f);
	}

	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			updatePosition();

			// A squashed snake is removed too, but only after it has dropped below y = -3.
			if (state != SNAKE_STATE.moving && snakeBody.getY() < -3) {
				active = false;
				remove();
			}
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			if (state == SNAKE_STATE.moving) {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snakemove).getKeyFrame(stateTime);
				super.draw(batch, parentAlpha);
			} else if (state == SNAKE_STATE.squashed) {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snakemove).getKeyFrame(0);
				// flattened by the stomp
				float height = screenRectangle.height;
				// Halving the height with the same y keeps the bottom in place, so a 32 px snake
				// draws 16 px tall. The height is restored afterwards so the next frame starts
				// from 32 again.
				screenRectangle.height = height * 0.5f;
				super.draw(batch, parentAlpha);
				screenRectangle.height = height;
			} else {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snakemove).getKeyFrame(0);
				super.draw(batch, parentAlpha);
			}
		}
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
		// Vertical speed is ignored.
		snakeBody.direction = speed.x;
	}

	@Override
	public void reset() {
		snakeBody.resetState();
	}

	public void hitLeftBrick() {
		// Hitting a brick on the left turns the snake right, and hitting one on the right turns it
		// left.
		turnRight();
	}

	public void hitRightBrick() {
		turnLeft();
	}

	public void hitByPlayer() {
		// Only the look changes here, and stateTime is not reset.
		state = SNAKE_STATE.squashed;
	}

	public void hitFromBottom() {
		state = SNAKE_STATE.falling;
		turnDown();
	}
}
