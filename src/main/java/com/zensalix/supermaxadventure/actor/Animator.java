/*
 * Plays a looping animation centred on the actor's position, counting completed cycles to stop
 * after a set number of plays and optionally removing itself from the stage.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 
 * 支持播放次数，播放结束后可自动删除自己。
 * 
 * 
 */
public class Animator extends Actor {

	private Animation<TextureRegion> animation;
	private float state_time;
	private float delay;
	/**
	 * Number of full cycles to draw; -1 means draw forever.
	 */
	private int repeat;
	private boolean remove;

	/**
	 * 创建一个动画并控制播放的次数
	 * 
	 * @param animation
	 * @param remove
	 *            是否播放完毕后自动remove action
	 * @param repeat
	 *            次数
	 */
	public Animator(Animation animation, boolean remove, int repeat) {
		this.animation = animation;
		this.repeat = repeat;
		this.remove = remove;

		this.delay = 0;

		// Forced to LOOP so getKeyFrame keeps wrapping while draw counts cycles itself; the
		// shorter constructors read the original play mode before this line runs.
		animation.setPlayMode(Animation.PlayMode.LOOP);
	}

	/**
	 * 创建一个动画并控制播放的次数
	 * 
	 * @param animation
	 * @param remove
	 */
	public Animator(Animation animation, boolean remove) {
		this(animation, remove, isLoopPlay(animation.getPlayMode()) ? -1 : 1);
	}

	public Animator(Animation animation) {
		this(animation, true, isLoopPlay(animation.getPlayMode()) ? -1 : 1);
	}

	public void stop() {

	}

	/**
	 * 延迟开始播放动画
	 * 
	 * @param delay
	 */
	public void setDelay(float delay) {
		this.delay = delay;
	}

	public void setPlayMode(Animation.PlayMode playMode) {
		animation.setPlayMode(playMode);

		if (isLoopPlay(playMode)) {
			this.repeat = -1;
		}
	}

	private static boolean isLoopPlay(Animation.PlayMode playMode) {
		if (playMode == Animation.PlayMode.LOOP
				|| playMode == Animation.PlayMode.LOOP_REVERSED
				|| playMode == Animation.PlayMode.LOOP_PINGPONG) {
			return true;
		}

		return false;
	}

	@Override
	public void act(float delta) {
		this.state_time += delta;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// Index is the count of whole cycles played since the delay: duration 0.5, delay 0.2,
		// state_time 1.3 gives 1.1 / 0.5 = 2, so with repeat 2 the frame is skipped and the actor
		// removes itself.
		int index = (int) ((state_time - delay) / animation.getAnimationDuration());
		if (state_time <= delay)
			return;

		if (repeat == -1 || index < repeat) {
			TextureRegion frame = animation.getKeyFrame(state_time - delay);
			float width = frame.getRegionWidth() * getScaleX();
			float height = frame.getRegionHeight() * getScaleY();
			// Offsets by half the scaled size so x and y mark the frame's centre.
			batch.draw(frame, getX() - width / 2, getY() - height / 2,
					width, height);
		} else {
			if (remove)
				dismiss();
		}

	}

	protected void dismiss() {
		if (remove)
			remove();
	}

}
