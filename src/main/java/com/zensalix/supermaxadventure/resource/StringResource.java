/*
 * Text values that loadStringResourceByLocale overwrites by reflection, matching each field name
 * to a StringConfig key; the initial values hold only until that call, and a key missing from
 * every section sets its field to null.
 */
package com.zensalix.supermaxadventure.resource;

public class StringResource {
	public static String video_ad_toast = "";
	
	public static String video_not_ready_toast = "";
	
	public static String noti_life_full = "";
	
	public static String noti_longtimenosee = "";
	
	public static String reward_gem_toast = "";
	
	public static String reward_coin_toast = "";
	
	public static String reward_burger_toast = "";
	
	public static String reward_baseball_toast = "";
	
	public static String reward_cole_toast = "";
	
	public static String wifi_hint = "";
	
	public static String reward_speedboots_toast = "";

	public static String worldmapSelect = "";
	
	public static String maxLevel = "0";

    public static String rateURL = "market://details?id=YOUR_APP_ID";
}
