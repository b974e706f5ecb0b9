package com.zensalix.supermaxadventure.actor.enemy;

import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.actor.GameActor;
import com.zensalix.supermaxadventure.entity.WeaponBody;

// A weapon Max throws, as the level.ActorPool keeps it: flying, then (IDLE) showing its hit.
public abstract class Enemy extends GameActor {

	public enum State {
		FLYING, IDLE
	}

	public State state;
	public float stateTime;
	// where it is drawn, in screen pixels
	public Rectangle bounds;
	public WeaponBody body;

	public Enemy() {
		super();
		state = State.FLYING;
		stateTime = 0;
		bounds = new Rectangle();
	}
}
