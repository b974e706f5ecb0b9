package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Spear;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class TrapBody
extends BaseBody {
    public Spear spear;
    private Vector2 direction;
    private Vector2 limitMin;
    private Vector2 limitMax;
    private float waitTimer = 0.0f;
    private float waitTime = 1.5f;
    int state = MoveState.FORWARD;

    public TrapBody(PhysicsWorld physicsWorld, float f, float f2, float f3, float f4) {
        super(physicsWorld, f, f2, f3, f4);
        this.direction.a(0.0f, 1.0f);
        this.limitMin.a(this.body.b().d, this.body.b().e + 1.6f * this.getHeight());
        this.limitMax.a(this.body.b());
    }

    @Override
    public final void initBody(float f, float f2, float f3, float f4) {
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.TRAP;
        userData.name = "trap";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.KinematicBody;
        if (!(f4 > f3)) {
            float f5 = f3;
            f3 = f4;
            f4 = f5;
        }
        bodyDef.b.a(f, f2);
        Vector2[] vertices = new Vector2[]{new Vector2(0.0f, 0.75f * f3), new Vector2(-0.5f * f4, 0.25f * f3), new Vector2(-0.5f * f4, -0.5f * f3), new Vector2(0.5f * f4, -0.5f * f3), new Vector2(0.5f * f4, 0.25f * f3)};
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.a(vertices);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.a = polygonShape;
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0.3f;
        fixtureDef.e = true;
        this.body = this.physicsWorld.world.a(bodyDef);
        this.body.a(fixtureDef);
        this.body.d = this.userData;
        this.body.a(true);
        polygonShape.c();
        this.direction = new Vector2(0.0f, 0.0f);
        this.limitMin = new Vector2(0.0f, 0.0f);
        this.limitMax = new Vector2(0.0f, 0.0f);
    }

    @Override
    public final void update() {
        float f = Gdx.b.c();
        if (this.state == MoveState.FORWARD) {
            if (this.body.e().d * this.direction.d > 0.0f && (this.direction.d < 0.0f && this.body.b().d <= this.limitMin.d || this.direction.d > 0.0f && this.body.b().d >= this.limitMin.d) || this.body.e().e * this.direction.e > 0.0f && (this.direction.e < 0.0f && this.body.b().e <= this.limitMin.e || this.direction.e > 0.0f && this.body.b().e >= this.limitMin.e)) {
                this.waitTimer = 0.0f;
                this.waitTime = MathUtils.b(1.0f, 1.5f);
                this.body.a(0.0f, 0.0f);
            } else if (this.direction.d != 0.0f && this.body.e().d == 0.0f || this.direction.e != 0.0f && this.body.e().e == 0.0f) {
                this.waitTimer = f + this.waitTimer;
                if (this.waitTimer > this.waitTime) {
                    this.direction.a(-1.0f);
                    this.body.a(this.direction.d * 1.2f, this.direction.e * 1.2f);
                    this.state = MoveState.BACKWARD;
                }
            } else if (this.body.e().e == 0.0f && this.direction.e > 0.0f && PlayerController.getInstance().playerBody.h() >= this.body.b().d - this.size.d * 2.0f && PlayerController.getInstance().playerBody.h() <= this.body.b().d + this.size.d * 2.0f && PlayerController.getInstance().playerBody.i() <= this.body.b().e + this.size.e * 3.0f + 1.76f) {
                // stay put while the player is close above the spear
                this.body.a(0.0f, 0.0f);
            } else {
                this.body.a(this.direction.d * 1.2f, this.direction.e * 1.2f);
            }
        } else if (this.state == MoveState.BACKWARD) {
            if (this.body.e().d * this.direction.d > 0.0f && (this.direction.d > 0.0f && this.body.b().d >= this.limitMax.d || this.direction.d < 0.0f && this.body.b().d <= this.limitMax.d) || this.body.e().e * this.direction.e > 0.0f && (this.direction.e > 0.0f && this.body.b().e >= this.limitMax.e || this.direction.e < 0.0f && this.body.b().e <= this.limitMax.e)) {
                this.waitTimer = 0.0f;
                this.waitTime = MathUtils.b(1.0f, 1.5f);
                this.body.a(0.0f, 0.0f);
            } else if (this.direction.d != 0.0f && this.body.e().d == 0.0f || this.direction.e != 0.0f && this.body.e().e == 0.0f) {
                this.waitTimer = f + this.waitTimer;
                if (this.waitTimer > this.waitTime && !(this.direction.e < 0.0f && PlayerController.getInstance().playerBody.h() >= this.body.b().d - this.size.d * 2.0f && PlayerController.getInstance().playerBody.h() <= this.body.b().d + this.size.d * 2.0f && PlayerController.getInstance().playerBody.i() <= this.body.b().e + this.size.e * 3.0f + 1.76f)) {
                    this.direction.a(-1.0f);
                    this.body.a(this.direction.d * 1.2f, this.direction.e * 1.2f);
                    this.state = MoveState.FORWARD;
                }
            }
        }
        if (this.isOutOfRange()) {
            this.active = false;
            this.body.a(BodyDef.BodyType.StaticBody);
            this.body.h();
            this.spear.requestActive(false);
        } else if (this.isNearPlayer()) {
            this.active = true;
            this.body.a(BodyDef.BodyType.KinematicBody);
            this.body.h();
            this.spear.requestActive(true);
        }
    }

    public final void setDirection(String dir) {
        if ("Left".equals(dir)) {
            this.body.a(this.body.b(), (float)Math.PI / 2);
            this.direction.a(-1.0f, 0.0f);
            this.limitMin.a(this.body.b().d - 2.0f * this.getWidth(), this.body.b().e);
            this.limitMax.a(this.body.b());
        } else if ("Right".equals(dir)) {
            this.body.a(this.body.b(), -1.5707964f);
            this.direction.a(1.0f, 0.0f);
            this.limitMin.a(this.body.b().d + this.getWidth() * 1.6f, this.body.b().e);
            this.limitMax.a(this.body.b());
        } else if ("Up".equals(dir)) {
            this.direction.a(0.0f, 1.0f);
            this.limitMin.a(this.body.b().d, this.body.b().e + this.getHeight() * 1.6f);
            this.limitMax.a(this.body.b());
        } else if ("Down".equals(dir)) {
            this.body.a(this.body.b(), (float)Math.PI);
            this.direction.a(0.0f, -1.0f);
            this.limitMin.a(this.body.b().d, this.body.b().e - 1.76f * this.getHeight());
            this.limitMax.a(this.body.b());
        }
        this.body.a(this.direction.d * 1.2f, this.direction.e * 1.2f);
    }

    static final class MoveState {
        public static final int FORWARD = 1;
        public static final int BACKWARD = 2;
    }

}
