/*
 * Map node that is a playable level, filled from the Tiled object's properties when the level map
 * is built.
 */
package com.zensalix.supermaxadventure.resource;

public final class LevelNode extends MapNode {
	public int levelOrder;
	public String mapFilePath;
	public String levelName;
	/**
	 * Stays 0 when the map gives no numeric price.
	 */
	public int unlockPrice;

}
