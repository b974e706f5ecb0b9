/*
 * Holds one tween manager that any code can reach statically.
 */
package com.zensalix.supermaxadventure.helpers;

final public class GlobalState {
	public static aurelienribon.tweenengine.TweenManager tweenManager = new aurelienribon.tweenengine.TweenManager();
}
