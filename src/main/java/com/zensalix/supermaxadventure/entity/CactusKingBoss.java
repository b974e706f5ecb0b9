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
    private Array<Float> angles;
    private Body grabbedBody;
    private Body footBody;
    private boolean hitLatched = false;

    public int state = State.IDLE;
    public CactusKing king;
    private float rightBound;
    private float leftBound;
    private float waitTime;
    private float elapsed = 0;

    public CactusKingBoss(PhysicsWorld world, float posX, float posY, float width, float height) {
        super(world, posX, posY, width, height);
    }

    @Override
    protected void initBody(float posX, float posY, float width, float height) {

        UserData userData = new UserData();
        userData.type = UserData.UserDataType.CACTUS;
        userData.name = "cactus";
        userData.owner = this;
        this.userData = userData;

        segments = new Array<Body>();
        anchors = new Array<Body>();
        angles = new Array<Float>();

        BodyDef def = new BodyDef();
        def.a = BodyDef.BodyType.KinematicBody;
        def.b.a(posX, posY);
        def.c = 0.0f;

        final PolygonShape shape = new PolygonShape();
        shape.a(0.5f, 0.5f);

        final FixtureDef fd = new FixtureDef();
        fd.a = shape;
        fd.d = 1.0f;
        fd.b = 0.0f;
        fd.e = false;

        body = physicsWorld.world.a(def);
        body.a(fd);
        body.d = userData;
        body.a(true);

        anchors.a(body);
        segments.a(body);
        angles.a((float) Math.PI / 6);

        for (int i = 1; i < height - 1; i++) {
            def.b.a(posX, posY + 1 * i);
            final Body b = physicsWorld.world.a(def);
            b.a(fd);
            b.d = userData;
            b.a(true);
            b.h();

            segments.a(b);
            anchors.a(b);

            if (i % 2 == 0) {
                angles.a((float) Math.PI / 6);
            } else {
                angles.a((float) -Math.PI / 6);
            }
        }

        if (((height - 1) % 2) == 0) {
            angles.a((float) Math.PI / 6);
        } else {
            angles.a((float) -Math.PI / 6);
        }

        def.b.a(posX, 1 * (height - 2) + posY + 1);
        footBody = physicsWorld.world.a(def);
        footBody.a(fd);
        footBody.d = userData;
        footBody.a(true);
        footBody.h();

        segments.a(footBody);
        anchors.a(footBody);

        this.savedVelocity.a(-3, 0);

        swingSegments(0);

        shape.c();

        this.size.a(1, 1);

        active = true;
    }

    @Override
    public void update() {

        if (state == State.IDLE || state == State.ALERT) {
            // one fixed 60 Hz time step
            elapsed += 0.016666668f;

            if (segments.b > 0) {
                if (segments.a(0).b().d < rightBound) {
                    PlayerController.getInstance().startEarthquake();
                    king.shakeFloor();
                    slideSegments(rightBound);

                    if (state == State.ALERT) {
                        savedVelocity.a(7, 0);
                    } else {
                        savedVelocity.a(3, 0);
                    }
                } else if (segments.a(0).b().d > leftBound) {
                    PlayerController.getInstance().startEarthquake();
                    king.shakeFloor();
                    slideSegments(leftBound);

                    if (state == State.ALERT) {
                        savedVelocity.a(-7, 0);
                    } else {
                        savedVelocity.a(-3, 0);
                    }
                } else if (state == State.IDLE && PlayerController.getInstance().playerBody.getY() < footBody.b().e + 1) {
                    state = State.ALERT;

                    if (savedVelocity.d < 0) {
                        savedVelocity.a(-7, 0);
                    } else {
                        savedVelocity.a(7, 0);
                    }
                } else if (state == State.ALERT && PlayerController.getInstance().playerBody.getY() >= footBody.b().e + 1) {
                    state = State.IDLE;

                    if (savedVelocity.d < 0) {
                        savedVelocity.a(-3, 0);
                    } else {
                        savedVelocity.a(3, 0);
                    }
                }

                // degrees to radians
                swingSegments(0.017453292f * elapsed * 1000);
            }
        } else if (state == State.STUNNED) {
            if (hitLatched) {
                hitLatched = false;

                grabbedBody.a(BodyType.DynamicBody);
                grabbedBody.b(3);
                grabbedBody.h();

                for (final Fixture fixture : grabbedBody.b) {
                    fixture.a(true);
                }

                if (PlayerController.getInstance().playerBody.getX() < body.b().d) {
                    grabbedBody.a(4, 10);
                } else {
                    grabbedBody.a(-4, 10);
                }

                System.out.println("remove body : " + segments.b(grabbedBody, true) + " size: " + segments.b);

                waitTime = 0;
                savedVelocity.a(0, 0);

                if (segments.b > 1) {
                    for (int i = segments.b(grabbedBody, true) + 1; i < segments.b; i++) {
                        segments.a(i).a(BodyType.DynamicBody);
                        segments.a(i).b(3);
                        segments.a(i).h();

                        for (final Fixture fixture : segments.a(i).b) {
                            fixture.a(false);
                        }
                    }

                    segments.c(grabbedBody, true);

                    if (grabbedBody == body) {
                        if (segments.b > 0) {
                            System.out.println("remove foot body");
                            body = segments.a(0);
                        }
                    }
                } else {
                    king.requestDefeat();
                    state = State.DEFEATED;
                }
            } else {
                waitTime += 0.016666668f;

                if (waitTime > 1) {
                    System.out.println("relink body waitTime: " + waitTime);

                    for (int i = 0; i < segments.b; i++) {
                        segments.a(i).a(BodyType.KinematicBody);
                        segments.a(i).h();
                        segments.a(i).a(0, -5);
                    }

                    elapsed = 0;
                    state = State.RAISING;
                    king.generateSmoke();
                }
            }
        } else if (state == State.RAISING) {
            elapsed += 0.016666668f;

            swingSegments(0.017453292f * elapsed * 1000);

            if (footBody.b().e < -3) {
                for (final Body b : segments) {
                    b.a(0, 0);
                }

                state = State.DROPPING;
                waitTime = 0;
            }
        } else if (state == State.DROPPING) {
            waitTime += 0.016666668f;

            if (waitTime > 1) {
                PlayerController.getInstance().startEarthquake();

                king.shakeFloor();

                for (final Body segment : segments) {
                    segment.a(PlayerController.getInstance().playerBody.getX(), segment.b().e, 0);
                    segment.a(0, 5);
                }

                state = State.LANDING;
                elapsed = 0;
                king.generateSmoke();
            }
        } else if (state == State.LANDING) {

            elapsed += 0.016666668f;
            swingSegments(0.017453292f * elapsed * 1000);

            if (segments.a(0).b().e > 3) {
                for (int i = 0; i < segments.b; i++) {
                    segments.a(i).a(segments.a(i).b().d, 3.5f + i * 1.0f, 0);
                    segments.a(i).a(0, 0);
                }

                if (PlayerController.getInstance().playerBody.getX() > body.b().d) {
                    savedVelocity.a(3, 0);
                } else {
                    savedVelocity.a(-3, 0);
                }

                state = State.IDLE;
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        UserData otherUserData = (UserData) fixtureA.a.d;

        if (otherUserData != null) {
            if ("max".equals(otherUserData.name)) {
                contact.a(false);
            } else if ("weapon".equals(otherUserData.name)) {
                grab(fixtureB);
            } else if ("skull".equals(otherUserData.name)) {
                if (((SkullEnemy) otherUserData.owner).isRunning()) {
                    grab(fixtureB);
                } else {
                    contact.a(false);
                }
            } else if ("frame".equals(otherUserData.name)) {

                if (fixtureB.a.j() == BodyType.DynamicBody) {
                    if (fixtureB.a.b().e > 3.5f) {
                        contact.a(false);
                    }
                }
            }
        }
    }

    @Override
    public void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.d manifold) {
        super.postSolve(contact, manifold);

        UserData otherUserData = (UserData) fixtureA.a.d;
        if (otherUserData != null) {
            if (!fixtureA.c()) {
                if ("max".equals(otherUserData.name)) {
                    contact.a(false);
                } else if ("frame".equals(otherUserData.name)) {

                    if (fixtureB.a.j() == BodyType.DynamicBody) {
                        if (fixtureB.a.b().e > 3.5f) {
                            contact.a(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.j oldManifold) {
        super.preSolve(contact, oldManifold);

        UserData otherUserData = (UserData) fixtureA.a.d;
        if (otherUserData != null) {
            if (!fixtureA.c()) {
                if ("max".equals(otherUserData.name)) {
                    contact.a(false);
                } else if ("frame".equals(otherUserData.name)) {
                    if (fixtureB.a.j() == BodyType.DynamicBody) {
                        if (fixtureB.a.b().e > 3.5f) {
                            contact.a(false);
                        }
                    }
                }
            }
        }
    }

    public Vector2 getSegmentPosition(int i) {
        return anchors.a(i).b();
    }

    public void setBounds(float leftBound) {
        this.rightBound = 1.2f + 0.5f * size.d;
        this.leftBound = leftBound - 0.5f * size.d;
    }

    @Override
    public void onHit() {
        for (int i = 0; i < segments.b; i++) {
            segments.a(i).a(BodyType.StaticBody);
            segments.a(i).h();
        }
    }

    @Override
    public void dispose() {
        for (int i = 0; i < segments.b; i++) {
            segments.a(i).a(BodyType.KinematicBody);
            segments.a(i).h();

            if (state == State.RAISING) {
                segments.a(i).a(0, -5);
            } else if (state == State.LANDING) {
                segments.a(i).a(0, 5);
            } else if (state == State.DEFEATED) {
                grabbedBody.a(BodyType.DynamicBody);
                grabbedBody.b(3);
                grabbedBody.h();
            }
        }
    }

    public void grab(Fixture fixture) {

        if (!hitLatched && state == State.ALERT || state == State.IDLE) {
            hitLatched = true;

            for (int i = 0; i < segments.b; i++) {
                segments.a(i).a(0, 0);
            }
            savedVelocity.a(0, 0);

            if (fixture.a == footBody && segments.b >= 2) {
                grabbedBody = segments.a(segments.b - 2);
            } else {
                grabbedBody = fixture.a;
            }

            state = State.STUNNED;
        }
    }

    // sway each segment sideways around the current velocity, by its own phase
    private void swingSegments(float t1) {
        for (int i = 0; i < segments.b; i++) {

            segments.a(i).a(savedVelocity.d + MathUtils.a(angles.a(i) + t1) * 1.5f, segments.a(i).e().e);
        }
    }

    private void slideSegments(float posX) {
        for (int i = 0; i < segments.b; i++) {
            segments.a(i).a(posX, segments.a(i).b().e, 0);
        }
    }

    public boolean isSmashing() {
        return state == State.RAISING || state == State.LANDING;
    }
}
