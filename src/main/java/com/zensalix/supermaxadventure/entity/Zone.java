/*
 * Horizontal region a splitting platform notifies when hit within its span.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;

public interface Zone {

    public abstract void onBump();

    public abstract Vector2 getSpan();

}
