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
    public Swing swing;
    private Body anchorBody;
    private com.badlogic.gdx.physics.box2d.joints.o rope;
    private int state = SwingState.IDLE;
    private Vector2 tipPosition;
    private Array<Vector2> ropeSegments;
    Vector2 anchor;

    public SwingBody(PhysicsWorld physicsWorld, float f, float f2, float f3, float f4) {
        super(physicsWorld, f, f2, f3, f4);
    }

    @Override
    protected final void initBody(float f, float f2, float f3, float f4) {
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.SWING;
        userData.name = "swing";
        userData.owner = this;
        this.userData = userData;
        this.anchor = new Vector2(f, f2);
        BodyDef anchorDef = new BodyDef();
        anchorDef.a = BodyDef.BodyType.KinematicBody;
        anchorDef.b.a(this.anchor);
        anchorDef.c = 0.0f;
        CircleShape circleShape = new CircleShape();
        circleShape.a(0.1f);
        FixtureDef anchorFixture = new FixtureDef();
        anchorFixture.e = true;
        anchorFixture.a = circleShape;
        anchorFixture.d = 1.0f;
        anchorFixture.b = 0.3f;
        this.anchorBody = this.physicsWorld.world.a(anchorDef);
        this.anchorBody.a(anchorFixture);
        this.anchorBody.d = this.userData;
        circleShape.c();
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.DynamicBody;
        bodyDef.b.a(f, f2 - 0.5f);
        bodyDef.c = 0.0f;
        PolygonShape polygonShape = new PolygonShape();
        Vector2[] vertices = new Vector2[]{new Vector2(-0.5f * f3, 0.0f), new Vector2(-0.5f * f3, -f4), new Vector2(0.5f * f3, -f4), new Vector2(0.5f * f3, 0.0f)};
        polygonShape.a(vertices);
        FixtureDef bodyFixture = new FixtureDef();
        bodyFixture.e = true;
        bodyFixture.a = polygonShape;
        bodyFixture.d = 1.0f;
        bodyFixture.b = 0.3f;
        this.body = this.physicsWorld.world.a(bodyDef);
        this.body.a(bodyFixture);
        this.body.d = this.userData;
        this.body.b(10.0f);
        this.body.h();
        this.body.i();
        polygonShape.c();
        this.size.a(f3, f4);
        // joint hanging the swinging body from the kinematic anchor
        com.badlogic.gdx.physics.box2d.joints.p jointDef = new com.badlogic.gdx.physics.box2d.joints.p();
        jointDef.b = this.anchorBody;
        jointDef.c = this.body;
        jointDef.d = true;
        jointDef.g = 0.1f;
        jointDef.e.a(0.0f, 0.0f);
        jointDef.f.a(0.0f, 0.0f);
        this.rope = (com.badlogic.gdx.physics.box2d.joints.o)this.physicsWorld.world.a(jointDef);
        this.tipPosition = new Vector2();
        this.ropeSegments = new Array<Vector2>();
        // one local point per unit of rope length, going down from the top
        for (int i = 0; i < f4 + 1.0f; i++) {
            this.ropeSegments.a(new Vector2(0.0f, i * -1 - 0.5f));
        }
    }

    @Override
    public final Body getBody() {
        return this.body;
    }

    @Override
    public final void update() {
        if (this.isNearPlayer()) {
            this.swing.requestActive(true);
        } else if (this.isOutOfRange()) {
            this.swing.requestActive(false);
        }
    }

    public final float getAngle() {
        return this.body.c();
    }

    public final Vector2 getRopeSegment(int index) {
        this.tipPosition.a(this.ropeSegments.a(index));
        this.tipPosition.b(this.body.c());
        this.tipPosition.d += this.body.b().d;
        this.tipPosition.e += this.body.b().e;
        return this.tipPosition;
    }

    private static final class SwingState {
        public static final int IDLE = 1;
        public static final int ACTIVE = 2;
    }

}
