package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;

public interface Zone {

    public abstract void onHit2();

    public abstract Vector2 getPosition();

}
