package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.math.n;

public final class ShotState {
    public int hits;
    public n velocity = new n();
    public PlayerController state;
    public float elapsed;
    public ShotState() {
        this.state = PlayerController.getInstance();
    }
    public final void update(final n velocity) {
        this.velocity.a(velocity);
        this.hits = PlayerController.MotionState.IDLE_RIGHT;
        this.elapsed = this.state.playerBody.getBody().o();
    }
}
