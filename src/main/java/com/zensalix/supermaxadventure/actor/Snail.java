/*
 * Snail drawing on top of SnailBase's state machine. The crawling and sliding-shell states animate
 * on stateTime, while a resting or falling shell and a falling snail show the first frame of the
 * shell or crawl animation.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class Snail extends SnailBase {

	public Snail(MapObject mapObject) {
		super(mapObject);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			// flying and removed pick no new frame here, so region keeps whatever was last set.
			if (state == SNAIL_STATE.moving) {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snailmove).getKeyFrame(stateTime);
			} else if (state == SNAIL_STATE.moving_shell) {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snailshell).getKeyFrame(stateTime);
			} else if (state == SNAIL_STATE.shell || state == SNAIL_STATE.falling_shell) {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snailshell).getKeyFrame(0);
			} else if (state == SNAIL_STATE.falling_snail) {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snailmove).getKeyFrame(0);
			}
			super.draw(batch, parentAlpha);
		}
	}
}
