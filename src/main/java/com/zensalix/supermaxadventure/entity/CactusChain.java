package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.Cactus;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class CactusChain extends BaseBody {

    Array<Body> bodies;

    private Array<Body> segments;
    private Array<com.badlogic.gdx.physics.box2d.joints.o> joints;
    private Body grabbedBody;
    private boolean grabPending = false;
    boolean retreating = false;

    public Cactus cactus;
    private float rightBound;
    private float leftBound;
    private Vector2 anchor;

    public CactusChain(PhysicsWorld world, float posX, float posY, float width, float height) {
        super(world, posX, posY, width, height);
    }

    @Override
    protected void initBody(float posX, float posY, float width, float height) {

        UserData userData = new UserData();
        userData.type = UserData.UserDataType.CACTUS;
        userData.name = "cactus";
        userData.owner = this;
        this.userData = userData;

        bodies = new Array<Body>();
        segments = new Array<Body>();
        joints = new Array<com.badlogic.gdx.physics.box2d.joints.o>();

        BodyDef def = new BodyDef();
        def.a = BodyDef.BodyType.DynamicBody;
        def.b.a(posX, posY);
        def.c = 0.0f;

        final PolygonShape shape = new PolygonShape();
        shape.a(0.5f, 0.5f);

        final FixtureDef fd = new FixtureDef();
        fd.a = shape;
        fd.d = 1.0f;
        fd.b = 0.0f;

        final Body body = physicsWorld.world.a(def);
        body.a(fd);
        body.d = userData;
        body.a(true);
        body.b(20);

        segments.a(body);
        bodies.a(body);

        this.body = body;

        for (int i = 1; i < height; i++) {
            def.b.a(posX, posY + 1 * i);
            final Body b = physicsWorld.world.a(def);
            b.a(fd);
            b.d = userData;
            b.a(true);
            b.b(20);
            b.h();
            bodies.a(b);
            segments.a(b);
        }

        shape.c();

        this.size.a(1, 1);

        // link segments
        linkSegments();

        // initial velocity
        this.savedVelocity.a(-2, 0);

        anchor = new Vector2(posX, posY);

        active = false;
    }

    private void linkSegments() {
        for (int i = 0; i < bodies.b - 1; i++) {
            com.badlogic.gdx.physics.box2d.joints.p jd = new com.badlogic.gdx.physics.box2d.joints.p();
            jd.b = bodies.a(i);
            jd.c = bodies.a(i + 1);
            jd.d = true;
            jd.g = 1f;
            jd.e.a(0, 0);
            jd.f.a(0, 0);

            final com.badlogic.gdx.physics.box2d.joints.o joint = (com.badlogic.gdx.physics.box2d.joints.o) this.physicsWorld.world.a(jd);
            joints.a(joint);
        }
    }

    private void unlinkSegments() {

        for (final com.badlogic.gdx.physics.box2d.joints.o joint : joints) {
            this.physicsWorld.world.a(joint);
        }

        if (joints.b > 0) {
            joints.b(0, joints.b - 1);
        }
    }

    @Override
    public void update() {

        if (active) {
            if (retreating) {
                unlinkSegments();

                for (int i = 0; i < bodies.b; i++) {
                    final Body segment = bodies.a(i);
                    segment.b(10 - i);
                    segment.a(0, 0);

                    for (final Fixture fixture : segment.b) {
                        fixture.a(true);
                    }
                }

                bodies.b(0, bodies.b - 1);
                retreating = false;
            } else if (grabPending) {
                grabPending = false;
                unlinkSegments();

                for (final Fixture fixture : grabbedBody.b) {
                    fixture.a(true);
                }

                if (PlayerController.getInstance().playerBody.getX() < body.b().d) {
                    grabbedBody.a(10, 10);
                } else {
                    grabbedBody.a(-10, 10);
                }

                bodies.c(grabbedBody, true);

                if (grabbedBody == body) {
                    if (bodies.b > 0) {
                        body = bodies.a(0);
                        grabbedBody = null;
                    }
                }

                linkSegments();
            } else {
                if (bodies.b > 0) {
                    if (bodies.a(0).b().d < rightBound && body.e().d < 0) {
                        bodies.a(0).a(rightBound, bodies.a(0).b().e, 0);
                        savedVelocity.a(2, 0);
                    } else if (bodies.a(0).b().d > leftBound && body.e().d > 0) {
                        bodies.a(0).a(leftBound, bodies.a(0).b().e, 0);
                        savedVelocity.a(-2, 0);
                    }

                    bodies.a(0).a(savedVelocity);
                }
            }

            if (isOutOfRange()) {
                active = false;
                cactus.requestActive(false);
                setActive(false);
            }
        } else {

            if (isNearPlayer()) {
                active = true;
                cactus.requestActive(true);

                setActive(true);
                savedVelocity.a(-2, 0);
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        UserData otherUserData = (UserData) fixtureA.a.d;

        if (otherUserData != null) {

            if ("weapon".equals(otherUserData.name)) {
                grab(fixtureB);
            } else if ("cannon_bullet".equals(otherUserData.name)) {
                contact.a(false);
            }
        }
    }

    @Override
    public void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.d manifold) {
        super.postSolve(contact, manifold);

        UserData otherUserData = (UserData) fixtureA.a.d;
        if (otherUserData != null) {
            if (!fixtureA.c()) {
                if ("cannon_bullet".equals(otherUserData.name)) {
                    contact.a(false);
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
                if ("cannon_bullet".equals(otherUserData.name)) {
                    contact.a(false);
                }
            }
        }
    }

    public Vector2 getSegmentPosition(int i) {
        return segments.a(i).b();
    }

    public void setBounds(float leftBound, float rightBound) {
        this.rightBound = leftBound + 0.5f * size.d;
        this.leftBound = rightBound - 0.5f * size.d;
    }

    @Override
    public void onHit() {

        savedVelocity.a(body.e());

        for (int i = 0; i < bodies.b; i++) {
            bodies.a(i).a(BodyType.StaticBody);
            bodies.a(i).h();
        }
    }

    @Override
    public void dispose() {

        for (int i = 0; i < bodies.b; i++) {
            bodies.a(i).a(BodyType.DynamicBody);
            bodies.a(i).h();
        }

        body.a(savedVelocity);
    }

    public void grab(Fixture fixture) {
        grabPending = true;
        grabbedBody = fixture.a;
    }

    private void setActive(boolean active) {
        if (!active) {
            for (int i = 0; i < bodies.b; i++) {
                bodies.a(i).a(BodyType.StaticBody);
                bodies.a(i).h();

                bodies.a(i).a(anchor.d, anchor.e + i, 0);
            }
        } else {
            for (int i = 0; i < bodies.b; i++) {
                bodies.a(i).a(BodyType.DynamicBody);
                bodies.a(i).h();
            }
        }
    }
}
