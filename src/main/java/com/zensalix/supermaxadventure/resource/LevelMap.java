/*
 * Builds a graph of map positions from a Tiled map's object layer named path and answers route
 * queries on it. The constructor makes two passes over the same objects. The first pass creates a
 * node at each object's rectangle center: a LevelNode when Type is Level, otherwise a plain
 * MapNode. The second pass links each node's direction properties to other nodes by PosName.
 * nearestNeighbor then uses ring-by-ring expansion to choose which neighbor of a node lies fewest
 * steps from a target.
 */
package com.zensalix.supermaxadventure.resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import com.zensalix.supermaxadventure.helpers.LinkBuilder;

public final class LevelMap {
	private int maxLevel = 0;
	ArrayList<MapNode> nodes = new ArrayList<MapNode>();

	/**
	 * Keyed by LevelOrder; when an order repeats, the later node replaces the earlier one.
	 */
	HashMap<Integer, LevelNode> levelsByOrder = new HashMap<Integer, LevelNode>();
	/**
	 * Keyed by PosName; when a name repeats, only the later node can be found by name, though both
	 * stay in nodes.
	 */
	private HashMap<String, MapNode> nodesByName = new HashMap<String, MapNode>();

	public LevelMap(final com.badlogic.gdx.maps.tiled.TiledMap map) {

		com.badlogic.gdx.maps.MapLayer pathLayer = map.getLayers().get("path");

		for (com.badlogic.gdx.maps.MapObject mapObject : pathLayer.getObjects()) {
			float x = (Float)mapObject.getProperties().get("x");
			float y = (Float)mapObject.getProperties().get("y");
			float width = (Float)mapObject.getProperties().get("width");
			float height = (Float)mapObject.getProperties().get("height");

			com.badlogic.gdx.math.Vector2 center = new com.badlogic.gdx.math.Vector2(x + width / 2, y + height / 2);
			com.badlogic.gdx.maps.MapProperties properties = mapObject.getProperties();
			String type = (String)properties.get("Type");
			if (type.equals("Level")) {
				LevelNode node = new LevelNode();
				// LevelOrder must be present and numeric, or parseInt throws and the map fails to
				// load.
				node.levelOrder = Integer.parseInt((String)properties.get("LevelOrder"));
				levelsByOrder.put(node.levelOrder, node);
				node.levelName = (String)properties.get("LevelName");
				node.mapFilePath = (String)properties.get("MapFilePath");

				// unlockPrice stays 0 when the property is absent or not numeric.
				String price = (String)properties.get("unlockPrice");
				if (price != null) {
					if (LinkBuilder.isNumeric(price)) {
						node.unlockPrice = Integer.parseInt(price);
					}
				}
				node.x = center.x;
				node.y = center.y;
				node.posName = (String)properties.get("PosName");

				nodes.add(node);
				nodesByName.put(node.posName, node);
				maxLevel = Math.max(maxLevel, node.levelOrder);
			} else {
				MapNode node = new MapNode();
				node.x = center.x;
				node.y = center.y;
				node.posName = (String)properties.get("PosName");

				nodes.add(node);
				nodesByName.put(node.posName, node);
			}
		}

		// A second pass is needed because a direction may name a node that appears later in the
		// layer.
		for (com.badlogic.gdx.maps.MapObject mapObject : pathLayer.getObjects()) {
			com.badlogic.gdx.maps.MapProperties properties = mapObject.getProperties();
			String posName = (String)properties.get("PosName");
			MapNode node = nodesByName.get(posName);

			for (String dir : MapNode.DIRECTIONS) {
				String target = (String)properties.get(dir);
				if (target != null) {
					MapNode targetNode = nodesByName.get(target);
					// An unresolved name is printed and still stored under its direction.
					if (targetNode == null) {
						System.out.println("error:" + posName + "\t dir " + dir + target);
					}
					node.neighbors.put(dir, targetNode);
				}
			}
		}
	}

	public final LevelNode getLevel(final int levelOrder) {
		return levelsByOrder.get(levelOrder);
	}

	public final MapNode getNode(final String name) {
		return name == null ? null : nodesByName.get(name);
	}

	/**
	 * Returns the source's neighbor with the fewest rings of expansion to the target. The target
	 * itself counts as 0 and a node next to it as 1. Ties keep the first neighbor in map order,
	 * and the result is null when the source has no neighbors.
	 */
	public final MapNode nearestNeighbor(final MapNode source, final MapNode target) {
		if (source == target) {
			return target;
		}

		Collection<MapNode> allNeighbors = source.neighbors.values();
		MapNode nearest = null;
		// Starting at the node count means a neighbor is only chosen if it needs fewer steps than
		// there are nodes.
		int minSteps = nodes.size();
		for (MapNode node : allNeighbors) {
			Set<MapNode> neighborhood = new HashSet<MapNode>();
			neighborhood.add(node);
			int steps = 0;
			while (!neighborhood.contains(target)) {
				neighborhood = expand(neighborhood);
				steps++;
			}
			if (minSteps > steps) {
				minSteps = steps;
				nearest = node;
			}

		}

		return nearest;
	}

	/**
	 * Returns the nodes next to the frontier minus the frontier itself; for example, in the chain
	 * A-B-C the frontier {B} becomes {A, C}.
	 */
	private static HashSet<MapNode> expand(final Set<MapNode> frontier) {
		HashSet<MapNode> expanded = new HashSet<MapNode>();
		for (MapNode node : frontier) {
			expanded.addAll(node.neighbors.values());
		}
		expanded.removeAll(frontier);
		return expanded;
	}

}
