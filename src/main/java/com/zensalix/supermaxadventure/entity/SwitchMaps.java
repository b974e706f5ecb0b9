package com.zensalix.supermaxadventure.entity;

final class SwitchMaps {

	/** case number of each UserData.UserDataType (by ordinal) in PlayerActor's contact switches; 0 = no case */
	static final int[] byKind = new int[UserData.UserDataType.values().length];

	/** case number of each PlayerActor.State (by value - 1) in PlayerActor.update */
	static final int[] byState = new int[PlayerActor.State.values().length];

	static {
		byKind[UserData.UserDataType.ENEMY.ordinal()] = 1;
		byKind[UserData.UserDataType.SHELL_ENEMY.ordinal()] = 2;
		byKind[UserData.UserDataType.CLOUD_PIG.ordinal()] = 3;
		byKind[UserData.UserDataType.SPIDER.ordinal()] = 4;
		byKind[UserData.UserDataType.CANNON_BULLET.ordinal()] = 5;
		byKind[UserData.UserDataType.SKELETON.ordinal()] = 6;
		byKind[UserData.UserDataType.SKULL.ordinal()] = 7;
		byKind[UserData.UserDataType.TRAP.ordinal()] = 8;
		byKind[UserData.UserDataType.CACTUS_KING.ordinal()] = 9;
		byKind[UserData.UserDataType.HORNET.ordinal()] = 10;
		byKind[UserData.UserDataType.SPIDER_KING.ordinal()] = 11;
		byKind[UserData.UserDataType.SWORD_FISH.ordinal()] = 12;
		byKind[UserData.UserDataType.SPINE_WORM.ordinal()] = 13;
		byKind[UserData.UserDataType.CACTUS.ordinal()] = 14;
		byKind[UserData.UserDataType.SCORPION.ordinal()] = 15;
		byKind[UserData.UserDataType.ENEMY_WEAPON.ordinal()] = 16;
		byKind[UserData.UserDataType.SAND.ordinal()] = 17;
		byKind[UserData.UserDataType.PIPE_SENSOR.ordinal()] = 18;
		byKind[UserData.UserDataType.FRAME.ordinal()] = 19;
		byKind[UserData.UserDataType.SPRING.ordinal()] = 20;
		byKind[UserData.UserDataType.VINE.ordinal()] = 21;
		byKind[UserData.UserDataType.SWING.ordinal()] = 22;

		byState[PlayerActor.State.RUNNING - 1] = 1;
		byState[PlayerActor.State.IDLE - 1] = 2;
		byState[PlayerActor.State.JUMPING - 1] = 3;
		byState[PlayerActor.State.SWINGING - 1] = 4;
		byState[PlayerActor.State.HANGING - 1] = 5;
	}

	private SwitchMaps() {}
}
