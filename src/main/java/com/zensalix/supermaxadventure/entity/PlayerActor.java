/*
 * Moves a single Box2D player body through an integer state machine (running, idle, jumping,
 * springing, swinging, hanging, charging, dead). update() picks a base force from the current
 * state and applies it with a constant +y force, then applies a second per-state steering force.
 * reset() advances step-counted timers, settles between airborne, IDLE and RUNNING from the
 * tracked ground contact, and builds or tears down the swing rope. The contact callbacks look at
 * the other body's user data type and set flags that update and reset act on later: hurt, bounced,
 * springRequested, ropeReady, onSwing and the wall flags. Time is counted in fixed 1/60 s steps
 * throughout.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.zensalix.supermaxadventure.actor.Animator;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

/**
 * Player physics actor whose motion comes from forces and velocities chosen per state. While
 * SWINGING it also owns two extra bodies and a weld joint.
 */
public final class PlayerActor extends BaseBody {

	/**
	 * Set by a VINE beginContact only while RUNNING. Cleared when that vine contact ends or by
	 * detachVine. attachToVine reads its x, so it must be set before that call.
	 */
	public VineBody vine;
	/**
	 * Ground-contact tracker. postSolve adds contacts and endContact removes them. getCurrent() is
	 * the supporting contact whose normal and getX() drive the RUNNING forces, and it is null when
	 * nothing supports the player.
	 */
	public ContactTracker contacts;

	/**
	 * Dynamic sensor body welded to the swing. It exists only between attaching in reset and
	 * detaching. Swing steering is applied to it, and the player is placed along its angle.
	 */
	private Body ropeHook;
	/**
	 * Non-sensor dynamic body with gravity scale 0.01. reset moves it to the player's position
	 * each swing step. It is destroyed together with ropeHook, and resizeBody recreates it at the
	 * new size.
	 */
	private Body ropeTip;

	/**
	 * Horizontal tuning values in world units per second. Like the other tuning fields, they are
	 * assigned in initBody, not at declaration.
	 */
	private float walkSpeed;
	private float runSpeed;
	private float sprintSpeed;
	private float pushForce;
	private float maxRunSpeed;
	private float pushMinSpeed;
	private float dashLimit;

	/**
	 * Target fall speed used by the default-state force in update. dashLimit clamps that force to
	 * ±47 per unit mass.
	 */
	private float dashSpeed;
	/**
	 * Target speed against gravity during the short lift at the start of a jump.
	 */
	private float brakeForce;
	/**
	 * Once JUMPING has lasted longer than this many seconds (27 steps), reset stops treating the
	 * player as airborne.
	 */
	private float maxSkidTime;

	/**
	 * Jump timing windows in seconds, compared against airTimer / 60. Holding charge past
	 * minChargeTime + chargeTime (0.35 s) removes the extra jump force.
	 */
	private float chargeTime;

	private float minChargeTime;
	private float tapTime;

	public Vector2 position;

	/** 碰撞检测使用. */
	private float bodyTop;

	/**
	 * The four box edges are recomputed at the start of each update from position and size.
	 * canHangOn, canLatchFrom and canLatchBelow read them during contact callbacks.
	 */
	private float bodyBottom;
	/**
	 * Seconds that ropeReady must stay set while RUNNING before the player switches to HANGING.
	 */
	private float launchDelay;
	/**
	 * Sand brick recorded by the SAND contact. CHARGING reads its surfaceY and HANGING reads its
	 * anchor, so both states need it set.
	 */
	private SandBrickBody platform;
	/**
	 * Force of 9.8 × mass along +y, applied every update on top of the state force. resizeBody
	 * recomputes it only outside SWINGING and HANGING.
	 */
	private Vector2 gravity;
	/**
	 * Top of the last spring touched (spring y plus half its height). The SPRINGING force pushes
	 * toward one unit above it.
	 */
	private float bounceHeight;
	/**
	 * User data of the other body in the most recent beginContact.
	 */
	private UserData contactEntry;
	/**
	 * Distance of the player from ropeHook along the hook's angle. It is zeroed when attaching and
	 * grows by swingSpeed / 60 each swing step.
	 */
	private float ropeDistance;
	/**
	 * wantsGrab is dropped once grabTimer / 60 exceeds 0.067. That means grabTimer ≥ 5, so the
	 * request lasts about five counted steps.
	 */
	private float grabTimeout;
	/**
	 * Applied the same way to stateTimer. Without a contact, wasAirborne is cleared after about
	 * five non-running steps.
	 */
	private float idleTimeout;
	/**
	 * Seconds that springActive stays true after leaving a spring (48 steps).
	 */
	private float springTime;
	/**
	 * Downward speed set when landing on a spring top.
	 */
	private float bounceVelocity;

	/**
	 * Target hook speed per unit of input while swinging: 4 × 12 = 48.
	 */
	private float pullSpeed;

	/**
	 * Steering clamps for the hook: 20 × 16 = 320 at full input and 6 × 16 = 96 with no input,
	 * blended by |moveInput|.
	 */
	private float maxPullForce;
	private float maxPullDrag;
	/**
	 * Number of swing steps in which steering force is applied. strokeCount counts them.
	 */
	private float maxStrokes;
	/**
	 * Vertical speed of −0.4 used while HANGING, so the kinematic body sinks slowly.
	 */
	private float releaseVy;
	private float ropeSpeedScale;

	/**
	 * Added to an upward velocity on each CHARGING step while the player is still below the
	 * platform surface.
	 */
	private float stompVy;

	/**
	 * Upward speed given when a launch is requested from HANGING.
	 */
	private float flipVy;

	/**
	 * When set together with wantsGrab, update starts a jump. reset sets it whenever a supporting
	 * contact is found and clears it after idleTimeout without one.
	 */
	private boolean wasAirborne;

	/**
	 * Set by the IDLE/JUMPING edge nudge: skidding when no nudge direction is found, skidDone when
	 * one is. reset ends the airborne phase while skidding is set without skidDone.
	 */
	private boolean skidding;
	private boolean skidDone;
	/**
	 * Set in reset when the body passes a horizontal bound. update clears them after snapping x
	 * back inside.
	 */
	private boolean hitLeftWall;
	private boolean hitRightWall;
	private boolean onVine;
	/**
	 * Set when a new swing is touched in beginContact. reset consumes it by building the rope.
	 */
	private boolean onSwing;
	/**
	 * Set by a stomp. update consumes it by setting vertical speed to 12. While it is set,
	 * canLatchFrom and canLatchBelow return false.
	 */
	private boolean bounced;
	private SwingBody swingBody;
	private com.badlogic.gdx.physics.box2d.joints.WeldJoint swingJoint;
	/**
	 * Frame bodies touching on the left and right. When both are known, beginContact checks the
	 * gap between them against the player width.
	 */
	private Body leftFrame;
	private Body rightFrame;
	private float bodyLeft;
	private float bodyRight;

	/**
	 * Set to a cloud lift's body when leaving it while its reverse() is true. Cleared when leaving
	 * a static floor below the player's center.
	 */
	public Body grabbedBody;

	/**
	 * Horizontal input. Speed limits blend with |moveInput| and 1 − |moveInput|, so the blend
	 * expects values in [−1, 1].
	 */
	public float moveInput;

	/* for the swinging logic */
	public float swingSpeed;

	/**
	 * Body bottom recorded on entering HANGING. HANGING sets hurt and knockedBack once the top has
	 * sunk more than 0.5 below it.
	 */
	public float fallTopY;
	public float strokeCount;
	/**
	 * Both limits are π/4 (45°), set in initBody.
	 */
	float gravityAngleLimit;
	float upAngleLimit;
	public boolean inPipe;
	/**
	 * Hurt flags set by contacts and by HANGING. clearHurt and resetState clear them.
	 */
	public boolean hurt;
	public boolean knockedBack;
	/**
	 * SWINGING applies steering only while this is true.
	 */
	public boolean alive;
	public PipeSensorBody pipe;

	/**
	 * Zero friction is set on the fixture in initBody and after every resize, so horizontal motion
	 * is governed by the applied forces.
	 */
	private float initialFriction = 0.0f;
	/**
	 * When false, update, reset and beginContact do nothing, endContact does nothing, and
	 * postSolve skips contact tracking. preSolve runs regardless.
	 */
	public boolean controllable = true;

	public int state = State.IDLE;
	/**
	 * State as of the end of the previous update. update uses it to detect leaving JUMPING or
	 * going from RUNNING to IDLE. reset uses it to decide whether a landing shows smoke.
	 */
	private int lastState = State.IDLE;
	private Vector2 lastVelocity = new Vector2(0.0f, 0.0f);
	/**
	 * Steps spent JUMPING. It is capped at Integer.MAX_VALUE − 1 so the increment cannot overflow,
	 * and reset zeroes it when the airborne phase ends.
	 */
	private int airTimer = 0;
	/**
	 * Steps spent outside RUNNING. It is zeroed on every grounded reset, and a value above 10
	 * there triggers landing smoke.
	 */
	private int stateTimer = 0;
	private int grabTimer = 0;
	/**
	 * Seconds since springActive was set. When it exceeds springTime, springActive turns off.
	 */
	private float springTimer = 0.0f;
	public float pipeTimer = 0.0f;
	public float jumpHeight = 0.2f;

	/**
	 * Consumed in HANGING: it sets flipVy upward speed and switches to CHARGING.
	 */
	public boolean wantsLaunch = false;
	public boolean wantsGrab = false;
	/**
	 * Set by the spring top contact. The next update turns it into SPRINGING, unless a jump
	 * request wins first.
	 */
	private boolean springRequested = false;
	public boolean charging = false;
	/**
	 * While true, the early jump lift branch in update is skipped.
	 */
	private boolean springActive = false;
	/**
	 * Armed by a SAND contact. After launchDelay seconds of RUNNING, update turns it into HANGING.
	 */
	public boolean ropeReady = false;
	public float ropeTimer = 0.0f;
	/**
	 * Keeps the constructor's dimensions. The live collision box size is held in size.
	 */
	private final float width, height;

