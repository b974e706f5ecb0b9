/*
 * Singleton created on first use that reads the TmxConfig file from the game services proxy once
 * and keeps its trimmed lines for lookup by index. When no file handle comes back, the list stays
 * empty and every lookup is out of range.
 */
package com.zensalix.supermaxadventure.resource;

import java.util.ArrayList;

import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

public final class TmxConfigLines {

	ArrayList<String> lines = new ArrayList<String>();

	private static TmxConfigLines instance;

	private TmxConfigLines() {
		loadLines();
	}

	public static TmxConfigLines getInstance() {
		if (instance == null) {
			instance = new TmxConfigLines();
		}
		return instance;
	}

	private void loadLines() {
		com.badlogic.gdx.files.FileHandle handle = GameServicesProxy.getInstance().getFile("TmxConfig");
		if (handle != null) {
			String content = handle.readString();
			// Trimming also removes the carriage return left by Windows line endings.
			String[] allLines = content.split("\n");
			for (String s : allLines) {
				lines.add(s.trim());
			}
		}
	}

	/**
	 * An out-of-range index returns null instead of throwing; hasLine checks the same bounds.
	 */
	public final String getLine(int index) {
		if (index < 0 || index >= lines.size()) {
			return null;
		}
		return lines.get(index);
	}

	public final boolean hasLine(int index) {
		if (index < 0 || index >= lines.size()) {
			return false;
		}
		return true;
	}
}
