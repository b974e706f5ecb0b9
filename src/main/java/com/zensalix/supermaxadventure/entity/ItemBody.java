/*
 * Gives an item a Box2D box body that starts static, becomes dynamic when one of the movement
 * methods runs, and reacts to contacts according to the name in the other body's user data. The
 * contact callbacks only set flags or request removal, and update applies them later, at most one
 * per call, with removal first. Touching the player's solid fixture eats the item, touching a
 * frame from the side sends it the other way at speed 3, and unknown bodies pass through. update
 * also switches the item and its actor between active and inactive by distance.
 */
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

    /**
     * Actor told when the item is eaten and when it turns active or inactive; update uses it when
     * toggling activity, so it must be set by then.
     */
    public ItemActor itemActor;

    private boolean bounceRight;
    private boolean bounceLeft;
    /**
     * Set only by disableCollisions; a ghost item is not eaten while rising and is slowed when it
     * lands on a frame.
     */
    private boolean ghost;

    public ItemBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
        super(physicsWorld, x, y, width, height);
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        userData = UserData.create("item", this);

        BodyDef bodyDef = new BodyDef();
        // Starts static so the item stays put until startMoving, spawnAt, placeAt, wake or
        // disableCollisions makes it dynamic.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);

        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so the box is width by height, centred on (x, y).
        shape.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        fixtureDef.friction = 0;

        body = physicsWorld.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        body.setFixedRotation(true);
        // The fixture keeps its own copy of the shape, so the native shape can be freed here.
        shape.dispose();

        bounceRight = false;
        bounceLeft = false;
        ghost = false;
    }

    @Override
    public void beginContact(Contact contact) {
        boolean selfFirst = isFixtureA(contact);
        // The code treats the other fixture as B when selfFirst is true and as A otherwise.
        Fixture other = !selfFirst ? contact.getFixtureA() : contact.getFixtureB();

        UserData touched = (UserData) other.getBody().getUserData();
        if (touched == null) {
            return;
        }

        String touchedName = touched.name;
        if ("max".equals(touchedName)) {
            // Only the player's solid fixture eats the item; its sensors are ignored.
            if (other.isSensor()) {
                return;
            }

            if (itemActor instanceof BrickPiece) {
                return;
            }

            // A ghost item moving up at 1 or more, e.g. vy = 4, is not eaten; at vy = 0.5 or while
            // falling it is.
            if (ghost && !(body.getLinearVelocity().y < 1)) {
                return;
            }

            // Bodies can't be destroyed during the world step, so removal is only requested here
            // and update destroys the body.
            requestRemove();
            if (itemActor != null) {
                itemActor.eaten();
            }
        } else if ("brick".equals(touchedName)) {
            // Bricks collide normally.
        } else if ("frame".equals(touchedName)) {
            // Both checks look at this item's own fixture, so a sensor item ignores frames.
            if (selfFirst && contact.getFixtureA().isSensor()) {
                return;
            }

            if (!selfFirst && contact.getFixtureB().isSensor()) {
                return;
            }

            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!selfFirst) {
                // Box2D's manifold normal points from A to B; flipping it when this item is B
                // makes it point from the item toward the frame in both cases.
                normal.scl(-1);
            }

            // Negative x means the frame lies to the left, so the item bounces right; a flat floor
            // gives x = 0 and falls to the landing check.
            if (normal.x < 0) {
                bounceRight = true;
            } else if (normal.x > 0) {
                bounceLeft = true;
            } else {
                if (ghost) {
                    // normal.y below -0.99 means the frame is almost straight below; a falling
                    // ghost item then loses half its horizontal speed, e.g. 3 becomes 1.5.
                    if (body.getLinearVelocity().y < 0 && normal.y < -.99f) {
                        body.setLinearVelocity(body.getLinearVelocity().x * 0.5f, body.getLinearVelocity().y);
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

        UserData otherData = (UserData) fixtureA.getBody().getUserData();
        // Contacts with bodies named item, max or weapon are disabled before and after solving, so
        // they never push the item.
        if (otherData != null && ("item".equals(otherData.name) || "max".equals(otherData.name) || "weapon".equals(otherData.name))) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        super.postSolve(contact, impulse);

        UserData otherData = (UserData) fixtureA.getBody().getUserData();
        if (otherData != null && ("item".equals(otherData.name) || "max".equals(otherData.name) || "weapon".equals(otherData.name))) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void update() {
        if (active) {
            // A removal wins over a bounce flagged in the same step, and that bounce flag stays
            // set.
            if (removeRequested) {
                physicsWorld.destroyBody(body);
                removeRequested = false;
            } else if (bounceRight) {
                bounceRight = false;
                // Only the horizontal speed changes, so falling continues; 3 matches the speed
                // startMoving gives.
                body.setLinearVelocity(3f, body.getLinearVelocity().y);
            } else if (bounceLeft) {
                bounceLeft = false;
                body.setLinearVelocity(-3f, body.getLinearVelocity().y);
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
        body.setGravityScale(5);
        // resetMassData after the type change gives the body mass from the fixture density of 1,
        // so gravity scale 5 takes effect.
        body.resetMassData();
        body.setLinearVelocity(3, 0);
    }

    public void spawnAt(float x, float y) {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.setGravityScale(3);
        body.resetMassData();
        body.setTransform(x, y, 0);
        // Launched straight up at 8 with the lighter gravity scale 3, so it pops out before
        // falling.
        body.setLinearVelocity(0, 8);
    }

    public void placeAt(float x, float y) {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.setGravityScale(5);
        body.resetMassData();
        // The arguments are used as the starting velocity, not as a position.
        body.setLinearVelocity(x, y);
    }

    public void setPosition(float x, float y) {
        body.setTransform(x, y, 0);
    }

    public void setVelocity(float x, float y) {
        body.setLinearVelocity(x, y);
    }

    public void enableFixtures() {
        for (Fixture fix : body.getFixtureList()) {
            // Turns every fixture into a sensor, so it reports contacts but no longer collides.
            fix.setSensor(true);
        }
    }

    public void wake() {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.resetMassData();
    }

    public void disableCollisions() {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.setGravityScale(5);
        body.resetMassData();

        for (Fixture fix : body.getFixtureList()) {
            fix.setSensor(false);
            fix.refilter();
        }

        // The fixtures become solid again and the item turns ghost, which changes the eat and
        // landing rules in beginContact.
        ghost = true;
    }
}
