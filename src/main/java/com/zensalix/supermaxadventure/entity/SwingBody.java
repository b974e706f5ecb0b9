/*
 * Builds a hanging swing from two sensor bodies: a small kinematic circle fixed at the spawn
 * point, and a dynamic box hung from it on a rope joint under tenfold gravity. update switches the
 * Swing actor on when the player comes near and off when the player goes out of range.
 * getRopeSegment turns precomputed local points into world positions along the box as it swings.
 * Because every fixture is a sensor, the box swings without pushing other bodies.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.Swing;

public final class SwingBody
extends BaseBody {
    /**
     * Must be non-null before the first update that finds the player near or out of range.
     */
    public Swing swing;
    private Body anchorBody;
    private com.badlogic.gdx.physics.box2d.joints.RopeJoint rope;
    private int state = SwingState.IDLE;
    /**
     * Scratch vector reused by getRopeSegment; each call overwrites the value the previous call
     * returned.
     */
    private Vector2 tipPosition;
    /**
     * Local rope points in the box's own frame, built once in initBody.
     */
    private Array<Vector2> ropeSegments;
    Vector2 anchor;

    public SwingBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
        super(physicsWorld, x, y, width, height);
    }

    @Override
    protected final void initBody(float x, float y, float width, float height) {
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.SWING;
        userData.name = "swing";
        userData.owner = this;
        this.userData = userData;
        this.anchor = new Vector2(x, y);
        BodyDef anchorDef = new BodyDef();
        anchorDef.type = BodyDef.BodyType.KinematicBody;
        anchorDef.position.set(this.anchor);
        anchorDef.angle = 0.0f;
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.1f);
        FixtureDef anchorFixture = new FixtureDef();
        anchorFixture.isSensor = true;
        anchorFixture.shape = circleShape;
        anchorFixture.density = 1.0f;
        anchorFixture.friction = 0.3f;
        this.anchorBody = this.physicsWorld.world.createBody(anchorDef);
        this.anchorBody.createFixture(anchorFixture);
        this.anchorBody.setUserData(this.userData);
        circleShape.dispose();
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // The origin sits half a unit below the anchor, and the polygon hangs down from it, so the
        // box pivots about its top edge.
        bodyDef.position.set(x, y - 0.5f);
        bodyDef.angle = 0.0f;
        PolygonShape polygonShape = new PolygonShape();
        Vector2[] vertices = new Vector2[]{new Vector2(-0.5f * width, 0.0f), new Vector2(-0.5f * width, -height), new Vector2(0.5f * width, -height), new Vector2(0.5f * width, 0.0f)};
        polygonShape.set(vertices);
        FixtureDef bodyFixture = new FixtureDef();
        bodyFixture.isSensor = true;
        bodyFixture.shape = polygonShape;
        bodyFixture.density = 1.0f;
        bodyFixture.friction = 0.3f;
        this.body = this.physicsWorld.world.createBody(bodyDef);
        this.body.createFixture(bodyFixture);
        this.body.setUserData(this.userData);
        this.body.setGravityScale(10.0f);
        this.body.resetMassData();
        polygonShape.dispose();
        this.size.set(width, height);
        // joint hanging the swinging body from the kinematic anchor
        com.badlogic.gdx.physics.box2d.joints.RopeJointDef jointDef = new com.badlogic.gdx.physics.box2d.joints.RopeJointDef();
        jointDef.bodyA = this.anchorBody;
        jointDef.bodyB = this.body;
        jointDef.collideConnected = true;
        // Both local anchors are the body origins, so the box's origin is held within 0.1 units of
        // the anchor centre and it turns around that point.
        jointDef.maxLength = 0.1f;
        jointDef.localAnchorA.set(0.0f, 0.0f);
        jointDef.localAnchorB.set(0.0f, 0.0f);
        this.rope = (com.badlogic.gdx.physics.box2d.joints.RopeJoint)this.physicsWorld.world.createJoint(jointDef);
        this.tipPosition = new Vector2();
        this.ropeSegments = new Array<Vector2>();
        // one local point per unit of rope length, going down from the top
        for (int i = 0; i < height + 1.0f; i++) {
            // With height 3 the loop runs i = 0..3, giving y = -0.5, -1.5, -2.5, -3.5; a
            // fractional height of 2.5 also gives four points.
            this.ropeSegments.add(new Vector2(0.0f, i * -1 - 0.5f));
        }
    }

    @Override
    public final Body getBody() {
        return this.body;
    }

    @Override
    public final void update() {
        // Near turns the actor on and out of range turns it off; between the two, the current
        // state is kept.
        if (this.isNearPlayer()) {
            this.swing.requestActive(true);
        } else if (this.isOutOfRange()) {
            this.swing.requestActive(false);
        }
    }

    public final float getAngle() {
        return this.body.getAngle();
    }

    /**
     * Rotates the local point by the body angle and adds the body position. index must be below
     * ropeSegments.size, and the returned vector is shared, so copy it before calling again.
     */
    public final Vector2 getRopeSegment(int index) {
        this.tipPosition.set(this.ropeSegments.get(index));
        this.tipPosition.rotateRad(this.body.getAngle());
        this.tipPosition.x += this.body.getPosition().x;
        this.tipPosition.y += this.body.getPosition().y;
        return this.tipPosition;
    }

    private static final class SwingState {
        public static final int IDLE = 1;
        public static final int ACTIVE = 2;
    }

}