	private Vector2 ropeVelocity = new Vector2(0.0f, 0.0f);

	/**
	 * Lets the base class set up the body, then stores the requested width and height.
	 */
	public PlayerActor(final PhysicsWorld world, float startX, float startY, float width, float height) {
		super(world, startX, startY, width, height);
		this.width = width;
		this.height = height;
	}

	/**
	 * Builds a dynamic, fixed-rotation box with density 1 and this actor's user data. It then
	 * resizes the box to the small or tall player shape and assigns every tuning value.
	 */
	@Override
	public final void initBody(float x, float y, float width, float height) {
		// Named "max" and owned by this actor. ropeHook and ropeTip later reuse the same user data
		// object.
		UserData data = new UserData();
		data.name = "max";
		data.owner = this;
		userData = data;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		bodyDef.position.set(x, y);
		PolygonShape boxShape = new PolygonShape();
		boxShape.setAsBox(0.5f * width, 0.5f * height);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = boxShape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.3f;
		Body created = physicsWorld.world.createBody(bodyDef);
		created.setUserData(userData);
		created.createFixture(fixtureDef);
		created.setFixedRotation(true);
		// The fixture holds its own copy of the shape, so the temporary PolygonShape can be
		// disposed here.
		boxShape.dispose();
		body = created;
		// Computed from the mass of the constructor-sized box, before the resize below changes the
		// mass.
		gravity = new Vector2(0.0f, 9.8f * body.getMass());

		// Smaller collision box for the small character
		if (PlayerController.getInstance().isNormal()) {
			((PolygonShape) (body.getFixtureList().get(0).getShape())).setAsBox(0.6875f / 2f, 0.9375f / 2f);
			// Small form: a 0.6875 × 0.9375 box. The fixture's existing shape is edited in place
			// rather than replaced.
			size.set(0.6875f, 0.9375f);
			// Mass is recomputed from the new area at density 1, for example 0.6875 × 0.9375 ≈
			// 0.645.
			body.resetMassData();

		} else {
			((PolygonShape) (body.getFixtureList().get(0).getShape())).setAsBox(0.6875f / 2f, 1.625f / 2f);
			// Tall form: a 0.6875 × 1.625 box, about 1.117 in mass.
			size.set(0.6875f, 1.625f);
			body.resetMassData();
		}

		// The tracker is created after the final size is set.
		contacts = new ContactTracker(physicsWorld, this);
		moveInput = 0.0f;
		swingSpeed = 0.0f;
		body.getFixtureList().get(0).setFriction(initialFriction);
		walkSpeed = 10.0f;
		runSpeed = 16.0f;
		sprintSpeed = 40.0f;
		pushForce = 12.0f;
		maxRunSpeed = 20.0f;
		pushMinSpeed = 6.0f;
		dashSpeed = 68.0f;
		dashLimit = 47.0f;
		brakeForce = 16.0f;
		bounceVelocity = 12.0f;
		tapTime = 0.05f;
		minChargeTime = 0.15f;
		chargeTime = 0.2f;
		springTime = 0.8f;
		maxSkidTime = 0.45f;
		grabTimeout = 0.067f;
		idleTimeout = 0.067f;
		gravityAngleLimit = MathUtils.PI / 4.0f;
		upAngleLimit = MathUtils.PI / 4.0f;
		// Derived values: 4 × 12 = 48, 20 × 16 = 320 and 6 × 16 = 96.
		pullSpeed = 4.0f * pushForce;
		maxPullForce = maxRunSpeed * 16.0f;
		maxPullDrag = pushMinSpeed * 16.0f;
		maxStrokes = 120.0f;
		launchDelay = 0.2f;
		ropeSpeedScale = 1.0f;
		releaseVy = -0.4f;
		stompVy = -1.0f;
		flipVy = 8.0f;
		position = new Vector2();
		// Starts as the spawn position. endContact later overwrites it with the tile edge or body
		// position the player left from.
		position.set(body.getPosition());

	}

	/**
	 * Horizontal speed relative to the support. When a non-static contact is current, its getX()
	 * is subtracted; otherwise the raw body velocity is returned.
	 */
	@Override
	public final float getVelocityX() {
		if (contacts.getCurrent() == null || contacts.getCurrent().isStatic()) {
			return body.getLinearVelocity().x;
		}
		return body.getLinearVelocity().x - contacts.getCurrent().getX();
	}

	public final float getBodyVelocityX() {
		return body.getLinearVelocity().x;
	}

	/**
	 * On a moving support, returns whichever of the support's getX() and the body velocity lies
	 * further in the direction of motion. For example, body −2 with support −5 gives −5.
	 */
	public final float getEffectiveX() {
		if (contacts.getCurrent() == null || contacts.getCurrent().isStatic()) {
			return body.getLinearVelocity().x;
		}
		if (body.getLinearVelocity().x < 0.0f) {
			return Math.min(contacts.getCurrent().getX(), body.getLinearVelocity().x);
		}
		return Math.max(contacts.getCurrent().getX(), body.getLinearVelocity().x);
	}

	@Override
	public final float getVelocityY() {
		return body.getLinearVelocity().y;
	}

	/**
	 * True in RUNNING and in HANGING.
	 */
	public final boolean isGrabbing() {
		return state == State.RUNNING || state == State.HANGING;
	}

	/**
	 * True in JUMPING and in CHARGING.
	 */
	public final boolean isJumping() {
		return state == State.JUMPING || state == State.CHARGING;
	}

	public final boolean isIdle() {
		return state == State.IDLE;
	}

