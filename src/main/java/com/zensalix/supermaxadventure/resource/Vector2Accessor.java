/*
 * Tween engine accessor for an orthographic camera's position. Type 1 tweens x, type 2 tweens y
 * and type 3 tweens both. getValues returns how many values it filled.
 */
package com.zensalix.supermaxadventure.resource;

public class Vector2Accessor implements aurelienribon.tweenengine.TweenAccessor {
	
	@Override public final int getValues(final Object target, final int tweenType, final float[] returnValues) {
		// The target must be an OrthographicCamera; any other object fails this cast.
		com.badlogic.gdx.graphics.OrthographicCamera camera = (com.badlogic.gdx.graphics.OrthographicCamera)target;
		switch (tweenType) {
		case 1:  returnValues[0] = camera.position.x; return 1;
		case 2:  returnValues[0] = camera.position.y; return 1;
		case 3:  returnValues[0] = camera.position.x;
		         returnValues[1] = camera.position.y; return 2;
		// An unknown type trips the assert when assertions are on and otherwise returns -1.
		default: assert false; return -1;
		}
	}

	@Override public final void setValues(final Object target, final int tweenType, final float[] newValues) {
		com.badlogic.gdx.graphics.OrthographicCamera camera = (com.badlogic.gdx.graphics.OrthographicCamera)target;
		switch (tweenType) {
		case 1:  camera.position.x = newValues[0]; break;
		case 2:  camera.position.y = newValues[0]; break;
		case 3:  camera.position.x = newValues[0];
		         camera.position.y = newValues[1]; break;
		// An unknown type leaves the camera unchanged when assertions are off.
		default: assert false; break;
		}
	}
}
