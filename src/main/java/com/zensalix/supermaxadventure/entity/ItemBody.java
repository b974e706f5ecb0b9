package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.item.BrickPiece;

public final class ItemBody extends BaseBody {

    public ItemActor itemActor;

    private boolean bounceRight;
    private boolean bounceLeft;
    private boolean ghost;

    public ItemBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
        super(physicsWorld, x, y, width, height);
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        userData = UserData.create("item", this);

        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.StaticBody;
        bodyDef.b.a(x, y);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.a = shape;
        fixtureDef.d = 1;
        fixtureDef.b = 0;

        body = physicsWorld.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.d = userData;
        body.a(true);
        shape.c();

        bounceRight = false;
        bounceLeft = false;
        ghost = false;
    }

    @Override
    public void beginContact(Contact contact) {
        boolean ihit = isFixtureA(contact);
        Fixture that = !ihit ? contact.b() : contact.c();

        UserData touched = (UserData) that.a.d;
        if (touched == null) {
            return;
        }

        String touchedName = touched.name;
        if ("max".equals(touchedName)) {
            if (that.c()) {
                return;
            }

            if (itemActor instanceof BrickPiece) {
                return;
            }

            if (ghost && !(body.e().e < 1)) {
                return;
            }

            markForRemoval();
            if (itemActor != null) {
                itemActor.eaten();
            }
        } else if ("brick".equals(touchedName)) {
            // Bricks collide normally.
        } else if ("frame".equals(touchedName)) {
            if (ihit && contact.b().c()) {
                return;
            }

            if (!ihit && contact.c().c()) {
                return;
            }

            Vector2 normal = contact.a().a();
            if (!ihit) {
                normal.a(-1);
            }

            if (normal.d < 0) {
                bounceRight = true;
            } else if (normal.d > 0) {
                bounceLeft = true;
            } else {
                if (ghost) {
                    if (body.e().e < 0 && normal.e < -.99f) {
                        body.setLinearVelocity(body.e().d * 0.5f, body.e().e);
                    }
                }
            }
        } else {
            contact.setEnabled(false);
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        super.preSolve(contact, oldManifold);

        UserData ud = (UserData) fixtureA.a.d;
        if (ud != null && ("item".equals(ud.name) || "max".equals(ud.name) || "weapon".equals(ud.name))) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        super.postSolve(contact, impulse);

        UserData ud = (UserData) fixtureA.a.d;
        if (ud != null && ("item".equals(ud.name) || "max".equals(ud.name) || "weapon".equals(ud.name))) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void update() {
        if (active) {
            if (removeRequested) {
                physicsWorld.destroyBody(body);
                removeRequested = false;
            } else if (bounceRight) {
                bounceRight = false;
                body.setLinearVelocity(3f, body.e().e);
            } else if (bounceLeft) {
                bounceLeft = false;
                body.setLinearVelocity(-3f, body.e().e);
            }

            if (isOutOfRange()) {
                active = false;
                itemActor.requestActive(false);
            }
        } else {
            if (isNearPlayer()) {
                active = true;
                itemActor.requestActive(true);
            }
        }
    }

    @Override
    public void reset() {
        // Nothing.
    }

    public void startMoving() {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.b(5);
        body.h();
        body.setLinearVelocity(3, 0);
    }

    public void spawnAt(float x, float y) {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.b(3);
        body.h();
        body.setTransform(x, y, 0);
        body.setLinearVelocity(0, 8);
    }

    public void placeAt(float x, float y) {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.b(5);
        body.h();
        body.setLinearVelocity(x, y);
    }

    public void setPosition(float x, float y) {
        body.setTransform(x, y, 0);
    }

    public void setVelocity(float x, float y) {
        body.setLinearVelocity(x, y);
    }

    public void enableFixtures() {
        for (Fixture fix : body.b) {
            fix.setSensor(true);
        }
    }

    public void wake() {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.h();
    }

    public void disableCollisions() {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.b(5);
        body.h();

        for (Fixture fix : body.b) {
            fix.setSensor(false);
            fix.e();
        }

        ghost = true;
    }
}
