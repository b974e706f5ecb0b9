/*
 * Lets the tween engine animate an AnimationActor's position: tween type 1 drives x, 2 drives y
 * and 3 drives both, with getValues reading the current values and setValues writing the
 * interpolated ones back.
 */
package com.zensalix.supermaxadventure.resource;

import aurelienribon.tweenengine.TweenAccessor;

public class ActorAccessor implements TweenAccessor {

	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		int returnValue = 1;
		AnimationActor actor = (AnimationActor) target;
		switch (tweenType) {
			case 1: // x
				returnValues[0] = actor.getX();
				break;
			case 2: // y
				returnValues[0] = actor.getY();
				break;
			case 3: // x and y
				returnValues[0] = actor.getX();
				returnValues[1] = actor.getY();
				// Reports two filled slots, so the engine interpolates x and y together.
				returnValue = 2;
			break;
			default:
				assert false;
				// With assertions disabled, an unknown type reports a count of -1.
				returnValue = -1;
		}
		return returnValue;
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		AnimationActor actor = (AnimationActor) target;
		switch (tweenType) {
		case 1: // x
			actor.setX(newValues[0]);
			break;
		case 2: // y
			actor.setY(newValues[0]);
			break;
		case 3: // x and y
			actor.setX(newValues[0]);
			actor.setY(newValues[1]);
			break;
		default:
			assert false;
		}
	}
	
}
