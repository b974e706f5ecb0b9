package com.zensalix.supermaxadventure.actor.weapon;

import com.zensalix.supermaxadventure.actor.enemy.Enemy;

/** a weapon actor kept in the ActorPool and reused after it hits or leaves the screen */
public abstract class PooledWeapon extends Enemy implements WeaponActor {
}
