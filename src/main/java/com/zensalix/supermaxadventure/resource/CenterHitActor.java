/*
 * Animation actor whose hit test moves each x coordinate right by half the actor's width before
 * the inherited test runs.
 */
package com.zensalix.supermaxadventure.resource;

public final class CenterHitActor extends AnimationActor {
	int levelOrder;
	
	@Override
	public final com.badlogic.gdx.scenes.scene2d.Actor hit(final float x, final float y, final boolean touchable) {
		return super.hit(x + getWidth() * 0.5f, y, touchable);
	}
}