	/**
	 * One control step. It consumes jump and spring requests, caches the box edges and picks a
	 * base force by state. It adds a cancelling force on some transitions and applies that force
	 * plus the constant +y force. Then it computes and applies a second per-state force and snaps
	 * the body inside the bounds. As a result, two state forces act in a single step.
	 */
	@Override
	public final void update() {
		if (controllable) {
			// A pending grab while wasAirborne is set starts a jump and drops the current paddle
			// contact from the tracker.
			if (wantsGrab && wasAirborne) {
				state = State.JUMPING;
				wantsGrab = false;
				wasAirborne = false;
				contacts.removeCurrentPaddle();
			}
			else if (springRequested) {
				state = State.SPRINGING;
				springRequested = false;
				wasAirborne = false;
			}
			// Cached here so the contact callbacks that run after this step compare against the
			// current box.
			bodyLeft = body.getPosition().x - size.x * 0.5f;
			bodyRight = body.getPosition().x + size.x * 0.5f;
			bodyTop = body.getPosition().y + size.y * 0.5f;
			bodyBottom = body.getPosition().y - size.y * 0.5f;
			Vector2 force = new Vector2(0f, 0f);
			// CHARGING rises out of the sand. Once the center is more than half a height above
			// surfaceY, the body returns to dynamic with a fresh contact set and becomes JUMPING.
			// Below that height, each upward step adds stompVy (−1), and a stalled or falling body
			// drops back to HANGING.
			if (state == State.CHARGING) {
				if (body.getPosition().y > platform.surfaceY + size.y * 0.5f) {
					body.setType(BodyType.DynamicBody);
					body.resetMassData();
					contacts.clear();
					wasAirborne = true;
					wantsGrab = true;
					ropeTimer = 0.0f;
					ropeReady = false;
					state = State.JUMPING;
				} else {
					if (body.getLinearVelocity().y > 0f) {
						body.setLinearVelocity(body.getLinearVelocity().x,
								body.getLinearVelocity().y + stompVy);
					} else
						state = State.HANGING;

				}
			} else if (state == State.SWINGING) {
				// Swinging uses eight times the world gravity on the player body.
				force.set(0, 8 * physicsWorld.gravity.y * body.getMass());
			}
			else if (state == State.JUMPING) {
				// Steps converted to seconds, for example airTimer 9 → 0.15 s.
				float airTime = airTimer * (1 / 60f);
				// Held charge past 0.35 s gives no base force. Within 0.15 s, while charging or
				// for a tap of at most 0.05 s, and with no spring active, the body gets the lift
				// toward brakeForce against gravity. For example, airTimer 2 (0.033 s) lifts,
				// while airTimer 5 (0.083 s) without charging falls under 8× gravity.
				if (charging && airTime > minChargeTime + chargeTime) {
					force.set(0, 0);
				} else if (!(airTime > minChargeTime) && (charging || !(airTime > tapTime)) && !springActive) {
					force = computeSteer(new Vector2(-physicsWorld.gravity.x, -physicsWorld.gravity.y), brakeForce);
				} else {
					force.set(0, 8 * physicsWorld.gravity.y * body.getMass());
				}
			}
			// on the ground, press the player along the surface normal
			else if (state == State.RUNNING) {
				// Without a current contact the base force stays zero.
				float gravityY = Math.abs(physicsWorld.gravity.y);
				if (contacts.getCurrent() != null) {
					force = new Vector2(body.getMass() * gravityY * contacts.getCurrent().normal.x,
							gravityY * body.getMass() * contacts.getCurrent().normal.y);
				}
			}
			else if (state == State.SPRINGING) {
				// The push grows with the distance below one unit above the spring top. For
				// example, bounceHeight 2, y 1.5 and half height 0.47 give (2 + 1 − 1.5 + 0.47) ×
				// 200 = 394.
				force.set(0.0f, (bounceHeight + 1.0f - body.getPosition().y + size.y * 0.5f) * 200.0f);
			}
			// normal fall
			else {
				// IDLE, HANGING and other states drive the speed along gravity toward dashSpeed
				// 68, with the acceleration clamped to ±47.
				force = computeClampedForce(physicsWorld.gravity, dashSpeed, dashLimit);
			}
			// When leaving JUMPING, or going from RUNNING to IDLE, a steer force along gravity is
			// added. Its target is the non-negative perpendicularOffset of the velocity against
			// gravity.
			if (state != State.JUMPING && lastState == State.JUMPING
					|| state == State.IDLE && lastState == State.RUNNING) {
				float cancel = Math.max(0f, Geometry.perpendicularOffset(body.getLinearVelocity(), physicsWorld.gravity));
				force.add(computeSteer(physicsWorld.gravity, cancel));
			}

			// The base force and the constant +y force are applied now. The switch below computes
			// a separate force that is applied afterwards.
			body.applyForce(force, body.getWorldCenter(), true);
			body.applyForce(gravity, body.getWorldCenter(), true);

			// The stomp rebound overrides vertical speed with a fixed 12.
			if (this.bounced) {
				this.bounced = false;
				body.setLinearVelocity(this.body.getLinearVelocity().x, 12.0f);
			}

			// Second, per-state force. Note that force is reassigned here, not added to the base
			// force, which has already been applied.
			switch (state) {
				case State.RUNNING:
					if (contacts.getCurrent() != null) {
						// A wall contact has a normal of exactly ±1 in x. With input, the player
						// is pushed 11 units away from the normal's direction; without input, no
						// force.
						if (contacts.getCurrent().normal.x == -1f) {
							if (moveInput != 0) {
								force = new Vector2(11f, 0);
							} else {
								force = new Vector2(0f, 0f);
							}
						} else if (contacts.getCurrent().normal.x == 1f) {
							if (moveInput != 0) {
								force = new Vector2(-11f, 0);
							} else {
								force = new Vector2(0f, 0f);
							}
						} else {
							// Surface walking. The target is the support's getX() plus walkSpeed ×
							// input, minus the gravity-relative offset of the current velocity;
							// the normal term is multiplied by zero. Dividing by 1/60 turns the
							// speed difference into an acceleration, which is clamped to ±(16·|in|
							// + 40·(1 − |in|)), so ±16 at full input and ±40 with none. The result
							// is turned onto the surface normal.
							final ContactPoint tracker = contacts.getCurrent();
							Vector2 normal = tracker.normal;
							float walkVelocity = walkSpeed * moveInput;
							float nextVel = (tracker.getX() + walkVelocity - (Geometry.reverseOffset(body.getLinearVelocity(), normal) * 0.0f + Geometry.reverseOffset(body.getLinearVelocity(), physicsWorld.gravity) * 1.0f)) / (1 / 60f);
							// Steer force is limited by a current velocity
							float maxVelocity = runSpeed * Math.abs(moveInput) + sprintSpeed * (1.0f - Math.abs(moveInput));
							float clampedVel = Math.max(Math.min(nextVel, maxVelocity), -maxVelocity);
							force = Geometry.rotateBy(new Vector2(clampedVel * body.getMass(), 0), normal);
						}

						// remove the contact tracker point attached to the paddle if we've walked off it
						UserData contactData = (UserData) contacts.getCurrent().fixture.getBody().getUserData();
						boolean walkedOff = false;
						if (contactData != null && "paddle".equals(contactData.name)) {
							PaddleBody paddle = (PaddleBody) contactData.owner;
							float distance = Math.abs(body.getPosition().x - paddle.getX());
							walkedOff = distance > (paddle.getWidth() + size.x) * 0.5f;
						}
						if (walkedOff) {
							contacts.removeCurrentPaddle();
						}
					} else {
						force = new Vector2(0f, 0f);
					}
					// After launchDelay, a player standing on sand becomes kinematic, sinks at
					// releaseVy and enters HANGING. fallTopY records the bottom at that moment.
					if (ropeReady) {
						ropeTimer += (1 / 60f);
						if (ropeTimer > launchDelay) {
							fallTopY = getBottom();
							body.setType(BodyType.KinematicBody);
							body.resetMassData();
							body.setLinearVelocity(0, releaseVy);
							ropeReady = false;
							state = State.HANGING;
							wasAirborne = false;
						}
					}
					break;
				// Air and idle steering. The target is pushForce × input, with the clamp blended
				// from 20 at full input to 6 at none, and the result is oriented by the gravity
				// direction.
				case State.IDLE:
				case State.JUMPING:
					// Steer direction
					float nextVel = (pushForce * moveInput - Geometry.reverseOffset(body.getLinearVelocity(), physicsWorld.gravity)) / (1 / 60f);
					float maxVelocity = maxRunSpeed * Math.abs(moveInput) + pushMinSpeed * (1.0f - Math.abs(moveInput));
					float desiredVel = Math.max(Math.min(nextVel, maxVelocity), -maxVelocity);
					force = Geometry.rotateBy(new Vector2(desiredVel * body.getMass(), 0), physicsWorld.gravity);

					// nudge the player off a tile edge while standing still on it
					if (contacts.getCandidates().size > 0) {
						Vector2 lowestPos = new Vector2(0.0f, 0.0f);
						Vector2 highestPos = new Vector2(0.0f, 0.0f);
						ContactPoint leftTracker = null;
						ContactPoint rightTracker = null;

						for (ContactPoint tracker : contacts.getCandidates()) {
							if (lowestPos.x > tracker.lowPoint.x || lowestPos.x == 0.0f) {
								lowestPos.set(tracker.lowPoint);
								leftTracker = tracker;
							}

							if (highestPos.x < tracker.highPoint.x || highestPos.x == 0.0f) {
								highestPos.set(tracker.highPoint);
								rightTracker = tracker;
							}
						}

						// Tile-aligned edges: the left edge is floored. The right edge is floored
						// and then moved up when the fraction exceeds 0.5, for example 3.7 → 4.
						float leftEdge = MathUtils.floor(leftTracker.lowPoint.x);
						float rightEdge = MathUtils.floor(rightTracker.highPoint.x);
						if (rightEdge + 0.5f < rightTracker.highPoint.x) {
							rightEdge += 1;
						}

						float direction = 0.0f;

						// A nudge direction is chosen only when the body is almost stopped
						// horizontally (|vx| < 0.001) and one side's contact point lies at least
						// 0.2 beyond the center.
						if (Math.abs(body.getLinearVelocity().x) < 0.001f) {
							if (leftTracker.lowPoint.x == rightTracker.highPoint.x) {
								if (leftTracker.lowPoint.x > body.getPosition().x + 0.2f
										&& body.getPosition().x < leftTracker.fixture.getBody().getPosition().x
										&& leftTracker.lowPoint.x < (leftEdge + 0.2f)) {
									direction = -1f;
								} else if (rightTracker.highPoint.x + 0.2f < body.getPosition().x
										&& body.getPosition().x > rightTracker.fixture.getBody().getPosition().x
										&& rightTracker.highPoint.x > (rightEdge - 0.2f)) {
									direction = 1.0f;
								}
							} else if (MathUtils.floor(leftTracker.lowPoint.x) == leftTracker.lowPoint.x
									&& body.getPosition().x + 0.2f <= leftTracker.lowPoint.x) {
								direction = -1f;
							} else if (MathUtils.floor(rightTracker.highPoint.x) == rightTracker.highPoint.x
									&& rightTracker.highPoint.x + 0.2f <= body.getPosition().x) {
								direction = 1.0f;
							}
						}
						if (direction == 0.0f) {
							skidding = true;
						} else {
							skidDone = true;
						}
						// Drives horizontal speed toward direction × walkSpeed. With direction 0
						// this brakes the body toward zero.
						float slideVelocity = direction * walkSpeed;
						float nextSlideVel = (slideVelocity - Geometry.reverseOffset(body.getLinearVelocity(), physicsWorld.gravity)) / (1 / 60f);
						force.add(Geometry.rotateBy(new Vector2(nextSlideVel * body.getMass(), 0), physicsWorld.gravity));
					}
					break;
				case State.SWINGING:
					// Steering acts on ropeHook, not the player body. It is counted per step up to
					// maxStrokes, scaled by the hook's mass and halved.
					if (alive && strokeCount < maxStrokes) {
						strokeCount += 1.0f;

						// Steer direction
						nextVel = (pullSpeed * moveInput - Geometry.reverseOffset(ropeHook.getLinearVelocity(), physicsWorld.gravity)) / (1 / 60f);
						// Steer force is limited by a current velocity
						float currVel = maxPullForce * Math.abs(moveInput) + maxPullDrag * (1.0f - Math.abs(moveInput));
						desiredVel = Math.max(Math.min(nextVel, currVel), -currVel);
						force = Geometry.rotateBy(new Vector2(desiredVel * ropeHook.getMass(), 0), physicsWorld.gravity).scl(0.5f);
					} else {
						force = new Vector2(0f, 0f);
					}
					ropeHook.applyForce(force, ropeHook.getWorldCenter(), true);
					// Jumping off the swing. The joint is destroyed before the two bodies it could
					// be attached to. The player returns to a dynamic, solid, upright box and is
					// launched at ±15 horizontally and 8 vertically, with the side following the
					// sign of current vx.
					if (wantsGrab) {
						wasAirborne = true;
						wantsGrab = false;
						state = State.JUMPING;
						physicsWorld.world.destroyJoint(swingJoint);
						physicsWorld.world.destroyBody(ropeHook);
						physicsWorld.world.destroyBody(ropeTip);

						body.setType(BodyType.DynamicBody);
						// let the body collide again after being kinematic
						for (Fixture fixture : body.getFixtureList()) {
							fixture.setSensor(false);
						}
						body.setTransform(body.getPosition(), 0);
						body.setFixedRotation(true);
						if (body.getLinearVelocity().x >= 0)
						{
							// Make PlayerController jump on the right direction
							body.setLinearVelocity(15, 8);
							// Change the state of the main motion of PlayerController
							PlayerController
							.getInstance().motion = PlayerController.MotionState.JUMP_RIGHT;
						}
						else
						{
							body.setLinearVelocity(-15, 8);
							// Change the state of the main motion of PlayerController
							PlayerController
							.getInstance().motion = PlayerController.MotionState.JUMP_LEFT;
						}
					}
					break;
				case State.HANGING:
					// Sinking into the platform
					force = new Vector2(0, 0);

					// The platform's anchor x and y are used as its left and right x limits, inset
					// by half the player width.
					float leftmostPoint = platform.anchor.x + size.x * 0.5f;
					float rightmostPoint = platform.anchor.y - size.x * 0.5f;

					// Left or Right if the body is not on an edge
					if (body.getPosition().x > leftmostPoint && body.getPosition().x < rightmostPoint) {
						if (moveInput > 0) { // Right
							body.setLinearVelocity(1f, releaseVy);

						} else if (moveInput < 0) { // Left
							body.setLinearVelocity(-1f, releaseVy);
						} else {
							body.setLinearVelocity(0f, releaseVy);
						}
					} else {
						body.setLinearVelocity(0f, releaseVy);

						if (body.getPosition().x <= leftmostPoint) {
							body.setTransform(leftmostPoint + 0.05f, body.getPosition().y, 0);
						} else {
							body.setTransform(rightmostPoint - 0.05f, body.getPosition().y, 0);
						}

					}
					// Once the top sinks below y = 0, the body turns dynamic, falls at −8 and
					// becomes IDLE, and the controller's death tracker is given the current
					// position.
					if (body.getPosition().y + size.y * 0.5f < 0) {
						body.setType(BodyType.DynamicBody);
						body.resetMassData();
						body.setLinearVelocity(body.getLinearVelocity().x, -8);
						state = State.IDLE;
						PlayerController controller = PlayerController.getInstance();
						controller.deathTracker.update(controller.playerBody.position);
					}
					// A launch request takes priority over the sink-too-deep check in the same
					// step.
					if (wantsLaunch) {
						wantsLaunch = false;
						body.setLinearVelocity(0.0f, flipVy);
						state = State.CHARGING;
					} else if (getTop() + 0.5f < fallTopY) {
						hurt = true;
						knockedBack = true;
					}
					break;
				default:
					force = new Vector2(0, 0);
					break;
			}
			body.applyForce(force, body.getWorldCenter(), true);

			// Snaps back to 0.53 widths from the bound, for example 0.6875 × 0.53 ≈ 0.364,
			// slightly more than half a width.
			if (hitLeftWall) {

				body.setTransform(
						physicsWorld.groundBody.getPosition().x + size.x * 0.53f, 
						body.getPosition().y, 
						0);
				hitLeftWall = false;
			}

			if (hitRightWall) {

				body.setTransform(
						PlayerController.getInstance().rightBound 
						- size.x * 0.53f,
						body.getPosition().y, 
						0);
				hitRightWall = false;
			}

			if (inPipe) {
				pipeTimer += (1 / 60f);
			}

			// Saved last, so the next update sees this step's final state.
			lastState = state;
			lastVelocity.set(body.getLinearVelocity());
		}
	}

