/*
 * Tracks hit points for a kinematic boss body. A "weapon" contact costs 1 and a retreating "snail"
 * costs 3, and each hit calls dragon.effect when dragon is set. isDead reports hp at or below
 * zero, and reset reactivates a dead dragon before the base reset.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.RedDragon;

public final class DragonBody extends BaseBody {
    public int maxHp = 9;
    public int hp = 9;
    public RedDragon dragon;
    public DragonBody(PhysicsWorld world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0;
        fixtureDef.isSensor = false;
        body = physicsWorld.world.createBody(bodyDef);
        // Bullet mode turns on Box2D continuous collision, so fast bodies don't tunnel through the
        // dragon.
        body.setBullet(true);
        body.resetMassData();
        body.createFixture(fixtureDef);
        userData = new UserData();
        userData.name = "dragon";
        userData.owner = this;
        body.setUserData(userData);
        shape.dispose();
    }

    @Override
    public void beginContact(Contact contact) {
        // self and other are ordered explicitly because the dragon may be either fixture of the
        // contact.
        boolean selfIsA = isFixtureA(contact);
        Fixture other = contact.getFixtureA();
        Fixture self = contact.getFixtureB();
        if (selfIsA) {
            other = contact.getFixtureB();
            self = contact.getFixtureA();
        }

        // Contacts on a sensor fixture of the dragon are ignored.
        if (self.isSensor()) {
            return;
        }

        UserData userData = (UserData) other.getBody().getUserData();
        if (userData != null) {
            String name = userData.name;
            if ("weapon".equals(name)) {
                damage(1);
            } else if ("snail".equals(name)) {
                SnailEnemy snailEnemy = (SnailEnemy) userData.owner;
                // A snail only hurts the dragon while it is retreating.
                if (snailEnemy.isRetreating()) {
                    damage(3);
                }
            }
        }
    }

    private void damage(int value) {
        // hp only drops while positive but can pass zero (2 - 3 → -1); effect still fires when hp
        // is already zero.
        if (hp > 0) {
            hp -= value;
        }
        if (dragon != null) {
            dragon.effect();
        }
        System.out.println("dragon hurt HP = " + hp);
    }

    @Override
    public void reset() {
        // Reactivates before super.reset; hp itself is not restored here.
        if (hp <= 0) {
            activate();
        }
        super.reset();
    }

    public boolean isDead() {
        return hp <= 0;
    }
}
