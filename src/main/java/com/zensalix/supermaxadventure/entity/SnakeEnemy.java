/*
 * Drives a Box2D snake enemy that walks left and right, reversing whenever something touches its
 * sides. It is knocked out by a sliding snail shell, a running skull, a weapon, a frame hit from
 * below it, or onBump. beginContact sets the turning and attacking flags, and update() acts on the
 * first pending one on each call. The body is static until isNearPlayer() activates it and goes
 * static again once isOutOfRange(). preSolve and postSolve disable collision response with other
 * snakes, snails and items so they pass through each other.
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
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.Snake;
import com.zensalix.supermaxadventure.helpers.SoundManager;

public final class SnakeEnemy extends BaseBody implements Zone {
    /**
     * Shared by every snake; initBody uses these instead of its bodyWidth and bodyHeight and
     * copies them into size.
     */
    static float width = 0.9375f;
    static float height = 0.9375f;
    public Snake actor;
    private float speed;
    public float direction;
    private Array<Fixture> attachedFixtures;
    /**
     * Set by contact callbacks and onBump, cleared by update once it acts on them.
     */
    boolean turningLeft;
    boolean turningRight;
    boolean attacking;
    boolean dying;
    boolean frozen;
    boolean dead;
    /**
     * Lets a weapon contact trigger the knockout only once.
     */
    boolean armed;

    /**
     * direction starts at 0, so the snake has no horizontal speed until direction is set from
     * outside.
     */
    public SnakeEnemy(PhysicsWorld physicsWorld, float x, float y, float bodyWidth, float bodyHeight) {
        super(physicsWorld, x, y, bodyWidth, bodyHeight);
        speed = 2.0f;
        direction = 0.0f;
        attachedFixtures = new Array<Fixture>();
        turningLeft = false;
        turningRight = false;
        attacking = false;
        dying = false;
        frozen = false;
        dead = false;
        armed = false;
    }

    @Override
    public final void initBody(float x, float y, float bodyWidth, float bodyHeight) {
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.ENEMY;
        userData.name = "snake";
        userData.owner = this;
        this.userData = userData;
        float snakeWidth = width;
        float snakeHeight = height;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        PolygonShape polygonShape = new PolygonShape();
        // Half extents, so the box is 0.9375 by 0.9375 whatever size was passed in.
        polygonShape.setAsBox(snakeWidth * 0.5f, snakeHeight * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.0f;
        body = physicsWorld.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(this.userData);
        body.setFixedRotation(true);
        body.setGravityScale(5.0f);
        body.resetMassData();
        polygonShape.dispose();
        body.setLinearVelocity(this.direction * this.speed, 0.0f);
        // Overwrites size so getSpan reports the fixed snake width.
        size.set(width, height);
    }

    @Override
    public final void update() {
        if (!active) {
            if (isNearPlayer()) {
                active = true;
                body.setType(BodyDef.BodyType.DynamicBody);
                body.resetMassData();
                // Velocity is direction times speed, so the actor's facing follows the sign of
                // direction; 0 counts as left.
                body.setLinearVelocity(this.direction * this.speed, 0.0f);
                if (body.getLinearVelocity().x > 0.0f) {
                    actor.turnRight();
                } else {
                    actor.turnLeft();
                }
                actor.requestActive(true);
            } else {
                turningLeft = false;
                turningRight = false;
            }
        } else {
            // Checked in order left turn, right turn, dying, attacking; only one runs per frame,
            // so an attack waiting behind a turn runs on a later frame.
            if (turningLeft) {
                turningLeft = false;
                direction *= -1.0f;
                body.setLinearVelocity(this.direction * this.speed, 0.0f);
            } else if (turningRight) {
                turningRight = false;
                direction *= -1.0f;
                body.setLinearVelocity(this.direction * this.speed, 0.0f);
            } else if (dying) {
                dying = false;
                activate();
                actor.hitByPlayer();
            } else if (attacking) {
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                attacking = false;
                activate();
                body.setGravityScale(5.0f);
                body.resetMassData();
                // An impulse of 6 × mass changes vertical velocity by exactly 6 upward, whatever
                // the mass. With gravity scale 5 it then falls away.
                body.applyLinearImpulse(new Vector2(0.0f, 6.0f * body.getMass()), body.getWorldCenter(), true);
                actor.hitFromBottom();
            }
            // Going out of range makes the body static, deactivates it and tells the actor, so a
            // later isNearPlayer() can start it again.
            if (isOutOfRange()) {
                active = false;
                body.setType(BodyDef.BodyType.StaticBody);
                body.resetMassData();
                deactivate();
                actor.requestActive(false);
            }
        }
    }

    @Override
    public final void beginContact(Contact contact) {
        // Flipping the normal when this snake is fixture B makes it point from the snake toward
        // the other body, so x < 0 means contact on the left.
        boolean isA = isFixtureA(contact);
        Fixture otherFixture = contact.getFixtureA();
        Fixture ownFixture = contact.getFixtureB();
        if (isA) {
            otherFixture = contact.getFixtureB();
            ownFixture = contact.getFixtureA();
        }
        if (!ownFixture.isSensor()) {
            UserData userData = (UserData) otherFixture.getBody().getUserData();
            if (userData != null) {
                String name = userData.name;
                // Two snakes that meet side by side both turn around; contacts on top of or below
                // each other are disabled.
                if ("snake".equals(name)) {
                    Vector2 normal = contact.getWorldManifold().getNormal();
                    if (!isFixtureA(contact)) {
                        normal.scl(-1.0f);
                    }
                    if (normal.x < 0.0f) {
                        turningLeft = true;
                        actor.hitLeftBrick();
                    } else if (normal.x > 0.0f) {
                        turningRight = true;
                        actor.hitRightBrick();
                    } else {
                        float normalY = normal.y;
                        contact.setEnabled(false);
                    }
                } else if ("snail".equals(name)) {
                    Vector2 normal = contact.getWorldManifold().getNormal();
                    if (!isFixtureA(contact)) {
                        normal.scl(-1.0f);
                    }
                    // A snail that is not sliding acts like a wall, while a sliding shell knocks
                    // the snake out.
                    if (!((SnailEnemy) userData.owner).isRetreating()) {
                        if (normal.x < 0.0f) {
                            turningLeft = true;
                            actor.hitLeftBrick();
                        } else if (normal.x > 0.0f) {
                            turningRight = true;
                            actor.hitRightBrick();
                        } else {
                            float normalY = normal.y;
                            contact.setEnabled(false);
                        }
                    } else {
                        attacking = true;
                    }
                } else if ("skull".equals(name)) {
                    // Only a running skull hurts the snake; any other skull contact is ignored.
                    if (((SkullEnemy) userData.owner).isRunning()) {
                        attacking = true;
                    } else {
                        return;
                    }
                } else if ("item".equals(name)) {
                    contact.setEnabled(false);
                } else if (!"frame".equals(name)) {
                    if ("weapon".equals(name) && !armed) {
                        armed = true;
                        attacking = true;
                    }
                } else {
                    Vector2 normal = contact.getWorldManifold().getNormal();
                    if (!isA) {
                        normal.scl(-1.0f);
                    }
                    // For a frame, side contacts turn the snake, a frame above it knocks it out,
                    // and a frame below it is a landing.
                    if (normal.x < 0.0f) {
                        turningLeft = true;
                        actor.hitLeftBrick();
                    } else if (normal.x > 0.0f) {
                        turningRight = true;
                        actor.hitRightBrick();
                    } else if (normal.y > 0.0f) {
                        attacking = true;
                    } else if (normal.y < 0.0f) {
                        try {
                            if (indexOfFixture(otherFixture) == -1) {
                                attachedFixtures.add(otherFixture);
                            }
                            ((SplittingPlatform) userData.owner).addZone(this);
                        } catch (ClassCastException ignored) {
                            System.out.println("catch class: " + userData.owner.getClass());
                        }
                        body.setLinearVelocity(this.speed * this.direction, 0.0f);
                    }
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
        if (!ownFixture.isSensor()) {
            UserData userData = (UserData) otherFixture.getBody().getUserData();
            if (userData != null && "frame".equals(userData.name)) {
                int indexOfFixture = indexOfFixture(otherFixture);
                if (indexOfFixture >= 0) {
                    attachedFixtures.removeIndex(indexOfFixture);
                }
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
        if (!ownFixture.isSensor()) {
            UserData userData = (UserData) otherFixture.getBody().getUserData();
            if (userData != null) {
                String name = userData.name;
                if (!("snake".equals(name) || "snail".equals(name))) {
                    if ("item".equals(name)) {
                        contact.setEnabled(false);
                    } else if ("brick".equals(name)) {
                    }
                } else {
                    contact.setEnabled(false);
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
        if (!ownFixture.isSensor()) {
            UserData userData = (UserData) otherFixture.getBody().getUserData();
            if (userData != null) {
                String name = userData.name;
                if ("snake".equals(name) || "snail".equals(name)) {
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
    }

    /**
     * Reference comparison; returns -1 when the fixture is not recorded.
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
        attacking = true;
    }

    @Override
    public final Vector2 getSpan() {
        return new Vector2(body.getPosition().x - (size.x * 0.5f), body.getPosition().x + (size.x * 0.5f));
    }

    /**
     * Clears every flag, including armed, and returns the body to static with gravity scale 5;
     * direction, speed and position are kept.
     */
    public final void resetState() {
        active = false;
        turningLeft = false;
        turningRight = false;
        attacking = false;
        dying = false;
        frozen = false;
        dead = false;
        armed = false;
        deactivate();
        body.setType(BodyDef.BodyType.StaticBody);
        body.setGravityScale(5.0f);
        body.resetMassData();
    }

    /**
     * Keeps the current angle; since rotation is fixed, the angle stays at its initial value.
     */
    public final void setPosition(float x, float y) {
        body.setTransform(x, y, body.getAngle());
    }

}
