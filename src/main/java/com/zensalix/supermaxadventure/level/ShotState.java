/*
 * Captures a position, a motion code and the player body's gravity scale, using the shared
 * PlayerController.
 */
package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.math.Vector2;

public final class ShotState {
    public int motion;
    public Vector2 position = new Vector2();
    public PlayerController controller;
    public float gravityScale;
    public ShotState() {
        this.controller = PlayerController.getInstance();
    }
    /**
     * Copies the components, so later changes to the argument do not show here; motion resets to
     * IDLE_RIGHT on each call, and playerBody must already be set.
     */
    public final void update(final Vector2 position) {
        this.position.set(position);
        this.motion = PlayerController.MotionState.IDLE_RIGHT;
        this.gravityScale = this.controller.playerBody.getBody().getGravityScale();
    }
}
