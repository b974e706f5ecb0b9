package com.zensalix.supermaxadventure.actor.weapon;

import com.zensalix.supermaxadventure.actor.GameActor;

// A shot an enemy fires: kept by its shooter and fired again after it is recycled.
public abstract class Bullet extends GameActor {

	// put the bullet back at the muzzle, ready to fly
	public abstract void resetState();

	public abstract void launch();
}
