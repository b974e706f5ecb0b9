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
        bodyDef.a = BodyDef.BodyType.KinematicBody;
        bodyDef.b.a(x, y);
        PolygonShape shape = new PolygonShape();
        shape.a(width * 0.5f, height * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.a = shape;
        fixtureDef.d = 1f;
        fixtureDef.b = 0;
        fixtureDef.e = false;
        body = world.world.a(bodyDef);
        body.k();
        body.h();
        body.a(fixtureDef);
        userData = new UserData();
        userData.name = "dragon";
        userData.owner = this;
        body.d = userData;
        shape.c();
    }

    @Override
    public void beginContact(Contact contact) {
        boolean selfIsA = isFixtureA(contact);
        Fixture other = contact.b();
        Fixture self = contact.c();
        if (selfIsA) {
            other = contact.c();
            self = contact.b();
        }

        if (self.c()) {
            return;
        }

        UserData userData = (UserData) other.a.d;
        if (userData != null) {
            String name = userData.name;
            if ("weapon".equals(name)) {
                damage(1);
            } else if ("snail".equals(name)) {
                SnailEnemy snailEnemy = (SnailEnemy) userData.owner;
                if (snailEnemy.isRetreating()) {
                    damage(3);
                }
            }
        }
    }

    private void damage(int value) {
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
        if (hp <= 0) {
            activate();
        }
        super.reset();
    }

    public boolean isDead() {
        return hp <= 0;
    }
}
