/*
 * Turns map rectangles passed by actors into bodies in one shared PhysicsWorld. setWorld must
 * install that world before any create call or getScreenEdgePosition, because every method reads
 * the static field. Each factory converts pixels with the private helpers. All factories except
 * createCoin pass the new body through register, which appends it to the world's updatables list.
 * createCoin delegates to world.createPlatform and does not append anything here.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.entity.BaseBody;
import com.zensalix.supermaxadventure.entity.BasculeBridgeBody;
import com.zensalix.supermaxadventure.entity.CactusChain;
import com.zensalix.supermaxadventure.entity.CactusKingBoss;
import com.zensalix.supermaxadventure.entity.CloudLiftBody;
import com.zensalix.supermaxadventure.entity.CloudPigBody;
import com.zensalix.supermaxadventure.entity.FallingBrick;
import com.zensalix.supermaxadventure.entity.FrameBody;
import com.zensalix.supermaxadventure.entity.GuideTrigger;
import com.zensalix.supermaxadventure.entity.HornetBody;
import com.zensalix.supermaxadventure.entity.ItemBody;
import com.zensalix.supermaxadventure.entity.JointBrickBody;
import com.zensalix.supermaxadventure.entity.LiftFrameBody;
import com.zensalix.supermaxadventure.entity.MaceTrapBody;
import com.zensalix.supermaxadventure.entity.MovingPlatform;
import com.zensalix.supermaxadventure.entity.PaddleBody;
import com.zensalix.supermaxadventure.entity.PatrolBody;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.PipeSensorBody;
import com.zensalix.supermaxadventure.entity.SlidingPlatform;
import com.zensalix.supermaxadventure.entity.SwingBody;
import com.zensalix.supermaxadventure.entity.SwordFishBody;
import com.zensalix.supermaxadventure.entity.WaterSensorBody;

/**
 * Builds the Box2D bodies of the actors. The actors pass map bounds in pixels
 * (x, y = bottom left corner); the bodies take world units (32 pixels per unit)
 * around their center.
 */
public final class WorldUtils {

	/**
	 * Dividing by this converts pixels to world units: a 64-pixel span is 2 units.
	 */
	public static final float PIXELS_PER_UNIT = 32f;

	/**
	 * Null until setWorld runs; register and getScreenEdgePosition dereference it.
	 */
	private static PhysicsWorld world;

	private WorldUtils() {}

	public static PhysicsWorld getWorld() {
		return world;
	}

	/**
	 * Later calls use the new world; bodies created earlier stay in the old world's updatables.
	 */
	public static void setWorld(PhysicsWorld physicsWorld) {
		world = physicsWorld;
	}

	/** left edge of the visible part of the level, in world units */
	public static float getScreenEdgePosition() {
		return world.groundBody.getPosition().x;
	}

	/**
	 * Example: x = 64, width = 32 gives (64 + 16) / 32 = 2.5 units.
	 */
	private static float centerX(float x, float width) {
		return (x + width * 0.5f) / PIXELS_PER_UNIT;
	}

	private static float centerY(float y, float height) {
		return (y + height * 0.5f) / PIXELS_PER_UNIT;
	}

	private static float units(float pixels) {
		return pixels / PIXELS_PER_UNIT;
	}

	/**
	 * Appends to world.updatables and returns the body with its own type, so each factory
	 * registers and returns in one expression.
	 */
	private static <T extends BaseBody> T register(T body) {
		world.updatables.add(body);
		return body;
	}

	public static SlidingPlatform createGiantRock(float x, float y, float width, float height) {
		return register(new SlidingPlatform(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static FrameBody createCannon(float x, float y, float width, float height) {
		return register(new FrameBody(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	/** the cactus grows upwards from its bottom tile, one segment per tile of height */
	public static CactusChain createCactus(float x, float y, float width, float height) {
		// Only x is centred. y is the bottom edge in units plus half a unit, so y = 96 gives 3.5,
		// whatever the height.
		return register(new CactusChain(world, centerX(x, width), units(y) + 0.5f, units(width), units(height)));
	}

	public static CactusKingBoss createCactusKing(float x, float y, float width, float height) {
		// Uses the same bottom-anchored y as createCactus.
		return register(new CactusKingBoss(world, centerX(x, width), units(y) + 0.5f, units(width), units(height)));
	}

	public static HornetBody createHornet(float x, float y, float width, float height) {
		return register(new HornetBody(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static LiftFrameBody createPulleyLift(float x, float y, float width, float height) {
		return register(new LiftFrameBody(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static GuideTrigger createGuideBoard(float x, float y, float width, float height) {
		return register(new GuideTrigger(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static WaterSensorBody createSensor(float x, float y, float width, float height) {
		return register(new WaterSensorBody(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static FallingBrick createBrokenBrick(float x, float y, float width, float height) {
		return register(new FallingBrick(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	/** the swing hangs from the center of its map tile */
	public static SwingBody createSwing(float x, float y, float width, float length) {
		// Neither coordinate is centred on width or length. Each is the corner in units plus half
		// a unit: x = 128, y = 256 gives (4.5, 8.5).
		return register(new SwingBody(world, units(x) + 0.5f, units(y) + 0.5f, units(width), units(length)));
	}

	/** x, y: the pivot of the mace in pixels */
	public static MaceTrapBody createMace(float x, float y, float length, float width) {
		// Nothing is centred: the pivot converts straight to units, and length is passed before
		// width.
		return register(new MaceTrapBody(world, units(x), units(y), units(length), units(width)));
	}

	/** x, y: the hinge of the bridge in pixels; direction "Left" or "Right" */
	public static BasculeBridgeBody createBasculeBridge(float x, float y, float length, float height, String direction) {
		// The hinge converts directly to units; direction is handed to the body unchanged.
		return register(new BasculeBridgeBody(world, units(x), units(y), units(length), units(height), direction));
	}

	public static JointBrickBody createJointBrick(float x, float y, float width, float height,
			int numLeft, int numDown, int numRight, int numUp) {
		// The four counts are the extra bricks on each arm. Each brick is one width or height
		// further from the centre brick.
		return register(new JointBrickBody(world, centerX(x, width), centerY(y, height), units(width), units(height),
				numLeft, numDown, numRight, numUp));
	}

	/**
	 * Creates a PatrolBody and registers it like the other factories.
	 */
	public static PatrolBody createDebugBody(float x, float y, float width, float height) {
		return register(new PatrolBody(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static CloudPigBody createCloudPig(float x, float y, float width, float height) {
		return register(new CloudPigBody(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static MovingPlatform createLift(float x, float y, float width, float height) {
		return register(new MovingPlatform(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static CloudLiftBody createCloudLift(float x, float y, float width, float height) {
		return register(new CloudLiftBody(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static ItemBody createCoin(float x, float y, float width, float height) {
		// Not appended to updatables here, unlike the other factories; the body comes from
		// createPlatform and must be an ItemBody.
		return world.createPlatform(centerX(x, width), centerY(y, height), units(width), units(height));
	}

	public static PaddleBody createPaddle(float x, float y, float width, float height) {
		return register(new PaddleBody(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static SwordFishBody createSwordFish(float x, float y, float width, float height) {
		return register(new SwordFishBody(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}

	public static PipeSensorBody createPipeSensor(float x, float y, float width, float height) {
		return register(new PipeSensorBody(world, centerX(x, width), centerY(y, height), units(width), units(height)));
	}
}
