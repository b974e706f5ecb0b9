/*
 * Creates the static collision box of a cannon frame, named "frame" so ContactTracker accepts it
 * as ground. update switches the active flag on near the player and off when out of range,
 * reporting both changes to cannon through requestActive. A frame whose cannon is always active
 * becomes active on its first inactive update and is never switched off. cannon must be set before
 * update.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Cannon;

public final class FrameBody extends BaseBody {
    public Cannon cannon;

    public FrameBody(PhysicsWorld world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        userData = new UserData();
        userData.type = UserData.UserDataType.FRAME;
        userData.name = "frame";
        userData.owner = this;

        BodyDef bodyDef = new BodyDef();
        // Static, so the frame never moves and the player can stand on it.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = false;
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.3f;
        body = physicsWorld.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        body.setFixedRotation(true);
        shape.dispose();
        size.set(width, height);
    }

    @Override
    public void update() {
        if (active) {
            // Always-active cannons skip the range check, so their frame stays active.
            if (!cannon.isAlwaysActive() && isOutOfRange()) {
                active = false;
                cannon.requestActive(false);
            }
        } else {
            if (cannon.isAlwaysActive()) {
                active = true;
                // Unlike the near-player branch, this does not call requestActive(true).
                return;
            }
            if (isNearPlayer()) {
                active = true;
                cannon.requestActive(true);
            }
        }
    }
}