	/**
	 * Velocity steer with no force clamp. The infinite limit selects the unclamped branch of
	 * computeClampedForce.
	 */
	private Vector2 computeSteer(Vector2 incoming, float maxVelocity) {
		return computeClampedForce(incoming, maxVelocity, Float.POSITIVE_INFINITY);
	}

	/**
	 * Returns a force along incoming whose size drives the speed toward maxVelocity within one
	 * step. Worked example: target 68 with perpendicularOffset 10 gives (68 − 10) × 60 = 3480.
	 * That is clamped to 47 and scaled by mass, and for incoming (0, −9.8) it is rotated by −π/2
	 * to (0, −47·mass). A zero incoming vector leaves the force along +x.
	 */
	private Vector2 computeClampedForce(Vector2 incoming, float maxVelocity, float maxForce) {
		/* divides the difference between the desired speed and the actual speed with the time step
		 * to determine how much to accelerate or decelerate to produce the desired effect. */
		float nextVel = (maxVelocity - Geometry.perpendicularOffset(body.getLinearVelocity(), incoming)) / (1 / 60f);
		/* limits the acceleration */
		float limitedVel = maxForce < Float.POSITIVE_INFINITY ? 
				Math.max(Math.min(nextVel, maxForce), -1.0f * maxForce)
				: Math.max(Math.min(nextVel, Float.POSITIVE_INFINITY), Float.NEGATIVE_INFINITY);
		Vector2 desiredVel = new Vector2(limitedVel * body.getMass(), 0);
		if (incoming.len2() != 0) {
			desiredVel = new Vector2(desiredVel);
			desiredVel.rotateRad(MathUtils.atan2(incoming.y, incoming.x));
		}
		return desiredVel;
	}

	/**
	 * Per-step bookkeeping that does nothing during CHARGING. While SWINGING it only moves the
	 * player along the rope and checks for detaching. Otherwise it counts timers, settles the
	 * grounded state, flags the bounds and attaches to a touched swing.
	 */
	@Override
	public final void reset() {
		if (controllable && state != State.CHARGING) {
			if (state == State.SWINGING) {
				// The player is placed ropeDistance from the hook, opposite the hook's rotated +y
				// axis. For example, at angle 0 and distance 1 it sits 1 above the hook.
				ropeDistance += swingSpeed * (1 / 60f);
				body.setTransform(
						ropeHook.getPosition().x - ropeDistance * MathUtils.sin(ropeHook.getAngle()),
						ropeHook.getPosition().y + ropeDistance * MathUtils.cos(ropeHook.getAngle()),
						ropeHook.getAngle()
						);

				ropeTip.setTransform(body.getPosition(), body.getAngle());

				Vector2 fromAnchor = new Vector2(body.getPosition());
				// The player is released once farther than swing height + 1 + half body height
				// from the swing anchor. The teardown matches jumping off, except the state
				// becomes IDLE, and velocity is zeroed only after its sign has picked the jump
				// motion.
				if (fromAnchor.sub(swingBody.anchor).len() > swingBody.getHeight() + 1f + size.y * 0.5f) {
					// reset control
					wasAirborne = true;
					wantsGrab = false;
					state = State.IDLE;
					physicsWorld.world.destroyJoint(swingJoint);
					physicsWorld.world.destroyBody(ropeHook);
					physicsWorld.world.destroyBody(ropeTip);
					body.setType(BodyType.DynamicBody);
					// let the body collide again after being kinematic
					for (Fixture fixture : body.getFixtureList()) {
						fixture.setSensor(false);
					}
					body.setTransform(body.getPosition(), 0);
					body.setFixedRotation(true);
					if (body.getLinearVelocity().x >= 0)
					{
						// Change the state of the main motion of PlayerController
						PlayerController
						.getInstance().motion = PlayerController.MotionState.JUMP_RIGHT;
					}
					else
					{
						// Change the state of the main motion of PlayerController
						PlayerController
						.getInstance().motion = PlayerController.MotionState.JUMP_LEFT;
					}
					body.setLinearVelocity(0.0f, 0.0f);
				}

			} else {
				if (wantsGrab) {
					grabTimer++;
				}
				if (state == State.JUMPING) {
					// Counting stops one below the integer maximum, so a very long jump cannot
					// wrap negative.
					airTimer = Math.min(airTimer + 1, Integer.MAX_VALUE - 1);
				}
				if (springActive) {
					springTimer += (1 / 60f);
					if (springTimer > springTime) {
						springActive = false;
					}
				}
				if (state != State.RUNNING) {
					stateTimer = Math.min(stateTimer + 1, Integer.MAX_VALUE - 1);
				}
				if (wantsGrab) {
					float grabTime = grabTimer * (1 / 60f);
					if (grabTime > grabTimeout) {
						wantsGrab = false;
						grabTimer = 0;
					}
				}
				// JUMPING and SPRINGING count as airborne. JUMPING stops counting after
				// maxSkidTime (0.45 s), as does either state while skidding without skidDone;
				// ending the phase resets the skid flags and airTimer.
				boolean airborne = state == State.JUMPING || state == State.SPRINGING;
				if (airborne) {
					float airTime = airTimer * (1 / 60f);
					if (state == State.JUMPING && airTime > maxSkidTime) {
						airborne = false;
					} else if (skidding && !skidDone) {
						airborne = false;
					}
					if (!airborne) {
						skidDone = false;
						skidding = false;
						airTimer = 0; // reset air timer
					}
				}
				if (!airborne) {
					skidding = false;
					skidDone = false;
					// Without support the state falls back to IDLE, including a JUMPING state
					// whose airborne phase just ended. HANGING also passes through here, since it
					// is never airborne.
					if (contacts.getCurrent() == null) {
						state = State.IDLE;
						float stateTime = stateTimer * (1 / 60f);
						if (stateTime > idleTimeout) {
							wasAirborne = false;
						}
					} else {
						// landing after a fall
						if (lastState == State.IDLE && stateTimer > 10) {
							// activate the smoke effect when landing
							Animation smoke = NewAssetsManager.getInstance().getAnimation(AnimationPath.smoke);
							Animator smokeActor = new Animator(smoke, true, 1);
							smokeActor.setScale(0.3f, 0.3f);
							PlayerController playerController = PlayerController.getInstance();
							if (playerController.max != null)
							{
								Rectangle box = playerController.max.getRect();
								// Set the smoke effect position on the bottom of
								// the main character (Max)
								smokeActor.setPosition(
										box.x + box.width / 2f,
										box.y);
								// Make the smoke effect appear behind the main
								// character (Max)
								smokeActor.setZIndex(playerController.max.getZIndex() > 0 ? playerController.max.getZIndex() - 1 : 0);
								playerController.levelStage.addActor(smokeActor);
							}
						}
						// HANGING is kept while standing in sand. Any other grounded state becomes
						// RUNNING.
						if (state != State.HANGING) {
							state = State.RUNNING;
						}
						stateTimer = 0;
						wasAirborne = true;
						// Clearing swingBody lets a later touch of the same swing attach again,
						// since beginContact only reacts to a swing different from swingBody.
						swingBody = null;
					}
				}
				// The left bound is the ground body's x and the right bound is the controller's
				// rightBound, each inset by 0.53 widths. update performs the snap.
				if (body.getPosition().x < physicsWorld.groundBody.getPosition().x + size.x * 0.53f) {
					hitLeftWall = true;
				}

				if (body.getPosition().x > PlayerController.getInstance().rightBound
						- size.x * 0.53f) {
					hitRightWall = true;
				}

				// attach the player to the swing it just touched
				if (onSwing) {
					// The rope angle points from the swing anchor to the swing center. It is
					// nudged by atan2(1, 16) ≈ 0.0624 rad, against the direction of horizontal
					// travel.
					float angle = MathUtils.atan2(swingBody.getY() - swingBody.anchor.y,
							swingBody.getX() - swingBody.anchor.x);
					if (body.getLinearVelocity().x > 0) {
						angle -= MathUtils.atan2(1.0f, 16.0f);
					} else {
						angle += MathUtils.atan2(1.0f, 16.0f);
					}
					float distance = body.getPosition().sub(swingBody.getBody().getPosition()).len();
					float offsetY = MathUtils.sin(angle) * distance;
					float offsetX = distance * MathUtils.cos(angle);
					Vector2 newPos = new Vector2(swingBody.getBody().getPosition());
					newPos.x += offsetX;
					newPos.y += offsetY;
					ropeDistance = 0.0f;

					// The hook is a sensor box the size of the player. The tip is an identical
					// solid box with gravity scale 0.01. Both carry the player's user data.
					BodyDef ropeBodyDef = new BodyDef();
					ropeBodyDef.type = BodyDef.BodyType.DynamicBody;
					ropeBodyDef.position.set(newPos.x, newPos.y);
					ropeBodyDef.angle = swingBody.getBody().getAngle();
					PolygonShape shape = new PolygonShape();
					shape.setAsBox(size.x * 0.5f, size.y * 0.5f);
					FixtureDef fd = new FixtureDef();
					fd.shape = shape;
					fd.density = 1f;
					fd.friction = 0.3f;
					fd.isSensor = true;

					ropeHook = physicsWorld.world.createBody(ropeBodyDef);
					ropeHook.createFixture(fd);
					ropeHook.setFixedRotation(false);
					ropeHook.setUserData(userData);

					fd.isSensor = false;
					ropeTip = physicsWorld.world.createBody(ropeBodyDef);
					ropeTip.createFixture(fd);
					ropeTip.setFixedRotation(false);
					ropeTip.setGravityScale(0.01f);
					ropeTip.resetMassData();
					ropeTip.setUserData(userData);
					shape.dispose();

					// The kinematic, sensor-only player follows the rope via reset without
					// colliding. Rotation is allowed so it can take the hook's angle.
					body.setType(BodyType.KinematicBody);
					// prevent the body from colliding while swinging
					for (Fixture fixture : body.getFixtureList()) {
						fixture.setSensor(true);
					}
					body.resetMassData();
					// sync body position with the hook body
					body.setTransform(newPos, swingBody.getBody().getAngle());
					body.setFixedRotation(false);
					if (body.getLinearVelocity().x > 0)
					{
						// Make Actor Animator drawing to the right
						PlayerController
						.getInstance().motion = PlayerController.MotionState.SWIM_RIGHT;
					}
					else
					{
						PlayerController
						.getInstance().motion = PlayerController.MotionState.SWIM_LEFT;
					}

					// attach the hook body to the swing
					com.badlogic.gdx.physics.box2d.joints.WeldJointDef swingJointDef = new com.badlogic.gdx.physics.box2d.joints.WeldJointDef();
					swingJointDef.bodyB = ropeHook;
					swingJointDef.bodyA = swingBody.getBody();
					swingJointDef.localAnchorB.set(0f, 0f);
					swingJointDef.localAnchorA.set(offsetX, offsetY);
					swingJointDef.collideConnected = false;
					swingJointDef.dampingRatio = 0.2f;
					swingJointDef.frequencyHz = 20f;
					swingJoint = (com.badlogic.gdx.physics.box2d.joints.WeldJoint) physicsWorld.world.createJoint(swingJointDef);

					// Clearing onSwing makes the attach run once per swing contact.
					state = State.SWINGING;
					wasAirborne = false;
					onSwing = false;
				}
			}
		}
	}

