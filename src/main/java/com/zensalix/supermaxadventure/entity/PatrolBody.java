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
        bodyDef.a = BodyDef.BodyType.KinematicBody;
        bodyDef.b.a(x, y);
        bodyDef.c = 0.0f;
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.a(width * 0.5f, height * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.e = true;
        fixtureDef.a = polygonShape;
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0;
        body = world.world.a(bodyDef);
        body.a(fixtureDef);
        body.a(true);
        body.a(4f, 0);

        minX = x - 2;
        maxX = x + 2;
    }

    @Override
    public void update() {
        if (body.b().d < minX) {
            body.a(minX, body.b().e, body.c());
            body.a(0, 0);
            pauseTime = MathUtils.b(20f, 40f);
            timer = 0;
        } else if (body.b().d > maxX) {
            body.a(maxX, body.b().e, body.c());
            body.a(0, 0);
            pauseTime = MathUtils.b(20f, 40f);
            timer = 0;
        } else if (body.e().d == 0){
            timer++;
            if (timer > pauseTime) {
                if (body.b().d == minX) {
                    body.a(4f, 0);
                } else if (body.b().d == maxX) {
                    body.a(-4f, 0);
                }
            }
        }
    }

    public void setRange(float startX, float endX) {
        this.minX = startX + size.d * 0.5f;
        this.maxX = endX - size.d * 0.5f;
    }

    @Override
    public void onHit() {
        savedVelocity.a(body.e());
        super.onHit();
    }

    @Override
    public void dispose() {
        super.dispose();
        body.a(savedVelocity);
    }
}
