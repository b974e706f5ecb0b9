/*
 * Contract for entities: per-frame update, reset, freeze and unfreeze.
 */
package com.zensalix.supermaxadventure.entity;

public interface Behavior {
    public void update();

    public void reset();

    public void unfreeze();

    public void freeze();
}
