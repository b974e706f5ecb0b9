/*
 * Animates a coin with scene2d actions. pop queues a jump up, a shorter drop and a final step that
 * sets removed. act advances the blink animation clock, and draw uses the actor's own x and y,
 * which the move actions change, rather than screenRectangle.
 */
package com.zensalix.supermaxadventure.actor.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

// The coin an ItemBrick gives: it jumps out of the brick and vanishes (the brick counts it).
public class BrickCoinItem extends ItemActor {

	private static final float jumpHeight = 80;
	private static final float jumpTime = 0.25f;

	private float stateTime;

	// x, y, width, height in screen pixels
	public BrickCoinItem(float x, float y, float width, float height) {
		super();
		setBounds(x, y, width, height);
		stateTime = 0;
	}

	@Override
	public void pop() {
		// The coin rises 80 pixels in 0.25 s easing out, then drops 40 pixels in 0.15 s easing in,
		// so it ends 40 pixels above where it started when removed is set.
		addAction(Actions.sequence(
				Actions.moveBy(0, jumpHeight, jumpTime, Interpolation.pow2Out),
				Actions.moveBy(0, -jumpHeight * 0.5f, jumpTime * 0.6f, Interpolation.pow2In),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						removed = true;
					}
				})));
	}

	@Override
	public void eaten() {
	}

	@Override
	public void reset() {
	}

	@Override
	public void act(float delta) {
		stateTime += delta;
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.coinBlink).getKeyFrame(stateTime),
				getX(), getY(), getWidth(), getHeight());
	}
}
