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
    private boolean hit;

    public WeaponBody(PhysicsWorld physicsWorld, float f, float f2, float f3, float f4) {
        super(physicsWorld, f, f2, f3, f4);
    }

    @Override
    public final void initBody(float f, float f2, float f3, float f4) {
        this.userData = UserData.create("weapon", this);
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.DynamicBody;
        bodyDef.b.a(f, f2);
        CircleShape circleShape = new CircleShape();
        circleShape.a(0.5f * f3);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.a = circleShape;
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0.0f;
        this.body = this.physicsWorld.world.a(bodyDef);
        this.body.b(3.0f);
        this.body.h();
        this.body.a(fixtureDef);
        this.body.d = this.userData;
        this.body.a(true);
        this.body.b(5.0f);
        this.body.h();
        circleShape.c();
        this.hit = false;
        this.offset = new Vector2(0.0f, 2.0f * this.body.g());
    }

    @Override
    public final Body getBody() {
        return this.body;
    }

    @Override
    public final void beginContact(Contact contact) {
        Fixture fixture = contact.b();
        Fixture ownFixture = contact.c();
        Vector2 normal = contact.a().a();
        Fixture otherFixture;
        if (fixture.a != this.body) {
            normal.a(-1.0f);
            otherFixture = fixture;
        } else {
            otherFixture = ownFixture;
            ownFixture = fixture;
        }
        if (!ownFixture.c()) {
            UserData userData = (UserData)otherFixture.a.d;
            if (userData != null) {
                String name = userData.name;
                if (!"frame".equals(name) && !"sand".equals(name) && !"spring".equals(name)) {
                    if (!"snake".equals(name) && !"snail".equals(name) && !"hornet".equals(name) && !"spine_worm".equals(name) && !"cloud_pig".equals(name) && !"spider".equals(name) && !"sword_fish".equals(name) && !"skull".equals(name) && !"scorpion".equals(name) && !"skeleton".equals(name)) {
                        if ("cactus".equals(name)) {
                            if (userData.owner instanceof CactusChain) {
                                ((CactusChain)userData.owner).grab(otherFixture);
                            } else {
                                CactusKingBoss cactusKingBoss = (CactusKingBoss)userData.owner;
                                System.out.println("weapon --> cactusking");
                                cactusKingBoss.grab(otherFixture);
                            }
                            this.strike(userData);
                        } else {
                            contact.a(false);
                        }
                    } else {
                        this.strike(userData);
                    }
                } else if (Math.abs(normal.d) < 0.01f && Math.abs(normal.e) > 0.999f) {
                    // bounce vertically off flat terrain
                    if (normal.e < 0.0f) {
                        this.body.a(this.body.e().d, 8.0f);
                    } else {
                        this.body.a(this.body.e().d, -8.0f);
                    }
                } else {
                    this.strike(userData);
                }
            }
        }
    }

    @Override
    public final void update() {
        if (this.hit) {
            this.physicsWorld.removeUpdatable(this, this.body);
        } else if (this.isOutOfRange()) {
            ActorPool.getInstance().discard((PooledWeapon)this.owner);
            this.physicsWorld.removeUpdatable(this, this.body);
        }
    }

    @Override
    public final void reset() {
    }

    private void strike(UserData userData) {
        if (!this.body.b.a(0).c()) {
            if (this.removeRequested) {
                return;
            }
            for (Fixture fixture : this.body.b) {
                fixture.a(true);
            }
            this.body.a(0.0f, 0.0f);
            this.body.a(0.0f);
            String name = userData.name;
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
