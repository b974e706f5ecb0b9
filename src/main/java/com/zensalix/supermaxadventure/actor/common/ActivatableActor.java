package com.zensalix.supermaxadventure.actor.common;

/** an actor its body switches on and off (GameActor.requestActive) */
public interface ActivatableActor {

	void requestActive(boolean active);
}
