/*
 * Plain pair of a spawn position and its source map object.
 */
package com.zensalix.supermaxadventure.map;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;

public final class SpawnInfo {
  public Vector2 position;
  public MapObject data;
}
