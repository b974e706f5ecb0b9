/*
 * Records one surface touched by the player: the other fixture, the collision normal, the leftmost
 * and rightmost manifold points, and a flag that ContactTracker sets and filters on. getX reports
 * the touched body's horizontal velocity and isStatic its body type; both require fixture to be
 * set.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;

public final class ContactPoint {
    public Fixture fixture = null;
    public Vector2 normal;
    public Vector2 lowPoint;
    public Vector2 highPoint;
    /**
     * ContactTracker sets 1 when the normal lies within gravityAngleLimit of gravity, 4 when
     * within upAngleLimit of the opposite direction or when gravity is zero, and 2 otherwise; new
     * points start at 4.
     */
    public int flags = 4;
    public boolean active = true;

    public float getX() {
        float x;
        if (fixture.getBody().getUserData() != null) {
            UserData userData = (UserData) fixture.getBody().getUserData();
            if ("paddle".equals(userData.name)) {
                // Paddles and sliding platforms report their own tracked velocity instead of the
                // Box2D body's velocity.
                x = ((PaddleBody) userData.owner).lastVelocity.x;
            } else if (userData.owner instanceof SlidingPlatform) {
                x = ((SlidingPlatform) userData.owner).velocity.x;
            } else {
                x = fixture.getBody().getLinearVelocity().x;
            }
        } else {
            x = fixture.getBody().getLinearVelocity().x;
        }
        return x;
    }

    public boolean isStatic() {
        return fixture.getBody().getType() == BodyDef.BodyType.StaticBody;
    }
}