	/** special reset to reset all variables excluding body pos/vel */
	public final void resetState() {
		// Clears timers, input flags, wall and hurt flags and tracked contacts, and returns to a
		// dynamic IDLE body. Position, velocity, size, springActive, ropeReady, wantsLaunch and
		// springRequested are left as they are.
		airTimer = 0;
		springTimer = 0.0f;
		stateTimer = 0;
		grabTimer = 0;
		wantsGrab = false;
		charging = false;
		skidding = false;
		skidDone = false;
		hitLeftWall = false;
		hitRightWall = false;
		inPipe = false;
		hurt = false;
		knockedBack = false;
		onVine = false;
		bounced = false;
		state = State.IDLE;
		lastState = State.IDLE;
		lastVelocity = new Vector2(0.0f, 0.0f);
		contacts.clear();
		body.setType(BodyType.DynamicBody);
		body.resetMassData();
	}

	@Override
	public final void beginContact(Contact contact) {
		if (controllable) {
			// The base call must run first: the rest reads fixtureA as the other body's fixture,
			// and reads swapped.
			super.beginContact(contact);
			contactEntry = (UserData) fixtureA.getBody().getUserData();
			if (contactEntry != null) {
        switch (contactEntry.type)
        {
        case ENEMY:
        {
          // The normal is negated unless swapped, so a stomp from above reads as normal.y == −1
          // for canHangOn. SHELL_ENEMY decides the flip with isFixtureA instead.
          Vector2 normal = contact.getWorldManifold().getNormal();
          if (!swapped) {
            normal.scl(-1f);
          }
          PlayerController controller = PlayerController.getInstance();
          SnakeEnemy snake = (SnakeEnemy)((UserData)fixtureA.getBody().getUserData()).owner;
          // An invincible player defeats the enemy and disables the contact. An already hurt
          // player gets no reaction. Otherwise a top hit is a stomp.
          if ((controller.isInvincible()) || (controller.isHurt()))
          {
            if (controller.isInvincible())
            {
              snake.attacking = true;
              contact.setEnabled(false);
            }
          }
          else if (canHangOn(snake, normal))
          {
            bounced = true;
            snake.dying = true;
          }
          break;
        }
        case SHELL_ENEMY:
          // Sensor fixtures of these enemies are ignored, so only their solid bodies react.
          if (!fixtureA.isSensor())
          {
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!isFixtureA(contact)) {
              normal.scl(-1f);
            }
            PlayerController controller = PlayerController.getInstance();
            SnailEnemy snail = (SnailEnemy)contactEntry.owner;
            if ((controller.isInvincible()) || (controller.isHurt()))
            {
              if (controller.isInvincible())
              {
                snail.loseWings();
                contact.setEnabled(false);
              }
            }
            else if (canHangOn(snail, normal))
            {
              bounced = true;
              snail.onStomped(body);
            }
          }
          break;
        case CLOUD_PIG:
        {
          Vector2 normal = contact.getWorldManifold().getNormal();
          if (!swapped) {
            normal.scl(-1f);
          }
          PlayerController controller = PlayerController.getInstance();
          CloudPigBody pig = (CloudPigBody)((UserData)fixtureA.getBody().getUserData()).owner;
          if ((controller.isInvincible()) || (controller.isHurt()))
          {
            if (controller.isInvincible())
            {
              // The pig only reacts while ready: a kick sound when invincible, a stomp sound
              // otherwise. The stomp bounce itself happens even when it is not ready.
              if (pig.ready)
              {
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                pig.hit = true;
              }
              contact.setEnabled(false);
            }
          }
          else if (canHangOn(pig, normal))
          {
            bounced = true;
            if (pig.ready)
            {
              SoundManager.getInstance().playSound("audio/stomp.wav", 1.0f);
              pig.hit = true;
            }
          }
          break;
        }
        case SPIDER:
          if (!fixtureA.isSensor())
          {
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!swapped) {
              normal.scl(-1f);
            }
            PlayerController controller = PlayerController.getInstance();
            SpiderBody spider = (SpiderBody)((UserData)fixtureA.getBody().getUserData()).owner;
            if ((controller.isInvincible()) || (controller.isHurt()))
            {
              if (controller.isInvincible())
              {
                // kicked guards the effect and sound so they happen once per spider.
                if (!spider.kicked)
                {
                  spider.kicked = true;
                  SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                }
                contact.setEnabled(false);
              }
            }
            else if (canHangOn(spider, normal))
            {
              bounced = true;
              if (!spider.kicked)
              {
                spider.kicked = true;
                SoundManager.getInstance().playSound("audio/stomp.wav", 1.0f);
              }
            }
          }
          break;
        case CANNON_BULLET:
        {
          // Dynamic sensor bullets are ignored.
          if ((fixtureA.isSensor()) && (fixtureA.getBody().getType() == BodyType.DynamicBody)) {
            break;
          }
          Vector2 normal = contact.getWorldManifold().getNormal();
          if (!swapped) {
            normal.scl(-1f);
          }
          PlayerController controller = PlayerController.getInstance();
          CannonBulletBody bullet = (CannonBulletBody)contactEntry.owner;
          if ((controller.isInvincible()) || (controller.isHurt()))
          {
            if (controller.isInvincible())
            {
              bullet.fired = true;
              SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
              contact.setEnabled(false);
            }
          }
          else if (canHangOn(bullet, normal))
          {
            bounced = true;
            bullet.hitCount = bullet.state;
            bullet.fired = true;
            SoundManager.getInstance().playSound("audio/stomp.wav", 1.0f);
          }
          break;
        }
        case SKELETON:
          if (!fixtureA.isSensor())
          {
            WorldManifold manifold = contact.getWorldManifold();
            Vector2 normal = manifold.getNormal();
            if (!swapped) {
              normal.scl(-1f);
            }
            PlayerController controller = PlayerController.getInstance();
            SkeletonEnemy skeleton = (SkeletonEnemy)contactEntry.owner;
            if ((controller.isInvincible()) || (controller.isHurt()))
            {
              if (controller.isInvincible())
              {
                skeleton.hitByWeapon = true;
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                contact.setEnabled(false);
              }
            }
            else
            {
              Vector2 center = contactCenter(manifold);
              boolean harmful = false;
              // It is a stomp when the player is not rising with the normal pointing straight
              // down. It also counts when the player is falling and the contact center is within
              // 0.1 of the player's bottom, at or above the skeleton's top, and within 0.51 widths
              // of its center, for example |dx| ≤ 0.51 for width 1.
              if (((body.getLinearVelocity().y <= 0.0f) && (normal.y == -1.0f)) || ((body.getLinearVelocity().y < 0.0f) && (center.y <= body.getPosition().y - size.y * 0.5f + 0.1f) && (center.y >= skeleton.getY() + skeleton.getHeight() * 0.5f) && (center.x - skeleton.getX() <= skeleton.getWidth() * 0.51f) && (center.x - skeleton.getX() >= skeleton.getWidth() * -0.51f)))
              {
                bounced = true;
                skeleton.lastState = skeleton.state;
                skeleton.hitByWeapon = true;
                SoundManager.getInstance().playSound("audio/stomp.wav", 1.0f);
              }
              else if (normal.x != 0.0f)
              {
                // Side contacts hurt only while the skeleton is patrolling or stunned. A normal
                // with positive y, meaning contact from below, always hurts.
                if ((skeleton.state == SkeletonEnemy.SkeletonState.PATROL) || (skeleton.state == SkeletonEnemy.SkeletonState.STUNNED)) {
                  harmful = true;
                }
                if (harmful) {
                  hurt = true;
                }
              }
              else if (normal.y > 0.0f)
              {
                hurt = true;
              }
            }
          }
          break;
        case SKULL:
          if (!fixtureA.isSensor())
          {
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!swapped) {
              normal.scl(-1f);
            }
            PlayerController controller = PlayerController.getInstance();
            SkullEnemy skull = (SkullEnemy)contactEntry.owner;
            if ((controller.isInvincible()) || (controller.isHurt()))
            {
              if (controller.isInvincible())
              {
                skull.hitRequested = true;
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                contact.setEnabled(false);
              }
            }
            else if (canHangOn(skull, normal))
            {
              bounced = true;
              skull.stomp();
            }
          }
          break;
        case TRAP:
          // Traps hurt with knockback unless the player is invincible, already hurt or dead.
          if ((!PlayerController.getInstance().isInvincible()) && (!PlayerController.getInstance().isHurt()) && (!PlayerController.getInstance().isDead()))
          {
            hurt = true;
            knockedBack = true;
          }
          break;
        case CACTUS_KING:
          if ((!PlayerController.getInstance().isInvincible()) && (!PlayerController.getInstance().isHurt()) && (!PlayerController.getInstance().isDead())) {
            hurt = true;
          }
          break;
        case HORNET:
        {
          HornetBody hornet = (HornetBody)contactEntry.owner;
          Vector2 normal = contact.getWorldManifold().getNormal();
          if (PlayerController.getInstance().isInvincible())
          {
            hornet.fallDown();
          }
          else if (!PlayerController.getInstance().isHurt())
          {
            boolean above = false;
            float top = hornet.getY() + hornet.getHeight() * 0.5f;
            // A player whose top is above the hornet's top is counted as on top: vertical speed is
            // zeroed and the hornet falls. Other contacts fall back to canHangOn, and otherwise
            // hurt the player.
            if (bodyTop > top)
            {
              body.setLinearVelocity(body.getLinearVelocity().x, 0.0f);
              above = true;
            }
            if ((above) || (canHangOn(hornet, normal)))
            {
              bounced = true;
              hornet.fallDown();
            }
            else
            {
              hurt = true;
            }
          }
          break;
        }
        case SPIDER_KING:
          // Invincibility is not checked here, only the hurt flag.
          if (!PlayerController.getInstance().isHurt()) {
            hurt = true;
          }
          break;
        case SWORD_FISH:
          if (PlayerController.getInstance().isInvincible())
          {
            SwordFishBody swordFish = (SwordFishBody)contactEntry.owner;
            swordFish.defeat();
          }
          else if (!PlayerController.getInstance().isHurt())
          {
            hurt = true;
          }
          break;
        case SPINE_WORM:
          if (PlayerController.getInstance().isInvincible())
          {
            SpineWormBody spineWorm = (SpineWormBody)contactEntry.owner;
            spineWorm.kicked = true;
            SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
          }
          else if (!PlayerController.getInstance().isHurt())
          {
            hurt = true;
          }
          break;
        case CACTUS:
        {
          if (PlayerController.getInstance().isInvincible())
          {
            CactusChain chain = (CactusChain)contactEntry.owner;
            if ((!chain.retreating) && (chain.bodies.size > 0))
            {
              chain.retreating = true;
              SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
            }
          }
          else if (!PlayerController.getInstance().isHurt())
          {
            hurt = true;
          }
          // Cactus contacts are disabled in every case. The chain only starts retreating if it is
          // not retreating already and still has bodies.
          contact.setEnabled(false);
          break;
        }
        case SCORPION:
          if (PlayerController.getInstance().isInvincible())
          {
            ScorpionBody scorpion = (ScorpionBody)contactEntry.owner;
            scorpion.kick();
          }
          else if (!PlayerController.getInstance().isHurt())
          {
            hurt = true;
          }
          break;
        case ENEMY_WEAPON:
          // Only an active weapon hurts. The contact is disabled either way.
          if (((contactEntry.owner instanceof EnemyWeaponBody)) && 
            (((EnemyWeaponBody)contactEntry.owner).isActive()))
          {
            if ((!PlayerController.getInstance().isInvincible()) && (!PlayerController.getInstance().isHurt())) {
              hurt = true;
            }
          }
          contact.setEnabled(false);
          break;
        case SAND:
          // Sand arms the rope timer once, unless already armed or HANGING, and records the brick
          // for CHARGING and HANGING.
          if ((!ropeReady) && (state != State.HANGING))
          {
            ropeTimer = 0.0f;
            ropeReady = true;
            platform = (SandBrickBody)contactEntry.owner;
          }
          break;
        case PIPE_SENSOR:
          pipeTimer = 0.0f;
          inPipe = true;
          pipe = (PipeSensorBody)((UserData)fixtureA.getBody().getUserData()).owner;
          break;
        case FRAME:
          if (!fixtureA.isSensor())
          {
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!swapped) {
              normal.scl(-1f);
            }
            // A +1 x normal records the frame on the right and −1 the frame on the left. Other
            // normals leave both untouched.
            if (normal.x == 1f)
            {
              rightFrame = fixtureA.getBody();
            }
            else if (normal.x == -1f)
            {
              leftFrame = fixtureA.getBody();
            }
            if ((leftFrame != null) && (rightFrame != null))
            {
              UserData leftData = (UserData)leftFrame.getUserData();
              UserData rightData = (UserData)rightFrame.getUserData();
              // The gap runs from the left frame's right edge to the right frame's left edge.
              // Owners that are neither platform type give −1. A gap no wider than the player
              // hurts, for example 3.6 − 3.0 = 0.6 ≤ 0.6875. Sliding platform contacts are
              // disabled.
              float leftX;
              if ((leftData.owner instanceof SlidingPlatform))
              {
                leftX = ((SlidingPlatform)leftData.owner).getRight();
                contact.setEnabled(false);
              }
              else
              {
                leftX = (leftData.owner instanceof SplittingPlatform) ? ((SplittingPlatform)leftData.owner).corners[2].x : -1.0f;
              }
              float rightX = -1.0f;
              if ((rightData.owner instanceof SlidingPlatform))
              {
                rightX = ((SlidingPlatform)rightData.owner).getLeft();
                contact.setEnabled(false);
              }
              else if ((rightData.owner instanceof SplittingPlatform))
              {
                rightX = ((SplittingPlatform)rightData.owner).corners[0].x;
              }
              float floorWidth = rightX - leftX;
              if ((floorWidth <= size.x) && (!PlayerController.getInstance().isInvincible()) && (!PlayerController.getInstance().isHurt())) {
                hurt = true;
              }
            }
          }
          break;
        case SPRING:
        {
          WorldManifold manifold = contact.getWorldManifold();
          Vector2 normal = manifold.getNormal();
          if (!swapped) {
            normal.scl(-1f);
          }
          SpringBody spring = (SpringBody)contactEntry.owner;
          Vector2 center = contactCenter(manifold);
          // A spring top hit requires a downward normal, a contact center above the spring's top
          // and within the spring's width. The contact is disabled, the body is pushed down at
          // bounceVelocity and SPRINGING is requested.
          if ((normal.y < 0.0f) && (center.y > spring.getY() + spring.getHeight() * 0.5f)
              && (center.x >= spring.getX() - spring.getWidth() * 0.5f) && (center.x <= spring.getX() + spring.getWidth() * 0.5f))
          {
            contact.setEnabled(false);
            body.setLinearVelocity(body.getLinearVelocity().x, -1.0f * bounceVelocity);
            float springY = spring.getY();
            bounceHeight = spring.getHeight() * 0.5f + springY;
            springRequested = true;
            SoundManager.getInstance().playSound("audio/bounce.mp3", 1.0f);
          }
          break;
        }
        case VINE:
          if ((!onVine) && (state == State.RUNNING))
          {
            onVine = true;
            vine = (VineBody)((UserData)fixtureA.getBody().getUserData()).owner;
          }
          break;
        case SWING:
          // Only a swing body different from the current swingBody triggers an attach.
          if ((swingBody == null) || (swingBody.getBody() != fixtureA.getBody()))
          {
            swingBody = (SwingBody)((UserData)fixtureA.getBody().getUserData()).owner;
            onSwing = true;
          }
          break;
        default:
          break;
        }
      }
		}
	}

	/**
	 * Handles the end of a contact. The other fixture is whichever one is not the player's.
	 * Leaving a spring while SPRINGING launches at 30 upward and starts the springActive window.
	 * The tracker entry is removed last, so the current-support check still sees this contact.
	 */
	@Override
	public final void endContact(Contact contact) {
		if (controllable) {
			Fixture other;
			boolean ownIsA = isFixtureA(contact);
			other = contact.getFixtureA();
			if (ownIsA) {
				other = contact.getFixtureB();
			}
			UserData otherData = (UserData)other.getBody().getUserData();
			if ((otherData != null) && ("pipe_sensor".equals(otherData.name)))
		      {
		        System.out.println("end pipe sensor");
		        pipeTimer = 0.0f;
		        inPipe = false;
		        pipe = null;
		      }
		      else if ((otherData != null) && ("spring".equals(otherData.name)))
		      {
		        if (state == State.SPRINGING)
		        {
		          wasAirborne = true;
		          state = State.JUMPING;
		          springTimer = 0.0f;
		          springActive = true;
		          body.setLinearVelocity(body.getLinearVelocity().x, 30.0f);
		        }
		      }
		      else if ((otherData != null) && ("vine".equals(otherData.name)) && (onVine))
		      {
		        onVine = false;
		        vine = null;
		      }
			else if ((otherData != null) && ("frame".equals(otherData.name))) {
				if (other.getBody() == leftFrame) {
					leftFrame = null;
				}
				else if (other.getBody() == rightFrame) {
					rightFrame = null;
				}
			}
			// Leaving the current support: for a static floor below the center, position records
			// the tile edge left from. For example, x 4.3 gives 4 when moving right and 5
			// otherwise.
			if ((contacts.getCurrent() != null) && (contacts.getCurrent().fixture == other))
			{
				if ((other.getBody().getType() == BodyType.StaticBody))
				{
					Vector2 currPos = contactCenter(contact.getWorldManifold());
					if (currPos.y < body.getPosition().y) {
						grabbedBody = null;
						// remember the tile edge the player left from
						if (body.getLinearVelocity().x > 0) {
							position.set(MathUtils.floor(currPos.x), body
									.getPosition().y);
						} else {
							position.set(
									MathUtils.floor(currPos.x + 1),
									body.getPosition().y );
						}

					}
				}
				else if (otherData.owner instanceof CloudLiftBody)
				{
					if (((CloudLiftBody)otherData.owner).reverse() == true)
					{
						grabbedBody = other.getBody();
						position.set(body.getPosition());
					}
				}
			}
			contacts.removeContact(contact);
		}
	}

	/**
	 * Runs even when not controllable. Most enemy contacts are disabled on every solve, and
	 * canLatchFrom or canLatchBelow decide whether a side or underside touch hurts.
	 */
	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
		UserData otherData = (UserData)fixtureA.getBody().getUserData();
		if (otherData != null)
	    {
	      switch (otherData.type)
	      {
	      case ENEMY:
	        contact.setEnabled(false);
	        if (canLatchFrom(fixtureA)) {
	          hurt = true;
	        }
	        break;
	      case SHELL_ENEMY:
	        contact.setEnabled(false);
	        if (canLatchFrom(fixtureA))
	        {
	          SnailEnemy snail = (SnailEnemy)otherData.owner;
	          // A walking snail hurts. A moving retreating shell hurts when the player stands
	          // still or moves toward it, since the velocity product is ≤ 0: shell 5 with player
	          // −2 gives −10 and hurts. Otherwise the shell is kicked.
	          boolean walking = snail.currentState == SnailEnemy.MoveState.WALKING;
	          if (walking) {
	            hurt = true;
	          }
	          else if ((snail.isRetreating()) && (snail.getVelocityX() != 0.0f) && (body.getLinearVelocity().x * snail.getVelocityX() <= 0.0f)) {
	            hurt = true;
	          } else {
	            snail.onKicked(body);
	          }
	        }
	        
	        break;
	      case CLOUD_PIG:
	        contact.setEnabled(false);
	        if (canLatchFrom(fixtureA)) {
	          hurt = true;
	        }
	        break;
	      case SPIDER:
	        contact.setEnabled(false);
	        if (canLatchBelow(fixtureA)) {
	          hurt = true;
	        }
	        break;
	      case CANNON_BULLET:
	        contact.setEnabled(false);
	        if (canLatchBelow(fixtureA)) {
	          hurt = true;
	        }
	        break;
	      case SKELETON:
	        contact.setEnabled(false);
	        break;
	      case SKULL:
	        contact.setEnabled(false);
	        if (canLatchFrom(fixtureA))
	        {
	          SkullEnemy skull = (SkullEnemy)otherData.owner;
	          // A moving skull hurts on the same velocity rule. A sleeping skull is sent off at
	          // speed 8 in the player's horizontal direction, with zero counting as left.
	          boolean moving = (skull.state == SkullEnemy.SkullState.WALK) || (skull.isRunning());
	          if ((moving) && (skull.getVelocityX() != 0.0f) && (body.getLinearVelocity().x * skull.getVelocityX() <= 0.0f)) {
	            hurt = true;
	          } else if (skull.state == SkullEnemy.SkullState.SLEEP) {
	            skull.stompRequested = true;
	            skull.lastState = skull.state;
	            skull.speed = 8.0f;
	            if (body.getLinearVelocity().x > 0.0f) {
	              skull.direction = 1.0f;
	            } else {
	              skull.direction = -1.0f;
	            }
	          }
	        }
	        break;
	      case HORNET: 
	      case SPIDER_KING: 
	      case SWORD_FISH: 
	      case SPINE_WORM: 
	      case CACTUS: 
	      case SCORPION: 
	      case ENEMY_WEAPON: 
	        contact.setEnabled(false);
	        break;
	      case SAND: 
	        // Disabled while HANGING so the kinematic body can sink through the sand. A spring is
	        // ignored the same way while SPRINGING.
	        if (state == State.HANGING) {
	          contact.setEnabled(false);
	        }
	        break;
	      case SPRING: 
	        if (state == State.SPRINGING) {
	          contact.setEnabled(false);
	        }
	        break;
	      default:
	        break;
	      }
	    }
	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {
		if (controllable) {
			// Tracks the contact. An IDLE player on a static support whose normal has no component
			// of magnitude 1 is stopped completely.
			contacts.addContact(contact);
			if ((state == State.IDLE) && (contacts.getCurrent() != null) && (Math.abs(contacts.getCurrent().normal.x) < 1.0f) && (Math.abs(contacts.getCurrent().normal.y) < 1.0f) && (contacts.getCurrent().isStatic()))
			{
				body.setLinearVelocity(0.0f, 0.0f);
			}
			if ((contacts.getCandidates().size > 0) && (contacts.getCurrent() != null))
			{
				UserData nearestData = (UserData)contacts.getNearest().fixture.getBody().getUserData();
				UserData currentData = (UserData)contacts.getCurrent().fixture.getBody().getUserData();
				// Crush check between platforms. The gap is the nearest sliding platform's bottom
				// minus the current support's top, where a splitting platform uses corners[0].y
				// and missing values are −1. A gap in (0, height] hurts, for example 5.5 − 4 = 1.5
				// ≤ 1.625.
				float nearestBottom = -1.0f;
				if ((nearestData != null) && ((nearestData.owner instanceof SlidingPlatform))) {
					nearestBottom = ((SlidingPlatform)nearestData.owner).getBottom();
				}
				float currentTop = -1.0f;
				if ((currentData != null) && ((currentData.owner instanceof SlidingPlatform))) {
					currentTop = ((SlidingPlatform)currentData.owner).getTop();
				}
				float floorHeight = nearestBottom - ((currentData != null) && (currentData.owner instanceof SplittingPlatform) ? ((SplittingPlatform)currentData.owner).corners[0].y : currentTop);
				if ((floorHeight > 0.0f) && (floorHeight <= size.y) && (!PlayerController.getInstance().isInvincible()) && (!PlayerController.getInstance().isHurt())) {
					hurt = true;
				}
			}
		}
		// Repeats the preSolve disabling after the base call, except that skull contacts are
		// re-enabled here.
		super.postSolve(contact, impulse);
		UserData otherData = (UserData)fixtureA.getBody().getUserData();
    if (otherData != null) {
      switch (otherData.type)
      {
      case ENEMY: 
        contact.setEnabled(false);
        break;
      case SHELL_ENEMY: 
        contact.setEnabled(false);
        break;
      case CLOUD_PIG: 
        contact.setEnabled(false);
        break;
      case SPIDER: 
        contact.setEnabled(false);
        break;
      case CANNON_BULLET: 
        contact.setEnabled(false);
        break;
      case SKELETON: 
        contact.setEnabled(false);
        break;
      case SKULL: 
        contact.setEnabled(true);
        break;
      case HORNET: 
      case SPIDER_KING: 
      case SWORD_FISH: 
      case SPINE_WORM: 
      case CACTUS: 
      case SCORPION: 
      case ENEMY_WEAPON: 
        contact.setEnabled(false);
        break;
      case SAND: 
        if (state == State.HANGING) {
          contact.setEnabled(false);
        }
        break;
      case SPRING: 
        if (state == State.SPRINGING) {
          contact.setEnabled(false);
        }
        break;
      default:
        break;
      }
    }
	}
	
	/** clear body hurt flags */
  public final void clearHurt() {
    hurt = false;
    knockedBack = false;
  }
	
	@Override
	public final Body getBody() {
		return body;
	}

	/** convert to Body.BodyType.KinematicBody keeping all states/flags */
	public final void freezeBody() {
		// Kinematic, not controllable, with velocity and every flag kept. isFrozen stays false
		// because the body is not static.
		controllable = false;
		body.setType(BodyType.KinematicBody);
	}
	
	/** convert to StaticBody - Freeze the player character */
  public final void freezeStatic() {
    // Set Controllable flag to false to prevent all actions performed by the player character
    controllable = false;
    // Stop the player character from moving or changing direction
    moveInput = 0.0F;
    // Inputs and velocity are zeroed before the switch to static, so nothing resumes on restore.
    swingSpeed = 0.0F;
    body.setLinearVelocity(0.0F, 0.0F);
    body.setType(BodyType.StaticBody);
    body.resetMassData();
  }
  
  /** true while the player character is frozen (freezeStatic) */
  public final boolean isFrozen() {
    // Reports only the static freeze, not freezeBody.
    return body.getType() == BodyType.StaticBody;
  }

  /** Unfreeze(Making it on controllable && Dynamic) the player character */
  public final void restoreDynamic() {
    // Set Controllable flag to True to allow all actions performed by the player character
    controllable = true;
    // Restores control and dynamic physics but leaves state, flags and velocity untouched.
    body.setType(BodyType.DynamicBody);
    body.resetMassData();
  }

	/**
	 * Death pop: gravity scale 3 and an upward impulse of 12 × mass, which is an instant +12
	 * speed. DEAD with control off, so update and reset stop acting.
	 */
	@Override
	public final void activate() {
		super.activate();

		controllable = false;
		body.setLinearVelocity(0f, 0f);
		body.setGravityScale(3.0f);
		body.resetMassData();
		// pop the player upward
		body.applyLinearImpulse(new Vector2(0.0f, 12.0f * body.getMass()), body.getWorldCenter(), true);
		state = State.DEAD;
	}

	/**
	 * Does nothing when the size is unchanged. Every branch shifts the body by half the height
	 * change to keep the bottom in place, for example 0.9375 → 1.625 moves it up 0.34375. Only the
	 * free branch recomputes the constant +y force from the new mass.
	 */
	private void resizeBody(float width, float height) {
		if ((width != size.x) || (height != size.y))
		{
			if ((state == State.SWINGING) || (state == State.HANGING))
			{
				if (state == State.SWINGING)
				{
					// While swinging, the body stays kinematic at the hook's angle, and ropeTip is
					// recreated at the new size with its original settings.
					Vector2 currentPosition = body.getPosition();
					Vector2 currentLinearVel = body.getLinearVelocity();
			
					// Resize the collision box of the character
					((PolygonShape) (body.getFixtureList().get(0).getShape())).setAsBox(width * 0.5f, height * 0.5f);
					body.setType(BodyDef.BodyType.KinematicBody);
					body.setTransform(currentPosition.x, currentPosition.y + (height - size.y) * 0.5f, ropeHook.getAngle());
					body.setLinearVelocity(currentLinearVel.x, currentLinearVel.y);
					body.getFixtureList().get(0).setFriction(initialFriction);
					body.resetMassData();
					size.set(width, height);
					physicsWorld.world.destroyBody(ropeTip);
					BodyDef ropeTipBodyDef = new BodyDef();
					ropeTipBodyDef.type = BodyDef.BodyType.DynamicBody;
					ropeTipBodyDef.position.set(body.getPosition());
					ropeTipBodyDef.angle = body.getAngle();
			
					PolygonShape shape = new PolygonShape();
					shape.setAsBox(size.x * 0.5f, size.y * 0.5f);
					FixtureDef fd = new FixtureDef();
					fd.shape = shape;
					fd.density = 1f;
					fd.friction = 0.3f;
					fd.isSensor = false;
					ropeTip = physicsWorld.world.createBody(ropeTipBodyDef);
					ropeTip.createFixture(fd);
					ropeTip.setFixedRotation(false);
					ropeTip.setGravityScale(0.01f);
					ropeTip.resetMassData();
					ropeTip.setUserData(userData);
					shape.dispose();
				}
				else if (state == State.HANGING)
				{
					Vector2 currentPosition = body.getPosition();
					Vector2 currentLinearVel = body.getLinearVelocity();
			
					// Resize the collision box of the character
					((PolygonShape) (body.getFixtureList().get(0).getShape())).setAsBox(width * 0.5f, height * 0.5f);
					body.setType(BodyDef.BodyType.KinematicBody);
					body.setTransform(currentPosition.x, currentPosition.y + (height - size.y) * 0.5f, 0);
					body.setLinearVelocity(currentLinearVel.x, currentLinearVel.y);
					body.getFixtureList().get(0).setFriction(initialFriction);
					body.resetMassData();
			
					size.set(width, height);
				}
			}
			else
			{
				Vector2 currentPosition = body.getPosition();
				Vector2 currentLinearVel = body.getLinearVelocity();

				// Resize the collision box of the character
				((PolygonShape) (body.getFixtureList().get(0).getShape())).setAsBox(width * 0.5f, height * 0.5f);
				body.setTransform(currentPosition.x, currentPosition.y + (height - size.y) * 0.5f, 0);
				body.setLinearVelocity(currentLinearVel.x, currentLinearVel.y);
				body.getFixtureList().get(0).setFriction(initialFriction);
			
				// The body turns kinematic while a next level is pending.
				if (PlayerController.getInstance().nextLevelName != null)
					body.setType(BodyDef.BodyType.KinematicBody);
				body.resetMassData();
				
				gravity.set(0.0f, 9.8f * body.getMass());
				size.set(width, height);
			}
		}
	}

	public final void standSize() {
		resizeBody(0.6875f, 1.625f);
	}
	
	public final void crouchSize() {
		resizeBody(0.6875f, 0.9375f);
	}

	public final void lowerHeight() {

		// Only shrinks from the exact standing size to 0.975. raiseHeight only reverses that exact
		// shape, which relies on these literals being assigned unchanged.
		if (size.x == 0.6875f && size.y == 1.625f) {
			resizeBody(size.x, 0.975f);
		}
	}

	public final void raiseHeight() {

		if (size.x == 0.6875f && size.y == 0.975f) {

			resizeBody(size.x, 1.625f);
		}
	}

	public final void attachToVine() {
		// Climbing is JUMPING on a kinematic body centered on the vine's x, rising at 2, with the
		// tracked contacts cleared. vine must be set.
		state = State.JUMPING;
		body.setType(BodyType.KinematicBody);
		body.resetMassData();
		body.setTransform(vine.getX(), body.getPosition().y, 0.0f);
		body.setLinearVelocity(0.0f, 2.0f);
		contacts.clear();
	}

	public final void detachVine() {
		// The state is not changed, so it stays as attachToVine left it.
		restoreDynamic();
		vine = null;
	}
	
	public final void setPosition(Vector2 position) {
		body.setTransform(position.x, position.y, 0.0f);
	}
	
	public final void setGravityScale(float gravityScale) {
		body.setGravityScale(gravityScale);
		body.resetMassData();
	}

	public final void setLinearVelocity(Vector2 velocity) {
		body.setLinearVelocity(velocity);
	}

	/**
	 * True when the normal points straight down, or when the player is falling with its top at or
	 * above the enemy's top (enemy y 2, height 1 → 2.5). On true it also zeroes the player's
	 * vertical speed.
	 */
	private boolean canHangOn(BaseBody actor, Vector2 normal) {
		float enemyTop = actor.getY() + actor.getHeight() * 0.5f;
		boolean onTop = false;
		if ((normal.y == -1f) || ((body.getLinearVelocity().y < 0.0f) && (bodyTop >= enemyTop)))
		{
			onTop = true;
			body.setLinearVelocity(body.getLinearVelocity().x, 0.0f);
		}
		return onTop;
	}
	
	/**
	 * True for a non-sensor enemy when the player is controllable, not hurt or bounced, and not
	 * falling. The player's bottom must be below the enemy's bottom + 0.1, and one side edge must
	 * lie within the enemy's width inset 0.3 on each side, for example (4.8, 5.2) for x 5 and
	 * width 1.
	 */
	private boolean canLatchFrom(Fixture enemyFixture) {
		if ((!enemyFixture.isSensor()) && (PlayerController.getInstance().canControlPlayer())) {
			BaseBody enemy = (BaseBody)((UserData)enemyFixture.getBody().getUserData()).owner;
			float enemyLeft = enemy.getX() - enemy.getWidth() * 0.5f + 0.3f;
			float enemyRight = enemy.getX() + enemy.getWidth() * 0.5f - 0.3f;
			float enemyBottom = enemy.getY() - enemy.getHeight() * 0.5f + 0.1f;
			boolean latched = ((!hurt) && (!bounced) && (body.getLinearVelocity().y >= 0.0f) && 
					     (bodyBottom < enemyBottom) && 
					     (((bodyLeft > enemyLeft) && (bodyLeft < enemyRight)) || 
					     ((bodyRight > enemyLeft) && (bodyRight < enemyRight))));
			if (latched) {
				return true;
			}
		}
		return false;
	}
	
  /**
   * Same as canLatchFrom, but compares the bottom against the enemy's center y and has no velocity
   * condition.
   */
  private boolean canLatchBelow(Fixture enemyFixture) {
    if ((!enemyFixture.isSensor()) && (PlayerController.getInstance().canControlPlayer()))
    {
      BaseBody enemy = (BaseBody)((UserData)enemyFixture.getBody().getUserData()).owner;
      float enemyLeft = enemy.getX() - enemy.getWidth() * 0.5f + 0.3f;
      float enemyRight = enemy.getX() + enemy.getWidth() * 0.5f - 0.3f;
      float enemyTop = enemy.getY();
      boolean latched = (!hurt) && (!bounced) && (bodyBottom < enemyTop) && 
        (((bodyLeft > enemyLeft) && (bodyLeft < enemyRight)) || ((bodyRight > enemyLeft) && (bodyRight < enemyRight)));
      if (latched) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Integer state constants 1 to 8, used in switch statements.
   */
  public static final class State {

		public static final int RUNNING = 1;

		public static final int IDLE = 2;

		public static final int JUMPING = 3;		

		public static final int SPRINGING = 4;		

		public static final int DEAD = 5;		
		
		public static final int SWINGING = 6;		

		public static final int HANGING = 7;
		
		public static final int CHARGING = 8;	

		private static final int[] VALUES = {RUNNING, IDLE, JUMPING, SPRINGING, DEAD, SWINGING, HANGING, CHARGING};

		public static int[] values() {
			// A copy is returned, so callers cannot alter the shared array.
			return VALUES.clone();
		}

		protected State() {}

	}
	
}
