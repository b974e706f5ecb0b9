/*
 * Moves a kinematic sensor back and forth between minX and maxX at 4 units per second. At each end
 * it snaps exactly onto the bound, stops for a random number of updates, and then heads back the
 * other way. The default range is two units either side of the spawn x, and setRange replaces it.
 * freeze and unfreeze keep the current velocity across a pause.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public final class PatrolBody extends BaseBody {
    private float minX;
    private float maxX;
    private float timer;
    private float pauseTime = 0;
    public PatrolBody(PhysicsWorld world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        bodyDef.angle = 0.0f;
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(width * 0.5f, height * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0;
        body = physicsWorld.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setFixedRotation(true);
        // Starts moving right.
        body.setLinearVelocity(4f, 0);
        polygonShape.dispose();

        // Default range; setRange narrows by half the width so the body's edges stay inside the
        // given span.
        minX = x - 2;
        maxX = x + 2;
    }

    @Override
    public void update() {
        // Overshoot is snapped exactly onto the bound so the equality tests below can match.
        if (body.getPosition().x < minX) {
            body.setTransform(minX, body.getPosition().y, body.getAngle());
            body.setLinearVelocity(0, 0);
            // Counted in updates, since timer rises by 1 per update: 20–40 updates.
            pauseTime = MathUtils.random(20f, 40f);
            timer = 0;
        } else if (body.getPosition().x > maxX) {
            body.setTransform(maxX, body.getPosition().y, body.getAngle());
            body.setLinearVelocity(0, 0);
            pauseTime = MathUtils.random(20f, 40f);
            timer = 0;
        } else if (body.getLinearVelocity().x == 0){
            timer++;
            if (timer > pauseTime) {
                if (body.getPosition().x == minX) {
                    body.setLinearVelocity(4f, 0);
                } else if (body.getPosition().x == maxX) {
                    body.setLinearVelocity(-4f, 0);
                }
            }
        }
    }

    public void setRange(float startX, float endX) {
        // Example: startX 10, endX 20, width 2 → minX 11, maxX 19.
        this.minX = startX + size.x * 0.5f;
        this.maxX = endX - size.x * 0.5f;
    }

    @Override
    public void freeze() {
        // Saves the current velocity, which is zero during a pause.
        savedVelocity.set(body.getLinearVelocity());
        super.freeze();
    }

    @Override
    public void unfreeze() {
        super.unfreeze();
        body.setLinearVelocity(savedVelocity);
    }
}
