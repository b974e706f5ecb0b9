package com.zensalix.supermaxadventure.resource;

public class Vector2Accessor implements a.a.e {
	
	@Override public final int a(final Object target, final int tweenType, final float[] returnValues) {
		com.badlogic.gdx.graphics.j v = (com.badlogic.gdx.graphics.j)target;
		switch (tweenType) {
		case 1:  returnValues[0] = v.a.a; return 1;
		case 2:  returnValues[0] = v.a.b; return 1;
		case 3:  returnValues[0] = v.a.a;
		         returnValues[1] = v.a.b; return 2;
		default: assert false; return -1;
		}
	}

	@Override public final void b(final Object target, final int tweenType, final float[] newValues) {
		com.badlogic.gdx.graphics.j v = (com.badlogic.gdx.graphics.j)target;
		switch (tweenType) {
		case 1:  v.a.a = newValues[0]; break;
		case 2:  v.a.b = newValues[0]; break;
		case 3:  v.a.a = newValues[0];
		         v.a.b = newValues[1]; break;
		default: assert false; break;
		}
	}
}
