/*
 * Acts as a moving platform that "max" and "skeleton" bodies can pass through from below and land
 * on from above. beginContact sets a per-name blocked flag by comparing the other body's bottom
 * with this platform's top. preSolve and postSolve then keep disabling contacts for a blocked name
 * on later steps. fixtureA and swapped come from the MovingPlatform callbacks, so each override
 * calls super first.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.zensalix.supermaxadventure.actor.CloudLift;

public final class CloudLiftBody extends MovingPlatform {
    /**
     * The flags are per name, not per body, so two skeletons share skeletonBlocked.
     */
    private boolean maxBlocked = false;
    private boolean skeletonBlocked = false;

    public CloudLiftBody(PhysicsWorld world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        // fixtureA is treated here as the other body's fixture, as left by super.beginContact.
        UserData userData = (UserData) this.fixtureA.getBody().getUserData();
        if (userData == null) {
            return;
        }
        String name = userData.name;
        if ("max".equals(name) || "skeleton".equals(name)) {
            WorldManifold manifold = contact.getWorldManifold();
            Vector2 normal = manifold.getNormal();
            if (!swapped) {
                normal.scl(-1.0f);
            }

            Vector2 points[] = manifold.getPoints();
            Vector2 lower = manifold.getPoints()[0];
            Vector2 upper = manifold.getPoints()[1];
            for (int i = 1; i < points.length; i++) {
                if (points[i].x > upper.x) {
                    upper = points[i];
                }
                if (points[i].x < lower.x) {
                    lower = points[i];
                }
            }

            // Example: platform top 5 and player bottom 4.8 → blocked, and the contact is disabled
            // so the player passes through; bottom 5.1 → the contact is enabled and the player
            // lands.
            if (((BaseBody) userData.owner).getBottom() < getTop()) {
                if ("skeleton".equals(name)) {
                    skeletonBlocked = true;
                } else {
                    maxBlocked = true;
                }
                // Disabling only affects this step; preSolve repeats it each step while the flag
                // stays set.
                contact.setEnabled(false);
            } else {
                contact.setEnabled(true);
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

        UserData userData = (UserData) fixtureA.getBody().getUserData();
        if (userData == null) {
            return;
        }

        // A blocked flag stays set until a later beginContact from the same name finds that body
        // above the top.
        if (maxBlocked && "max".equals(userData.name)) {
            contact.setEnabled(false);
        } else if (skeletonBlocked && "skeleton".equals(userData.name)) {
            contact.setEnabled(false);
        }

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        super.postSolve(contact, impulse);

        UserData userData = (UserData) fixtureA.getBody().getUserData();
        if (userData == null) {
            return;
        }

        if (maxBlocked && "max".equals(userData.name)) {
            contact.setEnabled(false);
        } else if (skeletonBlocked && "skeleton".equals(userData.name)) {
            contact.setEnabled(false);
        }
    }

    /**
     * target must be a CloudLift, or the cast throws ClassCastException.
     */
    public boolean reverse() {
        return ((CloudLift) target).isForRevive();
    }
}
