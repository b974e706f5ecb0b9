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
    static float width = 0.9375f;
    static float height = 0.9375f;
    public Snake actor;
    private float speed;
    public float direction;
    private Array<Fixture> attachedFixtures;
    boolean turningLeft;
    boolean turningRight;
    boolean attacking;
    boolean dying;
    boolean frozen;
    boolean dead;
    boolean armed;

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
        userData.dataType = UserData.UserDataType.ENEMY;
        userData.name = "snake";
        userData.owner = this;
        this.userData = userData;
        float snakeWidth = width;
        float snakeHeight = height;
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.StaticBody;
        bodyDef.b.set(x, y);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.a(snakeWidth * 0.5f, snakeHeight * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.a = polygonShape;
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0.0f;
        body = Physics.world.a(bodyDef);
        body.a(fixtureDef);
        body.d = this.userData;
        body.a(true);
        body.b(5.0f);
        body.h();
        polygonShape.c();
        body.a(this.direction * this.speed, 0.0f);
        size.a(width, height);
    }

    @Override
    public final void update() {
        if (!active) {
            if (isNearPlayer()) {
                active = true;
                body.a(BodyDef.BodyType.DynamicBody);
                body.h();
                body.a(this.direction * this.speed, 0.0f);
                if (body.e().x > 0.0f) {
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
            if (turningLeft) {
                turningLeft = false;
                direction *= -1.0f;
                body.a(this.direction * this.speed, 0.0f);
            } else if (turningRight) {
                turningRight = false;
                direction *= -1.0f;
                body.a(this.direction * this.speed, 0.0f);
            } else if (dying) {
                dying = false;
                activate();
                actor.hitByPlayer();
            } else if (attacking) {
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                attacking = false;
                activate();
                body.b(5.0f);
                body.h();
                body.b(new Vector2(0.0f, 6.0f * body.g()), body.d());
                actor.hitFromBottom();
            }
            if (isOutOfRange()) {
                active = false;
                body.a(BodyDef.BodyType.StaticBody);
                body.h();
                deactivate();
                actor.requestActive(false);
            }
        }
    }

    @Override
    public final void beginContact(Contact contact) {
        boolean isA = isFixtureA(contact);
        Fixture fixture = contact.b();
        Fixture fixture2 = contact.c();
        if (isA) {
            fixture = contact.c();
            fixture2 = contact.b();
        }
        if (!fixture2.c()) {
            UserData userData = (UserData) fixture.a.d;
            if (userData != null) {
                String name = userData.name;
                if ("snake".equals(name)) {
                    Vector2 normal = contact.a().a();
                    if (!isFixtureA(contact)) {
                        normal.a(-1.0f);
                    }
                    if (normal.x < 0.0f) {
                        turningLeft = true;
                        actor.hitLeftBrick();
                    } else if (normal.x > 0.0f) {
                        turningRight = true;
                        actor.hitRightBrick();
                    } else {
                        float normalY = normal.y;
                        contact.a(false);
                    }
                } else if ("snail".equals(name)) {
                    Vector2 normal = contact.a().a();
                    if (!isFixtureA(contact)) {
                        normal.a(-1.0f);
                    }
                    if (!((SnailEnemy) userData.owner).isRetreating()) {
                        if (normal.x < 0.0f) {
                            turningLeft = true;
                            actor.hitLeftBrick();
                        } else if (normal.x > 0.0f) {
                            turningRight = true;
                            actor.hitRightBrick();
                        } else {
                            float normalY = normal.y;
                            contact.a(false);
                        }
                    } else {
                        attacking = true;
                        SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                    }
                } else if ("skull".equals(name)) {
                    if (((SkullEnemy) userData.owner).isRunning()) {
                        attacking = true;
                    } else {
                        return;
                    }
                } else if ("item".equals(name)) {
                    contact.a(false);
                } else if (!"frame".equals(name)) {
                    if ("weapon".equals(name) && !armed) {
                        armed = true;
                        attacking = true;
                    }
                } else {
                    Vector2 normal = contact.a().a();
                    if (!isA) {
                        normal.a(-1.0f);
                    }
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
                            if (indexOfFixture(fixture) == -1) {
                                attachedFixtures.add(fixture);
                            }
                            ((SplittingPlatform) userData.owner).addItem(this);
                        } catch (ClassCastException ignored) {
                            System.out.println("catch class: " + userData.owner.getClass());
                        }
                        body.a(this.speed * this.direction, 0.0f);
                    }
                }
            }
        }
    }

    @Override
    public final void endContact(Contact contact) {
        boolean isA = isFixtureA(contact);
        Fixture fixture = contact.b();
        Fixture fixture2 = contact.c();
        if (isA) {
            fixture = contact.c();
            fixture2 = contact.b();
        }
        if (!fixture2.c()) {
            UserData userData = (UserData) fixture.a.d;
            if (userData != null && "frame".equals(userData.name)) {
                int indexOfFixture = indexOfFixture(fixture);
                if (indexOfFixture >= 0) {
                    attachedFixtures.removeIndex(indexOfFixture);
                }
            }
        }
    }

    @Override
    public final void preSolve(Contact contact, Manifold manifold) {
        boolean isA = isFixtureA(contact);
        Fixture fixture = contact.b();
        Fixture fixture2 = contact.c();
        if (isA) {
            fixture = contact.c();
            fixture2 = contact.b();
        }
        if (!fixture2.c()) {
            UserData userData = (UserData) fixture.a.d;
            if (userData != null) {
                String name = userData.name;
                if (!("snake".equals(name) || "snail".equals(name))) {
                    if ("item".equals(name)) {
                        contact.a(false);
                    } else if ("brick".equals(name)) {
                    }
                } else {
                    contact.a(false);
                }
            }
        }
    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse impulse) {
        boolean isA = isFixtureA(contact);
        Fixture fixture = contact.b();
        Fixture fixture2 = contact.c();
        if (isA) {
            fixture = contact.c();
            fixture2 = contact.b();
        }
        if (!fixture2.c()) {
            UserData userData = (UserData) fixture.a.d;
            if (userData != null) {
                String name = userData.name;
                if ("snake".equals(name) || "snail".equals(name)) {
                    contact.a(false);
                } else if ("item".equals(name)) {
                    contact.a(false);
                } else {
                    if ("brick".equals(name)) {
                        contact.a(false);
                    }
                }
            }
        }
    }

    private int indexOfFixture(Fixture fixture) {
        for (int index = 0; index < attachedFixtures.size; index++) {
            if (fixture == attachedFixtures.get(index)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public final void knockOut() {
        attacking = true;
    }

    @Override
    public final Vector2 getPosition() {
        return new Vector2(body.b().x - (size.width * 0.5f), body.b().x + (size.width * 0.5f));
    }

    public final void reset() {
        active = false;
        turningLeft = false;
        turningRight = false;
        attacking = false;
        dying = false;
        frozen = false;
        dead = false;
        armed = false;
        deactivate();
        body.a(BodyDef.BodyType.StaticBody);
        body.b(5.0f);
        body.h();
    }

    public final void setPosition(float x, float y) {
        body.a(x, y, body.c());
    }

}
