/*
 * Assigns the public static String fields of TexturePath, AnimationPath and StringResource by
 * reflection from three config files, taking each value from the device-language section when it
 * has one and from the DEFAULT section otherwise. getLocalMaps turns a file into one map per
 * section, and the three load methods run the same loop over a different file and class.
 */
package com.zensalix.supermaxadventure.resource;

import com.badlogic.gdx.files.FileHandle;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

public class PathLoader {
	
	/**
	 * May return null, in which case callers use the DEFAULT section as the locale section.
	 */
	private static Locale loadLocale() {
		Locale locale = GameServicesProxy.getInstance().getLocale();
		if (locale != null) {
			System.out.println("locale"+locale.getLanguage());
		}
		return locale;
	}

	private static HashMap<String, HashMap<String, String>> getLocalMaps(FileHandle file) {
		HashMap<String, HashMap<String, String>> totalMap = new HashMap<String, HashMap<String,String>>();
		if (file == null || !file.exists()) {
			System.out.println("error did not get configFile");
			return null;
		}
		String configFile = file.readString();
		String []lines = configFile.split("\n");
		HashMap<String, String> valueMap = null;
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.startsWith("#") || line.trim().equals(""))
				continue;
			if (line.startsWith("@")) {
				valueMap = new HashMap<String, String>();
				totalMap.put(line.replace("@", ""), valueMap);
			} else {
				String kv [] = line.split("=", 2);
				if (kv.length == 2) {
					valueMap.put(kv[0], kv[1]);
				}
			}
		}
		return totalMap;
	}
	
	public static void loadTexturePathByLocale() {
		Locale locale = loadLocale();
		String language = "DEFAULT";
		if (locale != null) {
			// Sections are matched by lower-case language code, such as en.
			language = locale.getLanguage().toLowerCase();
		}
		GameServicesProxy proxy = GameServicesProxy.getInstance();
		HashMap<String, HashMap<String, String>> totalMap = getLocalMaps(proxy.getFile("TextureConfig"));
		HashMap<String, String> defaultMap = totalMap.get("DEFAULT");
		HashMap<String, String> localeMap = totalMap.get(language);
		Field[] allFields = TexturePath.class.getFields();
		for (Field field : allFields) {
			try {
				field.setAccessible(true);
				String name = field.getName();
				// A locale entry wins only when present; otherwise the DEFAULT value is used,
				// which sets the field to null when DEFAULT lacks the key as well.
				if (localeMap != null && localeMap.get(field.getName()) != null) {
					// For static fields the first argument of set is ignored, so passing the name
					// here has no effect.
					field.set(name, localeMap.get(field.getName()));
				} else {
					field.set(name, defaultMap.get(field.getName()));
				}
			} catch (Exception e) {
				// A failure on one field is printed and the loop moves on, leaving that field
				// unchanged.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same steps as loadTexturePathByLocale, reading AnimationConfig into AnimationPath.
	 */
	public static void loadAnimationByLocale() {
		Locale locale = loadLocale();
		String language = "DEFAULT";
		if (locale != null) {
			language = locale.getLanguage().toLowerCase();
		}
		GameServicesProxy proxy = GameServicesProxy.getInstance();
		HashMap<String, HashMap<String, String>> totalMap = getLocalMaps(proxy.getFile("AnimationConfig"));
		HashMap<String, String> defaultMap = totalMap.get("DEFAULT");
		HashMap<String, String> localeMap = totalMap.get(language);
		Field[] allFields = AnimationPath.class.getFields();
		for (Field field : allFields) {
			try {
				field.setAccessible(true);
				String name = field.getName();
				if (localeMap != null && localeMap.get(field.getName()) != null) {
					field.set(name, localeMap.get(field.getName()));
				} else {
					field.set(name, defaultMap.get(field.getName()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same steps again, reading StringConfig into StringResource.
	 */
	public static void loadStringResourceByLocale() {
		Locale locale = loadLocale();
		String language = "DEFAULT";
		if (locale != null) {
			language = locale.getLanguage().toLowerCase();
		}
		GameServicesProxy proxy = GameServicesProxy.getInstance();
		HashMap<String, HashMap<String, String>> totalMap = getLocalMaps(proxy.getFile("StringConfig"));
		HashMap<String, String> defaultMap = totalMap.get("DEFAULT");
		HashMap<String, String> localeMap = totalMap.get(language);
		Field[] allFields = StringResource.class.getFields();
		for (Field field : allFields) {
			try {
				field.setAccessible(true);
				String name = field.getName();
				if (localeMap != null && localeMap.get(field.getName()) != null) {
					field.set(name, localeMap.get(field.getName()));
				} else {
					field.set(name, defaultMap.get(field.getName()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
