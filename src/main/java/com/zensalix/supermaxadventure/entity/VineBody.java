package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.item.VineItem;

public final class VineBody
extends BaseBody {
    public VineItem vine;
    private float restY = this.body.getPosition().y;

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
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(f, f2);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(f3 * 0.5f, 0.5f * f4);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;
        this.body = this.physicsWorld.world.createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setFixedRotation(true);
        polygonShape.dispose();
    }

    public final void setHeight(float f) {
        // f is in pixels; 32 pixels per world unit
        this.body.setTransform(this.body.getPosition().x, f / 32.0f + this.size.y * 0.5f, 0.0f);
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
