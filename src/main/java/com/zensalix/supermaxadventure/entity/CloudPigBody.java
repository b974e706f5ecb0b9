package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.CloudPig;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class CloudPigBody extends BaseBody {
    private PlayerController playerInfo = PlayerController.getInstance();
    private float direction;
    private float speed;
    boolean ready = true;
    boolean hit = false;
    private float timer = 0f;
    private Vector2 startPoint;
    public float maxDistance = 10f;
    public CloudPig pig;

    public CloudPigBody(PhysicsWorld world, float x, float y, float weight, float height) {
        super(world, x, y, weight, height);
        startPoint = new Vector2(body.b());
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        userData = new UserData();
        userData.type = UserData.UserDataType.CLOUD_PIG;
        userData.name = "cloud_pig";
        userData.owner = this;

        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.KinematicBody;
        bodyDef.b.a(x, y);
        PolygonShape shape = new PolygonShape();
        shape.a(width * 0.5f, height * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.a = shape;
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0.3f;
        body = world.world.a(bodyDef);
        body.a(fixtureDef);
        body.d = userData;
        body.a(true);
        shape.c();

        body.a(PlayerController.getInstance().playerBody.getX() + 1, body.b().e, 0);
        direction = -1f;
    }

    @Override
    public void update() {
        if (hit) {
            ready = false;
            hit = false;
            pig.requestFallDown();
            body.a(0, 0);
            body.a(BodyDef.BodyType.DynamicBody);
            body.b(5.0f);
            body.h();
            timer = 0;
            for (Fixture fixture : body.b) {
                fixture.a(true);
            }
        } else {
            if (!ready) {
                // fixed 1/60 s frame step
                timer += 0.016666668f;
                if (timer > maxDistance) {
                    ready = true;
                    body.a(BodyDef.BodyType.KinematicBody);
                    body.a(world.groundBody.b().d - 2, startPoint.e, 0);
                    deactivate();
                    pig.turnUp();
                } else {
                    return;
                }
            }

            float distance = body.b().d - playerInfo.playerBody.getX();
            if (distance >= 0 && !pig.isFaceLeft()) {
                pig.turnLeft();
            } else if (distance < 0 && pig.isFaceLeft()) {
                pig.turnRight();
            }

            if (playerInfo.playerBody.getVelocityX() > 0) {
                if (distance >= 5f) {
                    speed = playerInfo.playerBody.getVelocityX();
                } else {
                    if (direction > 0) {
                        speed = playerInfo.playerBody.getVelocityX() + 5f;
                    } else {
                        if (distance <= 2f && distance >= -2f) {
                            speed = 2;
                        }
                    }
                }
            } else if (playerInfo.playerBody.getVelocityX() < -0) {
                if (distance <= -5f) {
                    speed = playerInfo.playerBody.getVelocityX() * -1f;
                } else {
                    if (direction < 0) {
                        speed = playerInfo.playerBody.getVelocityX() * -1f + 5f;
                    } else {
                        if (distance <= 2f && distance >= -2f) {
                            speed = 2;
                        }
                    }
                }
            } else {
                if (distance <= 2f && distance >= -2f) {
                    speed = 2;
                } else if (distance > 2f || distance < -2f) {
                    speed = 5;
                }
            }

            if (direction == -1 && playerInfo.playerBody.getVelocityX() >= 0 && distance < -5f) {
                direction = 1;
            } else if (direction == 1 && playerInfo.playerBody.getVelocityX() <= 0 && distance > 5f) {
                direction = -1;
            }

            body.a(direction * speed, 0);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        UserData userData = (UserData) fixtureA.a.d;
        if (userData == null) {
            return;
        }

        if ("weapon".equals(userData.name)) {
            hit = true;
        }
    }

    @Override
    public void endContact(Contact contact) {
        contact.a(false);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        contact.a(false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        contact.a(false);
    }
}
