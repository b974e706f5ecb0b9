/*
 * Position at a map object's center, linked to other nodes by direction name.
 */
package com.zensalix.supermaxadventure.resource;

import java.util.HashMap;

public class MapNode {
	public float x, y;
	public String posName;
	/**
	 * Keys of neighbors and the Tiled property names read for links.
	 */
	public static String[] DIRECTIONS = new String[] { "Up", "Down", "Right", "Left" };
	public HashMap<String, MapNode> neighbors = new HashMap<String, MapNode>();
}
