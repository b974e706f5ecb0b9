package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public final class Bullet extends BaseBody {

    public Bullet(final PhysicsWorld world, float posX, float posY, float width, float height) {
        super(world, posX, posY, width, height);
    }

    @Override
    public void initBody(float posX, float posY, float width, float height) {

        BodyDef def = new BodyDef();
        def.a = BodyDef.BodyType.DynamicBody;
        def.b.a(posX, posY);

        def.a = BodyDef.BodyType.KinematicBody;

        final PolygonShape shape = new PolygonShape();
        shape.a(0.5f * width, 0.5f * height);

        final FixtureDef fd = new FixtureDef();
        fd.a = shape;
        fd.d = 1.0f;
        fd.b = 0.0f;
        fd.e = true;

        body = physicsWorld.world.a(def);
        body.k();
        body.h();
        body.a(fd);

        final UserData userData = new UserData();
        userData.name = "bullet";
        userData.owner = this;
        this.userData = userData;
        body.d = userData;

        shape.c();
    }
}
