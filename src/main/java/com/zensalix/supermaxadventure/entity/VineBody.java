package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.item.VineItem;

public final class VineBody
extends BaseBody {
    public VineItem vine;
    private float restY = this.body.b().e;

    public VineBody(PhysicsWorld physicsWorld, float f, float f2, float f3, float f4) {
        super(physicsWorld, f, f2, f3, f4);
    }

    @Override
    protected final void initBody(float f, float f2, float f3, float f4) {
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.VINE;
        userData.name = "vine";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.KinematicBody;
        bodyDef.b.a(f, f2);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.a(f3 * 0.5f, 0.5f * f4);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.e = true;
        fixtureDef.a = polygonShape;
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0.3f;
        this.body = this.physicsWorld.world.a(bodyDef);
        this.body.a(fixtureDef);
        this.body.d = this.userData;
        this.body.a(true);
        polygonShape.c();
    }

    public final void setHeight(float f) {
        // f is in pixels; 32 pixels per world unit
        this.body.a(this.body.b().d, f / 32.0f + this.size.e * 0.5f, 0.0f);
    }

    @Override
    public final void update() {
        if (this.isBehindPlayer()) {
            this.active = false;
            this.vine.requestActive(false);
        } else if (this.isNearPlayer()) {
            this.active = true;
            this.vine.requestActive(true);
        }
    }
}
