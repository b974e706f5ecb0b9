package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.math.Vector2;

public final class ShotState {
    public int mode;
    public Vector2 position = new Vector2();
    public PlayerController controller;
    public float savedState;
    public ShotState() {
        this.controller = PlayerController.getInstance();
    }
    public final void update(final Vector2 position) {
        this.position.set(position);
        this.mode = PlayerController.MotionState.IDLE_RIGHT;
        this.savedState = this.controller.playerBody.getBody().getGravityScale();
    }
}
