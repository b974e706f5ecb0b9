/*
 * Builds the physics body for a projectile: a kinematic box sensor centred on the given point,
 * flagged for continuous collision, and tagged with a "bullet" UserData that points back to this
 * entity so contact handlers can identify it.
 */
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
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(posX, posY);

        // The later assignment wins, so the body is kinematic: it moves only by its set velocity
        // and ignores gravity.
        def.type = BodyDef.BodyType.KinematicBody;

        final PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f * width, 0.5f * height);

        final FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.density = 1.0f;
        fd.friction = 0.0f;
        fd.isSensor = true;

        body = physicsWorld.world.createBody(def);
        body.setBullet(true);
        body.resetMassData();
        body.createFixture(fd);

        final UserData userData = new UserData();
        userData.name = "bullet";
        userData.owner = this;
        this.userData = userData;
        body.setUserData(userData);

        // Box2D copies the shape into the fixture, so the native shape can be freed here.
        shape.dispose();
    }
}
