/*
 * Drives a boss built from a column of one-unit kinematic boxes that sways and slides as one,
 * moved by set velocities rather than gravity. An int state machine run from update cycles through
 * IDLE or ALERT patrol, STUNNED after a hit, RAISING (sinking the column below the floor),
 * DROPPING (pausing, then moving it under the player) and LANDING (rising back into place), then
 * returns to IDLE. Hits arrive through contact callbacks as grab calls, which only record the box
 * and set STUNNED. update then knocks that box off, lets the boxes above it fall, and declares
 * defeat once a single box is left. The CactusKing actor receives the floor-shake, smoke and
 * defeat requests along the way.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.CactusKing;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class CactusKingBoss extends BaseBody {

    /**
     * Plain int codes for the boss states; update and unfreeze branch on these values.
     */
    public static final class State {
        public static final int IDLE;
        public static final int ALERT;
        public static final int STUNNED;
        public static final int RAISING;
        public static final int DROPPING;
        public static final int LANDING;
        public static final int DEFEATED;
        private static final int[] VALUES;

        static {
            IDLE = 1;
            ALERT = 2;
            STUNNED = 3;
            RAISING = 4;
            DROPPING = 5;
            LANDING = 6;
            DEFEATED = 7;
            VALUES = new int[]{IDLE, ALERT, STUNNED, RAISING, DROPPING, LANDING, DEFEATED};
        }

        protected State() {
        }
    }

    private Array<Body> segments;
    private Array<Body> anchors;
    /**
     * Sway phase offset for each segment, alternating +π/6 and -π/6 by index, so neighbouring
     * boxes swing out of step.
     */
    private Array<Float> angles;
    private Body grabbedBody;
    /**
     * Topmost box, created last at posY + height - 1. Its height drives the player alert check and
     * the end of RAISING.
     */
    private Body footBody;
    /**
     * True from an accepted grab until the next STUNNED update has processed it.
     */
    private boolean hitLatched = false;

    public int state = State.IDLE;
    public CactusKing king;
    private float rightBound;
    private float leftBound;
    private float waitTime;
    /**
     * Seconds fed into the sway phase; reset when RAISING and LANDING begin.
     */
    private float elapsed = 0;

    public CactusKingBoss(PhysicsWorld world, float posX, float posY, float width, float height) {
        super(world, posX, posY, width, height);
    }

    @Override
    protected void initBody(float posX, float posY, float width, float height) {

        UserData userData = new UserData();
        userData.type = UserData.UserDataType.CACTUS_KING;
        userData.name = "cactus";
        userData.owner = this;
        this.userData = userData;

        segments = new Array<Body>();
        anchors = new Array<Body>();
        angles = new Array<Float>();

        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(posX, posY);
        def.angle = 0.0f;

        final PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f, 0.5f);

        final FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.density = 1.0f;
        fd.friction = 0.0f;
        fd.isSensor = false;

        body = physicsWorld.world.createBody(def);
        body.createFixture(fd);
        body.setUserData(userData);
        body.setFixedRotation(true);

        anchors.add(body);
        segments.add(body);
        angles.add((float) Math.PI / 6);

        // Creates the middle boxes one unit apart. With height 5 they sit at posY to posY+3, and
        // the top box goes at posY+4, five boxes in all.
        for (int i = 1; i < height - 1; i++) {
            def.position.set(posX, posY + 1 * i);
            final Body b = physicsWorld.world.createBody(def);
            b.createFixture(fd);
            b.setUserData(userData);
            b.setFixedRotation(true);
            b.resetMassData();

            segments.add(b);
            anchors.add(b);

            if (i % 2 == 0) {
                angles.add((float) Math.PI / 6);
            } else {
                angles.add((float) -Math.PI / 6);
            }
        }

        // Gives the top box the angle its index parity calls for, keeping the alternation: with
        // height 5 it is index 4 and gets +π/6.
        if (((height - 1) % 2) == 0) {
            angles.add((float) Math.PI / 6);
        } else {
            angles.add((float) -Math.PI / 6);
        }

        def.position.set(posX, 1 * (height - 2) + posY + 1);
        footBody = physicsWorld.world.createBody(def);
        footBody.createFixture(fd);
        footBody.setUserData(userData);
        footBody.setFixedRotation(true);
        footBody.resetMassData();

        segments.add(footBody);
        anchors.add(footBody);

        // Starts patrolling left at speed 3.
        this.savedVelocity.set(-3, 0);

        // Applies the initial sideways velocities with phase 0 before the first update runs.
        swingSegments(0);

        shape.dispose();

        this.size.set(1, 1);

        active = true;
    }

    @Override
    public void update() {

        if (state == State.IDLE || state == State.ALERT) {
            // one fixed 60 Hz time step
            elapsed += physicsWorld.TIME_STEP;

            if (segments.size > 0) {
                // rightBound is the lower x limit here, as in setBounds. Reaching either limit
                // shakes the floor, teleports every box to that limit and reverses direction, at
                // speed 7 in ALERT and 3 otherwise.
                if (segments.get(0).getPosition().x < rightBound) {
                    PlayerController.getInstance().startEarthquake();
                    king.shakeFloor();
                    slideSegments(rightBound);

                    if (state == State.ALERT) {
                        savedVelocity.set(7, 0);
                    } else {
                        savedVelocity.set(3, 0);
                    }
                } else if (segments.get(0).getPosition().x > leftBound) {
                    PlayerController.getInstance().startEarthquake();
                    king.shakeFloor();
                    slideSegments(leftBound);

                    if (state == State.ALERT) {
                        savedVelocity.set(-7, 0);
                    } else {
                        savedVelocity.set(-3, 0);
                    }
                } else if (state == State.IDLE && PlayerController.getInstance().playerBody.getY() < footBody.getPosition().y + 1) {
                    state = State.ALERT;

                    if (savedVelocity.x < 0) {
                        savedVelocity.set(-7, 0);
                    } else {
                        savedVelocity.set(7, 0);
                    }
                } else if (state == State.ALERT && PlayerController.getInstance().playerBody.getY() >= footBody.getPosition().y + 1) {
                    state = State.IDLE;

                    if (savedVelocity.x < 0) {
                        savedVelocity.set(-3, 0);
                    } else {
                        savedVelocity.set(3, 0);
                    }
                }

                // degrees to radians
                swingSegments(MathUtils.degreesToRadians * elapsed * 1000);
            }
        } else if (state == State.STUNNED) {
            // First STUNNED update after a hit. The grabbed box becomes a falling sensor and is
            // flung up and away from the player: x +4 if the player is left of the base box, -4
            // otherwise.
            if (hitLatched) {
                hitLatched = false;

                grabbedBody.setType(BodyType.DynamicBody);
                grabbedBody.setGravityScale(3);
                grabbedBody.resetMassData();

                for (final Fixture fixture : grabbedBody.getFixtureList()) {
                    fixture.setSensor(true);
                }

                if (PlayerController.getInstance().playerBody.getX() < body.getPosition().x) {
                    grabbedBody.setLinearVelocity(4, 10);
                } else {
                    grabbedBody.setLinearVelocity(-4, 10);
                }

                System.out.println("remove body : " + segments.indexOf(grabbedBody, true) + " size: " + segments.size);

                waitTime = 0;
                savedVelocity.set(0, 0);

                // Boxes above the removed one turn dynamic and solid, so they drop onto what
                // remains; the column goes kinematic again once the wait below ends.
                if (segments.size > 1) {
                    for (int i = segments.indexOf(grabbedBody, true) + 1; i < segments.size; i++) {
                        segments.get(i).setType(BodyType.DynamicBody);
                        segments.get(i).setGravityScale(3);
                        segments.get(i).resetMassData();

                        for (final Fixture fixture : segments.get(i).getFixtureList()) {
                            fixture.setSensor(false);
                        }
                    }

                    segments.removeValue(grabbedBody, true);

                    // If the base box was hit, the next box becomes the base used for the
                    // player-side checks.
                    if (grabbedBody == body) {
                        if (segments.size > 0) {
                            System.out.println("remove foot body");
                            body = segments.get(0);
                        }
                    }
                } else {
                    king.requestDefeat();
                    state = State.DEFEATED;
                }
            } else {
                // After more than one second of waiting, all boxes turn kinematic again and start
                // sinking at 5 units per second.
                waitTime += physicsWorld.TIME_STEP;

                if (waitTime > 1) {
                    System.out.println("relink body waitTime: " + waitTime);

                    for (int i = 0; i < segments.size; i++) {
                        segments.get(i).setType(BodyType.KinematicBody);
                        segments.get(i).resetMassData();
                        segments.get(i).setLinearVelocity(0, -5);
                    }

                    elapsed = 0;
                    state = State.RAISING;
                    king.generateSmoke();
                }
            }
        } else if (state == State.RAISING) {
            elapsed += physicsWorld.TIME_STEP;

            swingSegments(MathUtils.degreesToRadians * elapsed * 1000);

            // The column counts as sunk once its top box passes y -3.
            if (footBody.getPosition().y < -3) {
                for (final Body b : segments) {
                    b.setLinearVelocity(0, 0);
                }

                state = State.DROPPING;
                waitTime = 0;
            }
        } else if (state == State.DROPPING) {
            waitTime += physicsWorld.TIME_STEP;

            // After another second, the column is moved under the player's x and starts rising at
            // 5 units per second, with a floor shake and smoke.
            if (waitTime > 1) {
                PlayerController.getInstance().startEarthquake();

                king.shakeFloor();

                for (final Body segment : segments) {
                    segment.setTransform(PlayerController.getInstance().playerBody.getX(), segment.getPosition().y, 0);
                    segment.setLinearVelocity(0, 5);
                }

                state = State.LANDING;
                elapsed = 0;
                king.generateSmoke();
            }
        } else if (state == State.LANDING) {

            elapsed += physicsWorld.TIME_STEP;
            swingSegments(MathUtils.degreesToRadians * elapsed * 1000);

            // Once the bottom box passes y 3, the boxes are snapped into a column with box i at
            // 3.5 + i, and patrol resumes toward the player at speed 3.
            if (segments.get(0).getPosition().y > 3) {
                for (int i = 0; i < segments.size; i++) {
                    segments.get(i).setTransform(segments.get(i).getPosition().x, 3.5f + i * 1.0f, 0);
                    segments.get(i).setLinearVelocity(0, 0);
                }

                if (PlayerController.getInstance().playerBody.getX() > body.getPosition().x) {
                    savedVelocity.set(3, 0);
                } else {
                    savedVelocity.set(-3, 0);
                }

                state = State.IDLE;
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        // The other body's tag is read from fixtureA, and fixtureB is treated as the boss box that
        // was touched.
        UserData otherUserData = (UserData) fixtureA.getBody().getUserData();

        if (otherUserData != null) {
            // The player passes through the boss bodies.
            if ("max".equals(otherUserData.name)) {
                contact.setEnabled(false);
            } else if ("weapon".equals(otherUserData.name)) {
                grab(fixtureB);
            } else if ("skull".equals(otherUserData.name)) {
                // A skull only counts as a hit while isRunning reports true; otherwise it passes
                // through.
                if (((SkullEnemy) otherUserData.owner).isRunning()) {
                    grab(fixtureB);
                } else {
                    contact.setEnabled(false);
                }
            } else if ("frame".equals(otherUserData.name)) {

                // A falling boss box above y 3.5, the resting height of the base box, passes
                // through bodies tagged frame.
                if (fixtureB.getBody().getType() == BodyType.DynamicBody) {
                    if (fixtureB.getBody().getPosition().y > 3.5f) {
                        contact.setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse manifold) {
        super.postSolve(contact, manifold);

        // Repeats the filtering while the contact persists, since Box2D re-enables each contact
        // before solving it; sensor fixtures on the other side are skipped.
        UserData otherUserData = (UserData) fixtureA.getBody().getUserData();
        if (otherUserData != null) {
            if (!fixtureA.isSensor()) {
                if ("max".equals(otherUserData.name)) {
                    contact.setEnabled(false);
                } else if ("frame".equals(otherUserData.name)) {

                    if (fixtureB.getBody().getType() == BodyType.DynamicBody) {
                        if (fixtureB.getBody().getPosition().y > 3.5f) {
                            contact.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold oldManifold) {
        super.preSolve(contact, oldManifold);

        UserData otherUserData = (UserData) fixtureA.getBody().getUserData();
        if (otherUserData != null) {
            if (!fixtureA.isSensor()) {
                if ("max".equals(otherUserData.name)) {
                    contact.setEnabled(false);
                } else if ("frame".equals(otherUserData.name)) {
                    if (fixtureB.getBody().getType() == BodyType.DynamicBody) {
                        if (fixtureB.getBody().getPosition().y > 3.5f) {
                            contact.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the anchors list, which keeps boxes after they leave segments, so detached boxes still
     * report their positions.
     */
    public Vector2 getSegmentPosition(int i) {
        return anchors.get(i).getPosition();
    }

    /**
     * The lower limit is fixed: with size.x of 1 it is 1.7. The argument gives the upper limit,
     * leftBound - 0.5.
     */
    public void setBounds(float leftBound) {
        this.rightBound = 1.2f + 0.5f * size.x;
        this.leftBound = leftBound - 0.5f * size.x;
    }

    /**
     * No velocities are saved here. unfreeze restores them from the state, and in patrol the sway
     * rewrites the x velocity on each update.
     */
    @Override
    public void freeze() {
        for (int i = 0; i < segments.size; i++) {
            segments.get(i).setType(BodyType.StaticBody);
            segments.get(i).resetMassData();
        }
    }

    @Override
    public void unfreeze() {
        for (int i = 0; i < segments.size; i++) {
            segments.get(i).setType(BodyType.KinematicBody);
            segments.get(i).resetMassData();

            // RAISING and LANDING need their vertical velocity restored, because update does not
            // set it again in those states.
            if (state == State.RAISING) {
                segments.get(i).setLinearVelocity(0, -5);
            } else if (state == State.LANDING) {
                segments.get(i).setLinearVelocity(0, 5);
            } else if (state == State.DEFEATED) {
                grabbedBody.setType(BodyType.DynamicBody);
                grabbedBody.setGravityScale(3);
                grabbedBody.resetMassData();
            }
        }
    }

    public void grab(Fixture fixture) {

        // && binds tighter than ||, so a hit is taken in ALERT only when the latch is clear, and
        // in IDLE always; all other states ignore hits.
        if (!hitLatched && state == State.ALERT || state == State.IDLE) {
            hitLatched = true;

            for (int i = 0; i < segments.size; i++) {
                segments.get(i).setLinearVelocity(0, 0);
            }
            savedVelocity.set(0, 0);

            // A hit on the top box removes the box just below it instead, so the top box stays on
            // while two or more boxes remain.
            if (fixture.getBody() == footBody && segments.size >= 2) {
                grabbedBody = segments.get(segments.size - 2);
            } else {
                grabbedBody = fixture.getBody();
            }

            state = State.STUNNED;
        }
    }

    // sway each segment sideways around the current velocity, by its own phase
    private void swingSegments(float phase) {
        for (int i = 0; i < segments.size; i++) {

            // Example: with savedVelocity.x at -3, the x velocity ranges from -4.5 to -1.5. The
            // phase grows by 1000 degrees per second of elapsed, so one full sway cycle takes 0.36
            // s.
            segments.get(i).setLinearVelocity(savedVelocity.x + MathUtils.sin(angles.get(i) + phase) * 1.5f, segments.get(i).getLinearVelocity().y);
        }
    }

    /**
     * Teleports every box horizontally and keeps its height, so the column stays aligned after a
     * bound is hit.
     */
    private void slideSegments(float posX) {
        for (int i = 0; i < segments.size; i++) {
            segments.get(i).setTransform(posX, segments.get(i).getPosition().y, 0);
        }
    }

    /**
     * True while the column is sinking below the floor or rising back up.
     */
    public boolean isSmashing() {
        return state == State.RAISING || state == State.LANDING;
    }
}
