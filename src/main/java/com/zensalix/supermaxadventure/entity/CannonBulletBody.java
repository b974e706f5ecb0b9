package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.projectile.CannonBullet;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class CannonBulletBody extends BaseBody {
    public CannonBullet owner;
    int state;
    boolean fired;
    private Vector2 velocity;
    int hitCount;

    public CannonBulletBody(PhysicsWorld world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
        resetState();
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        userData = new UserData();
        userData.type = UserData.UserDataType.CANNON_BULLET;
        userData.name = "cannon_bullet";
        userData.owner = this;

        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.KinematicBody;
        bodyDef.b.a(x, y);
        PolygonShape shape = new PolygonShape();
        shape.a(width * 0.5f, height * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.e = false;
        fixtureDef.a = shape;
        fixtureDef.d = 1f;
        fixtureDef.b = 0.3f;
        body = world.world.a(bodyDef);
        body.a(fixtureDef);
        body.d = userData;
        body.a(true);
        shape.c();
        size.a(width, height);
        velocity = new Vector2(0, 0);
    }

    @Override
    public void update() {
        if (active) {
            if (state == BulletState.IDLE) {
                if (fired) {
                    body.a(BodyDef.BodyType.DynamicBody);
                    body.b(4f);
                    body.h();
                    activate();
                    body.a(0, 0);
                    state = BulletState.FIRED;
                }
            }

            if (isOutOfRange()) {
                active = false;
                body.a(BodyDef.BodyType.StaticBody);
                body.h();
                body.a(0, 0);
                owner.requestActive(false);
            }
        } else {
            if (owner.cannon.isAlwaysActive()) {
                active = true;
                body.a(BodyDef.BodyType.KinematicBody);
                body.h();
                body.a(velocity);
                return;
            }
            if (isNearPlayer()) {
                active = true;
                body.a(BodyDef.BodyType.KinematicBody);
                body.h();
                body.a(velocity);
                owner.requestActive(true);
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        contact.a(false);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        contact.a(false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        contact.a(false);
    }

    public void setVelocity(Vector2 velocity) {
        this.velocity.a(velocity);
        resetState();
    }

    public void setPosition(float x, float y) {
        body.a(x, y, 0);
    }

    @Override
    public void onHit() {
        savedVelocity.a(velocity);
        super.onHit();
    }

    @Override
    public void dispose() {
        super.dispose();
        body.a(savedVelocity);
    }

    private void resetState() {
        state = BulletState.IDLE;
        fired = false;
        body.a(velocity);
        deactivate();
    }

    @Override
    protected boolean isOutOfRange() {
        if (super.isOutOfRange()) {
            if (owner.cannon.isAlwaysActive()) {
                if (body.b().d >= PlayerController.getInstance().playerBody.getX()) {
                    return false;
                }

                return body.e().d < 0;
            }

            return true;
        }

        return false;
    }

    private static final class BulletState {
        public static final int IDLE = 1;

        public static final int FIRED = 2;
    }
}
