/*
 * Drives a Box2D snail enemy that walks, hides in a shell, slides when kicked or stomped, and can
 * fly while it has wings. The contact callbacks mostly set flags and state fields. They also play
 * sounds, disable contacts and register the snail with platforms it lands on. Each update() call
 * then acts on at most one horizontal flag, changing velocity and body type and notifying the
 * actor. onStomped and onKicked move currentState between WALKING, SHELL and SLIDING and record
 * previousState, so update can tell which transition happened. The body stays static until
 * isNearPlayer() activates it, and it goes static again once isOutOfRange().
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.SnailBase;
import com.zensalix.supermaxadventure.helpers.SoundManager;

public final class SnailEnemy extends BaseBody implements Zone {
    /**
     * Integer codes stored in currentState and previousState. DEAD is set by a weapon contact or
     * onBump, and in both cases kicked is set too, so update handles a dead snail through its
     * kicked branch.
     */
    static final class MoveState {
        public static final int WALKING = 1;
        public static final int SHELL = 2;
        public static final int SLIDING = 3;
        public static final int DEAD = 4;
        protected MoveState() { }
    }

    /**
     * Force applied at the world centre on every active update. It stays zero without wings. With
     * wings it is -scale * gravity.y * mass, so with gravity.y -10, scale 8 and mass 1 it is (0,
     * 80).
     */
    private Vector2 gravityForce;
    /**
     * Horizontal and vertical speed is direction or verticalDirection times this value. It is 2
     * while walking and becomes 10 when a shell starts sliding.
     */
    float speedMultiplier;
    /**
     * Sign of horizontal travel; update only flips it by multiplying by -1, so a value of 0 stays
     * 0 until a landing, onKicked or onStomped sets it to ±1.
     */
    public float direction;
    public float verticalDirection;
    /**
     * Limits on the body centre, checked only while WALKING. They default to unbounded, so nothing
     * is clamped until setBounds is called.
     */
    float leftBound;
    float rightBound;
    float topBound;
    float bottomBound;
    /**
     * Set by beginContact and cleared by update once it has reversed direction for them.
     */
    boolean hitLeft;
    boolean hitRight;
    boolean hitTop;
    boolean hitBottom;
    /**
     * Set by deadly contacts, onBump and loseWings; update consumes it by letting the body drop
     * under gravity and calling actor.hitFromBottom.
     */
    boolean kicked;
    boolean stomped;
    /**
     * Set by every onKicked call, but consumed only when that call turned a shell into a slide.
     */
    boolean launched;
    boolean pending;
    int currentState;
    private int previousState;
    private boolean hasWings;
    public SnailBase actor;
    /**
     * Platform fixtures the wingless snail is standing on, compared by identity so that none is
     * added twice.
     */
    Array<Fixture> attachedFixtures;

    /**
     * resetState already touches body, so the superclass constructor must have created the body
     * before it returns.
     */
    public SnailEnemy(PhysicsWorld physicsWorld, float x, float y, float bodyWidth, float bodyHeight) {
        super(physicsWorld, x, y, bodyWidth, bodyHeight);
        gravityForce = new Vector2(0.0f, 0.0f);
        speedMultiplier = 2.0f;
        direction = 0.0f;
        verticalDirection = 0.0f;
        leftBound = -Float.MAX_VALUE;
        rightBound = Float.MAX_VALUE;
        topBound = Float.MAX_VALUE;
        bottomBound = -Float.MAX_VALUE;
        resetState();
    }

    @Override
    public final void initBody(float x, float y, float bodyWidth, float bodyHeight) {
        // The body starts static and update makes it dynamic on activation. setAsBox takes half
        // extents, so the box is exactly bodyWidth by bodyHeight.
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.SHELL_ENEMY;
        userData.name = "snail";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(bodyWidth * 0.5f, bodyHeight * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.0f;
        body = physicsWorld.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(this.userData);
        body.setFixedRotation(true);
        // The fixture holds its own copy of the shape, so the native polygon can be freed here.
        polygonShape.dispose();
    }

    @Override
    public final void update() {
        if (active) {
            // The else branch runs when hitLeft is set, or when a walking snail has passed
            // leftBound.
            if (!hitLeft && (currentState != MoveState.WALKING || !(body.getPosition().x < leftBound))) {
                if (hitRight || (currentState == MoveState.WALKING && (body.getPosition().x > rightBound))) {
                    hitRight = false;
                    direction *= -1f;
                    body.setLinearVelocity(speedMultiplier * direction, body.getLinearVelocity().y);
                    if (currentState == MoveState.WALKING && (body.getPosition().x > rightBound)) {
                        // Snapping back to the bound keeps the next frame from seeing the
                        // overshoot again and reversing a second time.
                        body.setTransform(rightBound, body.getPosition().y, 0.0f);
                    }
                    actor.hitRightBrick();
                } else if (stomped) {
                    stomped = false;
                    // The state pair written by onStomped picks the physics change. WALKING→SHELL
                    // freezes the body as static. SHELL→SLIDING makes it dynamic at the speed
                    // onStomped set. SLIDING→SHELL freezes it again.
                    if (previousState == MoveState.WALKING && currentState == MoveState.SHELL) {
                        body.setType(BodyDef.BodyType.StaticBody);
                    } else if (previousState == MoveState.SHELL && currentState == MoveState.SLIDING) {
                        body.setType(BodyDef.BodyType.DynamicBody);
                        body.setLinearVelocity(new Vector2(direction * speedMultiplier, 0.0f));
                    } else if (previousState == MoveState.SLIDING && currentState == MoveState.SHELL) {
                        body.setType(BodyDef.BodyType.StaticBody);
                    }
                    actor.hitByPlayer();
                } else if (kicked) {
                    SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                    kicked = false;
                    activate();
                    // Zeroing velocity with gravity scale 5 makes the snail drop straight down
                    // from where it was hit.
                    body.setGravityScale(5.0f);
                    body.resetMassData();
                    body.setLinearVelocity(0.0f, 0.0f);
                    actor.hitFromBottom();
                } else if (launched && previousState == MoveState.SHELL && currentState == MoveState.SLIDING) {
                    launched = false;
                    body.setType(BodyDef.BodyType.DynamicBody);
                    body.setLinearVelocity(new Vector2(direction * speedMultiplier, 0.0f));
                }
            } else {
                hitLeft = false;
                direction *= -1f;
                body.setLinearVelocity(speedMultiplier * direction, body.getLinearVelocity().y);
                if (currentState == MoveState.WALKING && (body.getPosition().x < leftBound)) {
                    body.setTransform(leftBound, body.getPosition().y, 0.0f);
                }
                actor.hitLeftBrick();
            }
            // With wings this cancels gravity, so vertical motion comes only from the velocity set
            // below.
            body.applyForce(gravityForce, body.getWorldCenter(), true);
            if (hasWings) {
                // Winged snails patrol vertically: touching something above or passing topBound
                // sends them down, and touching something below or passing bottomBound sends them
                // up.
                if (hitTop || (currentState == MoveState.WALKING && (body.getPosition().y > topBound))) {
                    verticalDirection = -1f;
                    body.setLinearVelocity(body.getLinearVelocity().x, speedMultiplier * verticalDirection);
                    if (currentState == MoveState.WALKING && (body.getPosition().y > topBound)) {
                        body.setTransform(body.getPosition().x, topBound, 0.0f);
                    }
                    hitTop = false;
                } else if (!hitBottom && (currentState != MoveState.WALKING || !(body.getPosition().y < bottomBound))) {
                } else {
                    verticalDirection = 1f;
                    body.setLinearVelocity(body.getLinearVelocity().x, speedMultiplier * verticalDirection);
                    if (currentState == MoveState.WALKING && (body.getPosition().y < bottomBound)) {
                        body.setTransform(body.getPosition().x, bottomBound, 0.0f);
                    }
                    hitBottom = false;
                }
            }
            if (!isOutOfRange()) {
                return;
            }
            active = false;
            body.setType(BodyDef.BodyType.StaticBody);
            // A snail leaving range above y = 0 is only deactivated and can return; one at or
            // below 0 is asked to be removed.
            if (body.getPosition().y > 0.0f) {
                actor.requestActive(false);
            } else {
                actor.requestRemove();
            }
        } else if (isNearPlayer()) {
            active = true;
            actor.requestActive(true);
            // A shell is left static on reactivation, so it stays where it was until stomped or
            // kicked.
            if (currentState == MoveState.SHELL) {
                return;
            }
            body.setType(BodyDef.BodyType.DynamicBody);
            body.resetMassData();
            body.setLinearVelocity(direction * speedMultiplier, verticalDirection * speedMultiplier);
            if (body.getLinearVelocity().x > 0.0f) {
                actor.turnRight();
            } else {
                actor.turnLeft();
            }
            if (!hasWings) {
                return;
            }
            // Recomputed here because the body has just become dynamic and resetMassData has given
            // it its real mass.
            gravityForce.set(0.0f, -1.0f * body.getGravityScale() * physicsWorld.gravity.y * body.getMass());
        } else {
            hitLeft = false;
            hitRight = false;
        }
    }

    @Override
    public final void beginContact(Contact contact) {
        boolean isA = isFixtureA(contact);
        Fixture otherFixture = contact.getFixtureA();
        Fixture ownFixture = contact.getFixtureB();
        if (isA) {
            otherFixture = contact.getFixtureB();
            ownFixture = contact.getFixtureA();
        }
        if (ownFixture.isSensor()) {
            return;
        }
        UserData userData = (UserData) otherFixture.getBody().getUserData();
        if (userData == null) {
            return;
        }
        String name = userData.name;
        if ("snake".equals(name) || "cannon_bullet".equals(name)) {
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!isFixtureA(contact)) {
                normal.scl(-1.0f);
            }
            // A sliding shell passes through solid snakes and bullets by disabling the contact;
            // otherwise side contacts reverse the snail and contacts with the other body below are
            // disabled.
            if (otherFixture.isSensor() || (!isRetreating())) {
                if (normal.x < 0.0f) {
                    hitLeft = true;
                } else if (normal.x > 0.0f) {
                    hitRight = true;
                } else if (normal.y < 0.0f) {
                    contact.setEnabled(false);
                }
            } else {
                contact.setEnabled(false);
            }
        } else if ("cannon_bullet".equals(name)) {
            contact.setEnabled(false);
        } else if ("snail".equals(name)) {
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!isFixtureA(contact)) {
                normal.scl(-1.0f);
            }
            SnailEnemy snailEnemy = (SnailEnemy) userData.owner;
            if (otherFixture.isSensor() || (!snailEnemy.isRetreating())) {
                if (isRetreating()) {
                    contact.setEnabled(false);
                } else if (normal.x < 0.0f) {
                    hitLeft = true;
                } else if (normal.x > 0.0f) {
                    hitRight = true;
                } else if (normal.y < 0.0f) {
                    contact.setEnabled(false);
                }
            } else {
                hasWings = false;
                gravityForce.set(0.0f, 0.0f);
                kicked = true;
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
            }
        } else if ("item".equals(name)) {
            contact.setEnabled(false);
        } else {
            // Among other names, only a weapon matters here, and it kills the snail once; a second
            // weapon contact while DEAD is ignored.
            if (!"frame".equals(name) && !"spring".equals(name)) {
                if (!"weapon".equals(name) || currentState == MoveState.DEAD) {
                    return;
                }
                currentState = MoveState.DEAD;
                hasWings = false;
                gravityForce.set(0.0f, 0.0f);
                kicked = true;
                return;
            }
            Vector2 normal = contact.getWorldManifold().getNormal();
            if (!isA) {
                normal.scl(-1.0f);
            }
            // Terrain on the left or right reverses the snail, and a sliding shell also plays the
            // kick sound.
            if (normal.x < 0.0f) {
                hitLeft = true;
                if (!(currentState != MoveState.SLIDING)) {
                    SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                }
            } else if (normal.x > 0.0f) {
                hitRight = true;
                if (!(currentState != MoveState.SLIDING)) {
                    SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                }
            } else if (normal.y > 0.0f) {
                if (!hasWings) {
                    kicked = true;
                } else {
                    hitTop = true;
                }
            } else if (normal.y < 0.0f) {
                if (!hasWings) {
                    try {
                        if (indexOfFixture(otherFixture) == -1) {
                            attachedFixtures.add(otherFixture);
                        }
                        ((SplittingPlatform) userData.owner).addZone(this);
                        // For example, a direction of 0 becomes 1 and -0.5 becomes -1.
                        direction = direction < 0.0f ? -1.0f : 1.0f;
                        body.setLinearVelocity(direction * speedMultiplier, 0.0f);
                    } catch (ClassCastException e) {
                        System.out.println(e);
                    }
                } else {
                    hitBottom = true;
                }
            }
        }
    }

    @Override
    public final void endContact(Contact contact) {
        boolean isA = isFixtureA(contact);
        Fixture otherFixture = contact.getFixtureA();
        Fixture ownFixture = contact.getFixtureB();
        if (isA) {
            otherFixture = contact.getFixtureB();
            ownFixture = contact.getFixtureA();
        }
        if (ownFixture.isSensor()) {
            return;
        }
        UserData userData = (UserData) otherFixture.getBody().getUserData();
        if (userData != null) {
            String name = userData.name;
            if ("frame".equals(name) || "spring".equals(name)) {
                if (hasWings) {
                    return;
                }
                int indexOfFixture = indexOfFixture(otherFixture);
                if (indexOfFixture >= 0) {
                    attachedFixtures.removeIndex(indexOfFixture);
                }
                body.setGravityScale(5.0f);
                body.resetMassData();
            }
        }
    }

    @Override
    public final void preSolve(Contact contact, Manifold manifold) {
        boolean isA = isFixtureA(contact);
        Fixture otherFixture = contact.getFixtureA();
        Fixture ownFixture = contact.getFixtureB();
        if (isA) {
            otherFixture = contact.getFixtureB();
            ownFixture = contact.getFixtureA();
        }
        if (ownFixture.isSensor()) {
            return;
        }
        UserData userData = (UserData) otherFixture.getBody().getUserData();
        if (userData != null) {
            String name = userData.name;
            if ("snake".equals(name) || "snail".equals(name) || "spider".equals(name) || "spine_worm".equals(name) || "sword_fish".equals(name) || "cannon_bullet".equals(name)) {
                contact.setEnabled(false);
            } else if ("item".equals(name)) {
                contact.setEnabled(false);
            } else {
                if ("brick".equals(name)) {
                }
            }
        }
    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse impulse) {
        boolean isA = isFixtureA(contact);
        Fixture otherFixture = contact.getFixtureA();
        Fixture ownFixture = contact.getFixtureB();
        if (isA) {
            otherFixture = contact.getFixtureB();
            ownFixture = contact.getFixtureA();
        }
        if (ownFixture.isSensor()) {
            return;
        }
        UserData userData = (UserData) otherFixture.getBody().getUserData();
        if (userData != null) {
            String name = userData.name;
            if ("snake".equals(name) || "snail".equals(name) || "spider".equals(name) || "spine_worm".equals(name) || "sword_fish".equals(name) || "cannon_bullet".equals(name)) {
                contact.setEnabled(false);
            } else if ("item".equals(name)) {
                contact.setEnabled(false);
            } else {
                if ("brick".equals(name)) {
                    contact.setEnabled(false);
                }
            }
        }
    }

    /**
     * Linear search by reference; returns -1 when the fixture is not recorded.
     */
    private int indexOfFixture(Fixture fixture) {
        for (int index = 0; index < attachedFixtures.size; index++) {
            if (fixture == attachedFixtures.get(index)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public final void onBump() {
        if (currentState == MoveState.DEAD) {
            return;
        }
        currentState = MoveState.DEAD;
        kicked = true;
    }

    @Override
    public final Vector2 getSpan() {
        return new Vector2(body.getPosition().x - (size.x * 0.5f), body.getPosition().x + (size.x * 0.5f));
    }

    public final boolean isRetreating() {
        return currentState == MoveState.SLIDING;
    }

    /**
     * Insets each limit by half the body size, so the bounds apply to the centre and keep the
     * edges inside. For example, left 2 with width 1 gives leftBound 2.5.
     */
    public final void setBounds(float left, float right, float top, float bottom) {
        leftBound = (left + (size.x * 0.5f));
        rightBound = (right - (size.x * 0.5f));
        topBound = (top - (size.y * 0.5f));
        bottomBound = (bottom + (size.y * 0.5f));
    }

    public final void setPosition(float x, float y) {
        body.setTransform(x, y, 0.0f);
    }

    public final void enableWings() {
        // Upward force that cancels the body's gravity so it can fly
        gravityForce.set(0.0f, -1.0f * body.getGravityScale() * physicsWorld.gravity.y * body.getMass());
        // update recomputes the force when the snail is activated, using the mass at that moment.
        hasWings = true;
    }

    /**
     * Returns to a walking, inactive snail with every event flag cleared. libGDX removeRange
     * treats the end index as inclusive, so removing 0 through size-1 empties the list.
     */
    public final void resetState() {
        if (attachedFixtures == null) {
            attachedFixtures = new Array<Fixture>();
        } else if (attachedFixtures.size > 0) {
            attachedFixtures.removeRange(0, attachedFixtures.size - 1);
        }
        deactivate();
        // Walking snails fall with gravity scale 8; knocked-out ones use 5.
        body.setGravityScale(8.0f);
        body.resetMassData();
        speedMultiplier = 2.0f;
        hitLeft = false;
        hitRight = false;
        hitTop = false;
        hitBottom = false;
        kicked = false;
        stomped = false;
        launched = false;
        pending = false;
        currentState = MoveState.WALKING;
        previousState = currentState;
    }

    /**
     * Wingless snails skip straight to kicked, so calling this on a snail without wings knocks it
     * out.
     */
    public final void loseWings() {
        if (hasWings) {
            stomped = false;
            hasWings = false;
            body.setLinearVelocity(0.0f, 0.0f);
            body.setGravityScale(8.0f);
            body.resetMassData();
            gravityForce.set(0.0f, 0.0f);
            actor.lostWings();
            currentState = MoveState.WALKING;
        }
        kicked = true;
    }

    /**
     * The kicker's x velocity sets the slide direction: a velocity above 0 goes right, and 0 or
     * below goes left, both at speed 10. States other than SHELL only get launched set.
     */
    public final void onKicked(Body other) {
        launched = true;
        if (!(currentState != MoveState.SHELL)) {
            previousState = currentState;
            currentState = MoveState.SLIDING;
            body.setGravityScale(8.0f);
            body.resetMassData();
            if (other.getLinearVelocity().x > 0.0f) {
                direction = 1.0f;
                speedMultiplier = 10.0f;
            } else {
                direction = -1.0f;
                speedMultiplier = 10.0f;
            }
            SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
        }
    }

    /**
     * Without wings, WALKING→SHELL, SHELL→SLIDING and SLIDING→SHELL, with previousState saved
     * first so update can read the transition.
     */
    public final void onStomped(Body other) {
        stomped = true;
        previousState = currentState;
        if (hasWings || (currentState != MoveState.WALKING)) {
            if (currentState == MoveState.SHELL) {
                currentState = MoveState.SLIDING;
                body.setGravityScale(8.0f);
                body.resetMassData();
                if (other.getLinearVelocity().x > 0.0f) {
                    direction = 1.0f;
                    speedMultiplier = 10.0f;
                } else {
                    direction = -1.0f;
                    speedMultiplier = 10.0f;
                }
            } else if (currentState == MoveState.SLIDING) {
                currentState = MoveState.SHELL;
            }
        } else {
            currentState = MoveState.SHELL;
        }
        // With wings, the stomp only removes them. This overrides the state chosen above and
        // clears stomped, so update does not run a shell transition.
        if (hasWings) {
            stomped = false;
            hasWings = false;
            body.setLinearVelocity(0.0f, 0.0f);
            body.setGravityScale(8.0f);
            body.resetMassData();
            gravityForce.set(0.0f, 0.0f);
            actor.lostWings();
            currentState = MoveState.WALKING;
        }
        SoundManager.getInstance().playSound("audio/stomp.wav", 1.0f);
    }

}
