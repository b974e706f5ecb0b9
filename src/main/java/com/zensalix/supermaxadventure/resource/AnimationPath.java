/*
 * Holds animation descriptor strings that PathLoader.loadAnimationByLocale assigns by reflection
 * from the AnimationConfig file, one public static field per config key. Each field is null until
 * that call; afterwards it holds the entry from the device-language section if there is one,
 * otherwise the DEFAULT entry, or null when neither section has the key.
 */
package com.zensalix.supermaxadventure.resource;

/**
 * Field names are the lookup keys, so renaming a field here means renaming its key in every config
 * section, or the field quietly ends up null.
 */
public class AnimationPath {
	/**
	 * The loader only sees public fields through getFields, so a new entry must stay public; a
	 * field of a type other than String makes the set call throw, which the loader prints and
	 * skips.
	 */
	public static String coinBlink;
	public static String brickShine;
	public static String smoke;
	public static String pickCoinEffect;
	public static String playButtonOut;
	public static String cannotPlayButtonOut;
	public static String smallMaxRip;
	public static String cactusKingArm;
	public static String cactusKingSmoke;
	public static String cannonFire;
	public static String skullRun;
	public static String spearShine;
	public static String bulletEffect;
	public static String dailyGet;
	public static String inPipeEffect; 
	public static String maxBlink; // animation for max
	public static String axeHit;
	//smallMax animation
	public static String smallMaxInPipe;
	public static String smallMaxClimb;
	public static String smallMaxSwingClimb;
	public static String smallMaxStand;
	public static String smallMaxMoving;
	//superMax
	public static String superMaxInPipe;
	public static String superMaxClimb;
	public static String superMaxSwingClimb;
	public static String superMaxStand;
	public static String superMaxMoving;
	//bigMax
	public static String bigMaxInPipe;
	public static String bigMaxClimb;
	public static String bigMaxSwingClimb;
	public static String bigMaxStand;
	public static String bigMaxMoving;
	
	public static String cloudPig;
	public static String seaWaterDrop;
	public static String fish;
	public static String fishTurnDown;
	public static String lightOnButtonEffect;
	public static String maxThrowAxe;
	public static String skullWalk;
	
	//map animation
	public static String mapMaxUp;
	public static String mapMaxDown;
	public static String mapMaxLeft;
	public static String mapMaxRight;
	
	public static String spring;
	public static String oasisWaterDrop;
	
	public static String swamp;
	public static String reviveHead;
	public static String waterDrop;
	
	public static String snailmove;
	public static String snailshell;
	public static String spider;
	
	public static String spineWorm;
	public static String bossFly;
	public static String blueFireHead;
	public static String blueFireTail;
	public static String flySnail;
	public static String hornet;
	public static String spiderKing;
	
	public static String swordFish;
	
	public static String baseball;
	public static String smartShell;
	public static String smartSnail;
	
	public static String snakemove;
	public static String stoneMonsterThrow;
	public static String stoneMonsterWalk;
	public static String boomerangsMonsterThrow;
	public static String boomerangsMonsterWalk;
	
	public static String seaWater;
	
	public static String boxOpenShing;


}
