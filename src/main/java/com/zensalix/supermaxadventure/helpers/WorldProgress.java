/*
 * Lazily created singleton holding world-map progress (star ratings, unlocked level numbers as
 * strings, last stand position, map order, user level) plus a derived set of unlocked world
 * indices. On construction it reads the local file .worlddbnew. If only the older .worlddb exists,
 * it converts that legacy format and writes the new file at once. Missing or unparsable data falls
 * back to defaults. normalizeData then ensures non-null collections and unlocks levels 1, 11 and
 * 21 and every level that has a star entry, which makes worlds 0, 1 and 2 unlocked. unlockLevel
 * saves immediately.
 */
package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.Json;
import com.zensalix.supermaxadventure.resource.TmxConfigLines;
import com.zensalix.supermaxadventure.resource.WorldMapController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

final public class WorldProgress {

	public WorldSave data;

	private static WorldProgress instance;

	public static WorldProgress getInstance() {
		if (instance == null) {
			instance = new WorldProgress();
		}
		return instance;
	}

	public boolean isWorldUnlocked(int worldIndex) {
		// Reflects only unlockedWorlds, which is filled at construction and by unlockLevel.
		return unlockedWorlds.contains(worldIndex);
	}

	public void unlockLevel(int index) {
		HashMap<Integer, Boolean> levelMapExists = WorldMapController
				.getInstance().levelMapExists;
		// Nothing happens while the map table is null; a level missing from it counts as existing,
		// and only an explicit false blocks unlocking.
		if (levelMapExists != null) {
			Boolean mapExists = levelMapExists.get(index);
			if ((mapExists == null) || (mapExists == true)) {
				data.unlockLevels.add(String.valueOf(index));
				unlockedWorlds.add(worldIndex(index));
				save();
			}
		}
	}

	public int getPlaymapOrderIndex() {
		// Falls back to 0 when the stored order is not an integer or TmxConfigLines has no line at
		// that index.
		if (LinkBuilder.isInteger(data.playmapOrder)) {
			int index = Integer.parseInt(data.playmapOrder);
			index = TmxConfigLines.getInstance().getLine(index) != null ? index
					: 0;
			return index;
		}
		return 0;
	}

	/**
	 * Overwrites the whole file with the current data as JSON.
	 */
	public void save() {
		Json json = new Json();
		Gdx.files.local(".worlddbnew")
				.writeString(json.toJson(data), false);
	}

	public static class WorldSave {
		public HashMap<String, String> levelStarMap;

		public HashSet<String> unlockLevels;
		public String maxStandPosName;

		public String playmapOrder;
		public String userLevel;

		private WorldSave() {
		}

	}

	private WorldProgress() {
		loadData();
		loadUnlockedWorlds();
	}

	private void loadUnlockedWorlds() {
		// Runs after loadData, whose normalizeData guarantees a non-null set; entries that are not
		// integers are skipped.
		for (String name : data.unlockLevels) {
			if (LinkBuilder.isInteger(name)) {
				unlockedWorlds.add(worldIndex(Integer.parseInt(name)));
			}
		}
	}

	// assuming worlds are ordered, create maping between level index and world
	// index

	private static int worldIndex(int levelIndex) {
		// Groups levels in tens, so 1–10 map to world 0, 11–20 to world 1 and 25 to 24/10 = 2;
		// levels below 1 are logged and mapped to 0.
		int result = (levelIndex - 1);
		if (result < 0) {
			System.err.print("error");
			result = 0;
		} else {
			result = result / 10;	
		}
		
		return result;
	}

	

	private HashSet<Integer> unlockedWorlds = new HashSet<Integer>();

	private void loadData() {

		com.badlogic.gdx.files.FileHandle newWorldDb = Gdx.files.local(".worlddbnew");
		com.badlogic.gdx.files.FileHandle oldWorldDb = Gdx.files.local(".worlddb");
		System.out.println("check old:" + oldWorldDb.exists());
		// Migration runs only while the new file is absent, and it writes that file, so it happens
		// once.
		if (oldWorldDb.exists() && !newWorldDb.exists()) {
			com.badlogic.gdx.files.FileHandle from = Gdx.files.local(".worlddb");
			Json json = new Json();
			json.setIgnoreUnknownFields(true);
			try {
				LegacyWorldData oldData = json
						.fromJson(LegacyWorldData.class,
								from.readString());
				if (oldData != null) {

					createDefaultData();

					Iterator<String> levelIter = oldData.a.keySet()
							.iterator();
					while (levelIter.hasNext()) {
						// Keys such as "level7" become "7", and every migrated level gets 3 stars
						// whatever the old value was.
						String orderId = levelIter.next().replace("level", "");
						if (isNumeric(orderId)) {
							System.out.println("old orderid set star:"
									+ orderId);
							data.levelStarMap.put(orderId, "3");
						}
					}

					Iterator<String> unlockIter = oldData.c
							.iterator();
					while (unlockIter.hasNext()) {
						String orderId = unlockIter.next().replace("level", "");
						if (isNumeric(orderId)) {
							data.unlockLevels.add(orderId);
							unlockedWorlds.add(worldIndex(Integer
									.parseInt(orderId)));
						}
					}
					
					data.maxStandPosName = oldData.b;
					data.playmapOrder = "0";

					// This save happens before normalizeData, so the forced unlocks reach the file
					// only on the next save.
					save();
				}

			} catch (SerializationException e) {
				Gdx.app.log("error", "can not load old worldmap");
			}
		} else if (newWorldDb.exists()) {

			try {
				Json json = new Json();
				json.setIgnoreUnknownFields(true);
				data = json
						.fromJson(WorldSave.class,
								newWorldDb.readString());
			} catch (SerializationException e) {

			}
		}

		// Reached when neither file exists, parsing threw, or the parser returned null.
		if (data == null) {
			createDefaultData();
		}

		// Runs for fresh defaults too, so a new player also starts with levels 1, 11 and 21
		// unlocked.
		normalizeData();
	}

	private void createDefaultData() {
		data = new WorldSave();
		data.levelStarMap = new HashMap<String, String>();
		data.unlockLevels = new HashSet<String>();
		data.playmapOrder = "0";
		data.maxStandPosName = "level1";
		data.userLevel = "1";
	}

	private static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			System.out.println(str.charAt(i));
			if (Character.isDigit(str.charAt(i)) == false) {
				return false;
			}
		}
		return true;
	}

	private void normalizeData() {
		if (data.levelStarMap == null) {
			data.levelStarMap = new HashMap<String, String>();
		}

		if (data.unlockLevels == null || data.unlockLevels.size() <= 0) {
			data.unlockLevels = new HashSet<String>();
		}
		// A missing position, or one starting with "link", is reset to "level1".
		if (data.maxStandPosName == null
				|| data.maxStandPosName.startsWith("link")) {
			data.maxStandPosName = "level1";
		}
		data.unlockLevels.add("1");
		data.unlockLevels.add("11");
		data.unlockLevels.add("21");
		Iterator<String> levelIter = data.levelStarMap.keySet().iterator();
		while (levelIter.hasNext()) {
			String orderId = levelIter.next();
			data.unlockLevels.add(orderId);
		}
	}

	// Old save format; the field names are the keys read from the file:
	// a = level stars, b = last stand position, c = unlocked levels.
	private static class LegacyWorldData {

		HashMap<String, String> a;

		String b;

		HashSet<String> c;

	}

}
