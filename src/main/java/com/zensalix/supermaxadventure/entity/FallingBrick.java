/*
 * Gives a falling brick a dynamic sensor body that drops under doubled gravity. Once it falls
 * below y -2, it tells its BrokenBrick actor to go inactive and pins the body as static. Because
 * the fixture is a sensor, its contacts are reported but never resolved.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.BrokenBrick;

public final class FallingBrick extends BaseBody {

    public BrokenBrick brick;

    public FallingBrick(PhysicsWorld world, float posX, float posY, float width, float height) {
        super(world, posX, posY, width, height);
    }

    @Override
    public void initBody(float posX, float posY, float width, float height) {

        UserData userData = new UserData();
        userData.type = UserData.UserDataType.HORNET;
        userData.name = "hornet";
        userData.owner = this;
        this.userData = userData;

        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(posX, posY);
        def.angle = 0.0f;

        // Six-vertex outline: full width across the top, straight sides down to -0.1 of the
        // height, then bevelled in to a bottom edge 0.4 of the width wide, listed
        // counter-clockwise.
        Vector2[] vertices = new Vector2[]{
                new Vector2(width * -0.5f, height * 0.5f),
                new Vector2(width * -0.5f, height * -0.1f),
                new Vector2(width * -0.2f, height * -0.5f),
                new Vector2(width * 0.2f, height * -0.5f),
                new Vector2(width * 0.5f, height * -0.1f),
                new Vector2(width * 0.5f, height * 0.5f),
        };

        final PolygonShape shape = new PolygonShape();
        shape.set(vertices);

        final FixtureDef fd = new FixtureDef();
        fd.isSensor = true;
        fd.shape = shape;
        fd.density = 1.0f;
        fd.friction = 0.0f;

        body = physicsWorld.world.createBody(def);
        body.createFixture(fd);
        shape.dispose();
        body.setUserData(userData);
        body.setGravityScale(2);
    }

    @Override
    public void update() {

        // Once static, the body stays below -2, so this branch runs again on every later update.
        if (body.getPosition().y < -2) {
            brick.requestActive(false);
            body.setType(BodyDef.BodyType.StaticBody);
            body.resetMassData();
        }
    }
}
