/*
 * Simulates a cactus as a vertical stack of one-unit dynamic boxes tied together by rope joints.
 * While the player is near, the stack patrols sideways between two bounds; otherwise it is parked
 * as a static column. Weapon contacts only mark a segment, and the joint and body changes happen
 * later in update, outside the physics step. The list bodies holds the segments still attached and
 * shrinks as they are knocked off. The list segments keeps every body created, so
 * getSegmentPosition can still report detached pieces. The head of bodies carries the patrol
 * velocity and drags the rest along the ropes.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.Cactus;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class CactusChain extends BaseBody {

    /**
     * Attached segments from bottom to top; index 0 is the head that receives the patrol velocity
     * and the bound checks.
     */
    Array<Body> bodies;

    /**
     * Every body created in initBody, in creation order; nothing is ever removed from it.
     */
    private Array<Body> segments;
    private Array<com.badlogic.gdx.physics.box2d.joints.RopeJoint> joints;
    private Body grabbedBody;
    /**
     * Set by grab inside a contact callback and consumed by the next update.
     */
    private boolean grabPending = false;
    boolean retreating = false;

    public Cactus cactus;
    private float rightBound;
    private float leftBound;
    private Vector2 anchor;

    public CactusChain(PhysicsWorld world, float posX, float posY, float width, float height) {
        super(world, posX, posY, width, height);
    }

    @Override
    protected void initBody(float posX, float posY, float width, float height) {

        UserData userData = new UserData();
        userData.type = UserData.UserDataType.CACTUS;
        userData.name = "cactus";
        userData.owner = this;
        this.userData = userData;

        bodies = new Array<Body>();
        segments = new Array<Body>();
        joints = new Array<com.badlogic.gdx.physics.box2d.joints.RopeJoint>();

        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(posX, posY);
        def.angle = 0.0f;

        final PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f, 0.5f);

        final FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.density = 1.0f;
        fd.friction = 0.0f;

        final Body body = physicsWorld.world.createBody(def);
        body.createFixture(fd);
        body.setUserData(userData);
        body.setFixedRotation(true);
        // Rotation is locked so the boxes stay upright, and gravity acts on them twenty times
        // over.
        body.setGravityScale(20);

        segments.add(body);
        bodies.add(body);

        this.body = body;

        // Adds one box per further unit of height, each one unit above the last. A height of 4
        // gives boxes at posY, posY+1, posY+2 and posY+3, which matches the rope length of 1 used
        // in linkSegments.
        for (int i = 1; i < height; i++) {
            def.position.set(posX, posY + 1 * i);
            final Body b = physicsWorld.world.createBody(def);
            b.createFixture(fd);
            b.setUserData(userData);
            b.setFixedRotation(true);
            b.setGravityScale(20);
            b.resetMassData();
            bodies.add(b);
            segments.add(b);
        }

        shape.dispose();

        // A segment is one unit wide; setBounds uses size.x to keep the head half a box inside its
        // limits.
        this.size.set(1, 1);

        // link segments
        linkSegments();

        // initial velocity
        this.savedVelocity.set(-2, 0);

        anchor = new Vector2(posX, posY);

        // Starts dormant; update switches it on once isNearPlayer reports true.
        active = false;
    }

    /**
     * Joins each attached segment to the next with a rope joint between their centres. The joint
     * caps their distance at one unit but lets them come closer, and collideConnected lets linked
     * boxes still push each other apart.
     */
    private void linkSegments() {
        for (int i = 0; i < bodies.size - 1; i++) {
            com.badlogic.gdx.physics.box2d.joints.RopeJointDef jd = new com.badlogic.gdx.physics.box2d.joints.RopeJointDef();
            jd.bodyA = bodies.get(i);
            jd.bodyB = bodies.get(i + 1);
            jd.collideConnected = true;
            jd.maxLength = 1f;
            jd.localAnchorA.set(0, 0);
            jd.localAnchorB.set(0, 0);

            final com.badlogic.gdx.physics.box2d.joints.RopeJoint joint = (com.badlogic.gdx.physics.box2d.joints.RopeJoint) this.physicsWorld.world.createJoint(jd);
            joints.add(joint);
        }
    }

    /**
     * Destroys every stored joint. It must run from update and not from a contact callback,
     * because Box2D locks the world during a step.
     */
    private void unlinkSegments() {

        for (final com.badlogic.gdx.physics.box2d.joints.RopeJoint joint : joints) {
            this.physicsWorld.world.destroyJoint(joint);
        }

        // The guard avoids passing an end index of -1 when the list is already empty.
        if (joints.size > 0) {
            joints.removeRange(0, joints.size - 1);
        }
    }

    @Override
    public void update() {

        if (active) {
            // Retreat releases the whole chain. The joints go, each segment becomes a sensor with
            // its velocity zeroed, and it falls with gravity scale 10 - i (10 for the bottom box,
            // 9 for the next, and so on). After that the attached list is trimmed with
            // removeRange.
            if (retreating) {
                unlinkSegments();

                for (int i = 0; i < bodies.size; i++) {
                    final Body segment = bodies.get(i);
                    segment.setGravityScale(10 - i);
                    segment.setLinearVelocity(0, 0);

                    for (final Fixture fixture : segment.getFixtureList()) {
                        fixture.setSensor(true);
                    }
                }

                bodies.removeRange(0, bodies.size - 1);
                retreating = false;
            } else if (grabPending) {
                // Handles the segment recorded by grab. The joints are torn down and the segment
                // becomes a sensor. It is launched up and away from the player: x +10 when the
                // player is left of the head, -10 otherwise. The remaining segments are then
                // relinked in their new order.
                grabPending = false;
                unlinkSegments();

                for (final Fixture fixture : grabbedBody.getFixtureList()) {
                    fixture.setSensor(true);
                }

                if (PlayerController.getInstance().playerBody.getX() < body.getPosition().x) {
                    grabbedBody.setLinearVelocity(10, 10);
                } else {
                    grabbedBody.setLinearVelocity(-10, 10);
                }

                bodies.removeValue(grabbedBody, true);

                // If the knocked-off segment was the head, the next attached segment takes over
                // the patrol velocity and the bound checks.
                if (grabbedBody == body) {
                    if (bodies.size > 0) {
                        body = bodies.get(0);
                        grabbedBody = null;
                    }
                }

                linkSegments();
            } else {
                if (bodies.size > 0) {
                    // rightBound holds the lower x limit and leftBound the upper one (see
                    // setBounds). With setBounds(3, 9) the head stays between x 3.5 and 8.5.
                    // Passing 3.5 while moving left snaps it back to 3.5 and sets +2; passing 8.5
                    // while moving right snaps it to 8.5 and sets -2.
                    if (bodies.get(0).getPosition().x < rightBound && body.getLinearVelocity().x < 0) {
                        bodies.get(0).setTransform(rightBound, bodies.get(0).getPosition().y, 0);
                        savedVelocity.set(2, 0);
                    } else if (bodies.get(0).getPosition().x > leftBound && body.getLinearVelocity().x > 0) {
                        bodies.get(0).setTransform(leftBound, bodies.get(0).getPosition().y, 0);
                        savedVelocity.set(-2, 0);
                    }

                    // Velocity is reapplied on every update, so the head keeps a steady speed and
                    // the ropes pull the other segments after it.
                    bodies.get(0).setLinearVelocity(savedVelocity);
                }
            }

            // Going out of range notifies the Cactus actor and parks the bodies back at the
            // anchor.
            if (isOutOfRange()) {
                active = false;
                cactus.requestActive(false);
                setActive(false);
            }
        } else {

            // Waking always resets the direction to the left, wherever the chain stopped.
            if (isNearPlayer()) {
                active = true;
                cactus.requestActive(true);

                setActive(true);
                savedVelocity.set(-2, 0);
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        // The other body's tag is read from fixtureA, and fixtureB is treated as the segment of
        // this chain that was touched.
        UserData otherUserData = (UserData) fixtureA.getBody().getUserData();

        if (otherUserData != null) {

            if ("weapon".equals(otherUserData.name)) {
                grab(fixtureB);
            } else if ("cannon_bullet".equals(otherUserData.name)) {
                // Disabling the contact lets cannon bullets pass through the chain instead of
                // bouncing off it.
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse manifold) {
        super.postSolve(contact, manifold);

        // Box2D re-enables a contact before each step, so cannon bullets are filtered again here
        // while the contact lasts; sensor fixtures are skipped.
        UserData otherUserData = (UserData) fixtureA.getBody().getUserData();
        if (otherUserData != null) {
            if (!fixtureA.isSensor()) {
                if ("cannon_bullet".equals(otherUserData.name)) {
                    contact.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold oldManifold) {
        super.preSolve(contact, oldManifold);

        UserData otherUserData = (UserData) fixtureA.getBody().getUserData();
        if (otherUserData != null) {
            if (!fixtureA.isSensor()) {
                if ("cannon_bullet".equals(otherUserData.name)) {
                    contact.setEnabled(false);
                }
            }
        }
    }

    /**
     * Indexes the full segments list, so detached segments still report their positions.
     */
    public Vector2 getSegmentPosition(int i) {
        return segments.get(i).getPosition();
    }

    /**
     * The field rightBound takes the first argument plus half a segment width, and leftBound takes
     * the second argument minus half; update treats rightBound as the lower limit.
     */
    public void setBounds(float leftBound, float rightBound) {
        this.rightBound = leftBound + 0.5f * size.x;
        this.leftBound = rightBound - 0.5f * size.x;
    }

    @Override
    public void freeze() {

        // Only the head's velocity is saved; on unfreeze the other segments follow through the
        // ropes.
        savedVelocity.set(body.getLinearVelocity());

        for (int i = 0; i < bodies.size; i++) {
            bodies.get(i).setType(BodyType.StaticBody);
            bodies.get(i).resetMassData();
        }
    }

    @Override
    public void unfreeze() {

        for (int i = 0; i < bodies.size; i++) {
            bodies.get(i).setType(BodyType.DynamicBody);
            bodies.get(i).resetMassData();
        }

        body.setLinearVelocity(savedVelocity);
    }

    /**
     * Only records the body, because the world cannot be changed from inside a contact callback;
     * update does the work. A second grab before the next update replaces the first.
     */
    public void grab(Fixture fixture) {
        grabPending = true;
        grabbedBody = fixture.getBody();
    }

    private void setActive(boolean active) {
        if (!active) {
            for (int i = 0; i < bodies.size; i++) {
                bodies.get(i).setType(BodyType.StaticBody);
                bodies.get(i).resetMassData();

                // Parked segments are stacked back over the anchor, with segment i at anchor.y +
                // i, matching their spawn layout.
                bodies.get(i).setTransform(anchor.x, anchor.y + i, 0);
            }
        } else {
            for (int i = 0; i < bodies.size; i++) {
                bodies.get(i).setType(BodyType.DynamicBody);
                bodies.get(i).resetMassData();
            }
        }
    }
}
