package com.zensalix.supermaxadventure.actor.weapon;

import com.zensalix.supermaxadventure.actor.common.ActivatableActor;

/** the actor drawn for a thrown weapon body */
public interface WeaponActor extends ActivatableActor {
}
