/*
 * Runs a thrown weapon as a dynamic circle with fixed rotation and gravity scale 5. beginContact
 * sorts what it touched by the name in the other body's user data. Flat ground or ceiling named
 * frame, sand or spring bounces it vertically, enemies are struck, cacti are grabbed and struck,
 * and other named bodies are passed through. strike makes the weapon a sensor, stops it, plays a
 * sound, hands a pooled owner back to ActorPool and sets hit, and the next update removes the
 * body. Leaving range discards the owner instead.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zensalix.supermaxadventure.actor.weapon.PooledWeapon;
import com.zensalix.supermaxadventure.actor.weapon.WeaponActor;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.ActorPool;

public final class WeaponBody
extends BaseBody {
    public WeaponActor owner;
    private Vector2 offset;
    /**
     * Set by strike and read by update to remove the body on the following frame.
     */
    private boolean hit;

    public WeaponBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
        super(physicsWorld, x, y, width, height);
    }

    @Override
    public final void initBody(float x, float y, float width, float height) {
        this.userData = UserData.create("weapon", this);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.5f * width);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.0f;
        this.body = this.physicsWorld.world.createBody(bodyDef);
        // The final gravity scale is the 5 set below; this first mass reset runs before any
        // fixture exists.
        this.body.setGravityScale(3.0f);
        this.body.resetMassData();
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setFixedRotation(true);
        this.body.setGravityScale(5.0f);
        this.body.resetMassData();
        circleShape.dispose();
        this.hit = false;
        // Mass is read after the second reset, so it includes the circle: width 1 gives radius
        // 0.5, mass π·0.25 ≈ 0.785 and offset y ≈ 1.57.
        this.offset = new Vector2(0.0f, 2.0f * this.body.getMass());
    }

    @Override
    public final Body getBody() {
        return this.body;
    }

    @Override
    public final void beginContact(Contact contact) {
        Fixture firstFixture = contact.getFixtureA();
        Fixture ownFixture = contact.getFixtureB();
        // Box2D's manifold normal points from fixture A to fixture B. Flipping it when the other
        // body is A makes it always point from the weapon toward what it hit.
        Vector2 normal = contact.getWorldManifold().getNormal();
        Fixture otherFixture;
        if (firstFixture.getBody() != this.body) {
            normal.scl(-1.0f);
            otherFixture = firstFixture;
        } else {
            otherFixture = ownFixture;
            ownFixture = firstFixture;
        }
        // Once strike has made the fixture a sensor, later contacts are ignored.
        if (!ownFixture.isSensor()) {
            UserData userData = (UserData)otherFixture.getBody().getUserData();
            if (userData != null) {
                String name = userData.name;
                // Terrain names skip to the bounce test below. Any name outside the terrain, enemy
                // and cactus lists ends in the else that disables the contact.
                if (!"frame".equals(name) && !"sand".equals(name) && !"spring".equals(name)) {
                    if (!"snake".equals(name) && !"snail".equals(name) && !"hornet".equals(name) && !"spine_worm".equals(name) && !"cloud_pig".equals(name) && !"spider".equals(name) && !"sword_fish".equals(name) && !"skull".equals(name) && !"scorpion".equals(name) && !"skeleton".equals(name)) {
                        if ("cactus".equals(name)) {
                            // A cactus chain grabs the touched fixture; any other cactus owner is
                            // cast to CactusKingBoss.
                            if (userData.owner instanceof CactusChain) {
                                ((CactusChain)userData.owner).grab(otherFixture);
                            } else {
                                CactusKingBoss cactusKingBoss = (CactusKingBoss)userData.owner;
                                System.out.println("weapon --> cactusking");
                                cactusKingBoss.grab(otherFixture);
                            }
                            this.strike(userData);
                        } else {
                            // Disabling the contact for this step lets the weapon pass through
                            // this body without a collision response.
                            contact.setEnabled(false);
                        }
                    } else {
                        this.strike(userData);
                    }
                } else if (Math.abs(normal.x) < 0.01f && Math.abs(normal.y) > 0.999f) {
                    // bounce vertically off flat terrain
                    if (normal.y < 0.0f) {
                        // A downward normal means the surface lies below the weapon, so it
                        // rebounds upward at 8. A ceiling sends it down at 8, and horizontal speed
                        // is kept in both cases.
                        this.body.setLinearVelocity(this.body.getLinearVelocity().x, 8.0f);
                    } else {
                        this.body.setLinearVelocity(this.body.getLinearVelocity().x, -8.0f);
                    }
                } else {
                    // A terrain contact with a tilted normal, such as a wall, ends the flight
                    // instead of bouncing.
                    this.strike(userData);
                }
            }
        }
    }

    @Override
    public final void update() {
        if (this.hit) {
            // strike has already returned a pooled owner to ActorPool, so only the body is removed
            // here.
            this.physicsWorld.removeUpdatable(this, this.body);
        } else if (this.isOutOfRange()) {
            // A weapon that leaves range without hitting anything goes back through discard rather
            // than reuse.
            ActorPool.getInstance().discard((PooledWeapon)this.owner);
            this.physicsWorld.removeUpdatable(this, this.body);
        }
    }

    @Override
    public final void reset() {
    }

    private void strike(UserData userData) {
        // The sensor test and removeRequested together keep a weapon from striking twice.
        if (!this.body.getFixtureList().get(0).isSensor()) {
            if (this.removeRequested) {
                return;
            }
            for (Fixture fixture : this.body.getFixtureList()) {
                fixture.setSensor(true);
            }
            this.body.setLinearVelocity(0.0f, 0.0f);
            this.body.setAngularVelocity(0.0f);
            String name = userData.name;
            // Terrain names play bump, enemies and cactus play kick, and any other name plays
            // nothing.
            if (!"frame".equals(name) && !"sand".equals(name) && !"spring".equals(name)) {
                if ("snail".equals(name) || "snake".equals(name) || "hornet".equals(name) || "spine_worm".equals(name) || "cloud_pig".equals(name) || "spider".equals(name) || "sword_fish".equals(name) || "skull".equals(name) || "scorpion".equals(name) || "skeleton".equals(name)) {
                    SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                } else if ("cactus".equals(name)) {
                    SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                }
            } else {
                SoundManager.getInstance().playSound("audio/bump.wav", 1.0f);
            }
            if (this.owner instanceof PooledWeapon) {
                ActorPool.getInstance().reuse((PooledWeapon)this.owner);
            }
            this.hit = true;
            return;
        }
    }
}
