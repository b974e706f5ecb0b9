package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.n;

/**
 * 
 * 支持播放次数，播放结束后可自动删除自己。
 * 
 * 
 */
public class Animator extends b_2 {

	private a_2 animation;
	private float state_time;
	private float delay;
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
	public Animator(a_2 animation, boolean remove, int repeat) {
		this.animation = animation;
		this.repeat = repeat;
		this.remove = remove;

		this.delay = 0;

		animation.d = a_2.a_3.LOOP;
	}

	/**
	 * 创建一个动画并控制播放的次数
	 * 
	 * @param animation
	 * @param remove
	 */
	public Animator(a_2 animation, boolean remove) {
		this(animation, remove, isLoopPlay(animation.d) ? -1 : 1);
	}

	public Animator(a_2 animation) {
		this(animation, true, isLoopPlay(animation.d) ? -1 : 1);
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

	public void setPlayMode(a_2.a_3 playMode) {
		animation.d = playMode;

		if (isLoopPlay(playMode)) {
			this.repeat = -1;
		}
	}

	private static boolean isLoopPlay(a_2.a_3 playMode) {
		if (playMode == a_2.a_3.LOOP
				|| playMode == a_2.a_3.LOOP_REVERSED
				|| playMode == a_2.a_3.LOOP_PINGPONG) {
			return true;
		}

		return false;
	}

	@Override
	public void act(float delta) {
		this.state_time += delta;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
		int index = (int) ((state_time - delay) / animation.c);
		if (state_time <= delay)
			return;

		if (repeat == -1 || index < repeat) {
			n frame = animation.a(state_time - delay);
			float width = frame.u * getScaleX();
			float height = frame.v * getScaleY();
			batch.a(frame, getX() - width / 2, getY() - height / 2,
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
