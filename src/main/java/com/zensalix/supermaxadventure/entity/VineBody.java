/*
 * Places a vine as a kinematic sensor box and toggles its VineItem actor. The actor turns on when
 * the player is near and off once the player has moved past it, which is checked with
 * isBehindPlayer rather than a range test. setHeight moves the box vertically by its bottom edge.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.item.VineItem;

public final class VineBody
extends BaseBody {
    public VineItem vine;
    /**
     * Field initialisers run after the super constructor returns, so this reads the body's y as
     * super left it.
     */
    private float restY = this.body.getPosition().y;

    public VineBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
        super(physicsWorld, x, y, width, height);
    }

    @Override
    protected final void initBody(float x, float y, float width, float height) {
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.VINE;
        userData.name = "vine";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(width * 0.5f, 0.5f * height);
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

    public final void setHeight(float bottomY) {
        // bottomY is in pixels; 32 pixels per world unit
        this.body.setTransform(this.body.getPosition().x, bottomY / 32.0f + this.size.y * 0.5f, 0.0f);
    }

    @Override
    public final void update() {
        // Behind-player is checked first, so it wins when both conditions hold.
        if (this.isBehindPlayer()) {
            this.active = false;
            this.vine.requestActive(false);
        } else if (this.isNearPlayer()) {
            this.active = true;
            this.vine.requestActive(true);
        }
    }
}
