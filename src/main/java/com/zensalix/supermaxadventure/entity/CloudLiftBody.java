package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.zensalix.supermaxadventure.actor.CloudLift;

public final class CloudLiftBody extends MovingPlatform {
    private boolean maxBlocked = false;
    private boolean skeletonBlocked = false;

    public CloudLiftBody(PhysicsWorld world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        UserData userData = (UserData) this.fixtureA.a.d;
        if (userData == null) {
            return;
        }
        String name = userData.name;
        if ("max".equals(name) || "skeleton".equals(name)) {
            WorldManifold manifold = contact.a();
            Vector2 normal = manifold.a();
            if (!selfIsFixtureA) {
                normal.a(-1.0f);
            }

            Vector2 points[] = manifold.b();
            Vector2 lower = manifold.b()[0];
            Vector2 upper = manifold.b()[1];
            for (int i = 1; i < points.length; i++) {
                if (points[i].d > upper.d) {
                    upper = points[i];
                }
                if (points[i].d < lower.d) {
                    lower = points[i];
                }
            }

            if (((BaseBody) userData.owner).getBottom() < getTop()) {
                if ("skeleton".equals(name)) {
                    skeletonBlocked = true;
                } else {
                    maxBlocked = true;
                }
                contact.a(false);
            } else {
                contact.a(true);
                if ("skeleton".equals(name)) {
                    skeletonBlocked = false;
                } else {
                    maxBlocked = false;
                }
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        super.preSolve(contact, oldManifold);

        UserData userData = (UserData) fixtureA.a.d;
        if (userData == null) {
            return;
        }

        if (maxBlocked && "max".equals(userData.name)) {
            contact.a(false);
        } else if (skeletonBlocked && "skeleton".equals(userData.name)) {
            contact.a(false);
        }

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        super.postSolve(contact, impulse);

        UserData userData = (UserData) fixtureA.a.d;
        if (userData == null) {
            return;
        }

        if (maxBlocked && "max".equals(userData.name)) {
            contact.a(false);
        } else if (skeletonBlocked && "skeleton".equals(userData.name)) {
            contact.a(false);
        }
    }

    public boolean reverse() {
        return ((CloudLift) target).isForRevive();
    }
}
