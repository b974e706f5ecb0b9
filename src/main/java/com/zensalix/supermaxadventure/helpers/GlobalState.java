package com.zensalix.supermaxadventure.helpers;

final public class GlobalState {
	public static aurelienribon.tweenengine.TweenManager state = new aurelienribon.tweenengine.TweenManager();
}
