package com.zensalix.supermaxadventure.map;

import com.badlogic.gdx.d.e;
import com.badlogic.gdx.math.Vector2;

public final class SpawnInfo {
  public Vector2 position;
  public e data;
}
