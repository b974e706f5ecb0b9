/*
 * Tag for physics bodies that names the object and points back to its owner. type defaults to
 * BODY, and create sets only name and owner, so it keeps that default.
 */
package com.zensalix.supermaxadventure.entity;

public final class UserData {

	public String name;
	public Object owner;
	public UserDataType type = UserDataType.BODY;

	public static UserData create(String name, Object owner) {
		UserData userData = new UserData();
		userData.name = name;
		userData.owner = owner;
		return userData;
	}

	public enum UserDataType {
		ENEMY,
		SHELL_ENEMY,
		CLOUD_PIG,
		SPIDER,
		CANNON_BULLET,
		SKELETON,
		SKULL,
		TRAP,
		HORNET,
		SPIDER_KING,
		SWORD_FISH,
		SPINE_WORM,
		CACTUS,
		CACTUS_KING,
		SCORPION,
		ENEMY_WEAPON,
		SAND,
		PIPE_SENSOR,
		FRAME,
		SPRING,
		VINE,
		SWING,
		BODY,
		SENSOR
	}
}
