/*
 * Runs a kinematic flying enemy that shadows the player horizontally. Each update it picks a
 * direction sign and a speed from its x distance to the player and the player's x velocity. A
 * "weapon" contact sets hit, and the next update turns it into a falling dynamic sensor body and
 * tells pig to fall. After a timed wait it is moved back to its start height and resumes chasing.
 * pig must be assigned before update; every contact is disabled, so it never pushes anything.
 */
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
    /**
     * Cached singleton; update reads the player's x and velocity from it every call.
     */
    private PlayerController playerInfo = PlayerController.getInstance();
    private float direction;
    private float speed;
    /**
     * False from a hit until the respawn; chasing is skipped meanwhile.
     */
    boolean ready = true;
    boolean hit = false;
    private float timer = 0f;
    private Vector2 startPoint;
    /**
     * Compared against accumulated seconds, not distance: the default of 10 at 1/60 s per step is
     * 600 updates before respawn.
     */
    public float maxDistance = 10f;
    public CloudPig pig;

    public CloudPigBody(PhysicsWorld world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
        // Taken after initBody has moved the body next to the player, so it records the spawn y;
        // only the y is used on respawn.
        startPoint = new Vector2(body.getPosition());
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        userData = new UserData();
        userData.type = UserData.UserDataType.CLOUD_PIG;
        userData.name = "cloud_pig";
        userData.owner = this;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;
        body = physicsWorld.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        body.setFixedRotation(true);
        shape.dispose();

        // Spawns one unit right of the player, heading left (direction -1).
        body.setTransform(PlayerController.getInstance().playerBody.getX() + 1, body.getPosition().y, 0);
        direction = -1f;
    }

    @Override
    public void update() {
        // The hit is handled in update rather than in beginContact because Box2D does not allow
        // body type changes during a world step; hit is cleared so this block runs once.
        if (hit) {
            ready = false;
            hit = false;
            pig.requestFallDown();
            body.setLinearVelocity(0, 0);
            body.setType(BodyDef.BodyType.DynamicBody);
            body.setGravityScale(5.0f);
            body.resetMassData();
            timer = 0;
            // Sensors let the falling pig drop through everything.
            for (Fixture fixture : body.getFixtureList()) {
                fixture.setSensor(true);
            }
        } else {
            if (!ready) {
                // fixed 1/60 s frame step
                timer += physicsWorld.TIME_STEP;
                if (timer > maxDistance) {
                    ready = true;
                    body.setType(BodyDef.BodyType.KinematicBody);
                    // Respawns two units left of the ground body's x, at the original height.
                    body.setTransform(physicsWorld.groundBody.getPosition().x - 2, startPoint.y, 0);
                    deactivate();
                    pig.turnUp();
                } else {
                    // While waiting, the chase logic is skipped and gravity alone moves the body.
                    return;
                }
            }

            // Positive means the pig is to the right of the player.
            float distance = body.getPosition().x - playerInfo.playerBody.getX();
            if (distance >= 0 && !pig.isFaceLeft()) {
                pig.turnLeft();
            } else if (distance < 0 && pig.isFaceLeft()) {
                pig.turnRight();
            }

            // Player moving right: at 5 or more ahead, match the player's speed; closer and
            // heading right, catch up at player speed plus 5 (vx 6 → 11); heading left within ±2,
            // slow to 2; otherwise keep the previous speed.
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
                // Player standing still: 2 within ±2 units, otherwise 5.
                if (distance <= 2f && distance >= -2f) {
                    speed = 2;
                } else if (distance > 2f || distance < -2f) {
                    speed = 5;
                }
            }

            // Turns around only after overshooting by more than 5 while the player isn't moving
            // the way the pig is heading. Example: direction -1, distance -6, player vx 0 →
            // direction 1.
            if (direction == -1 && playerInfo.playerBody.getVelocityX() >= 0 && distance < -5f) {
                direction = 1;
            } else if (direction == 1 && playerInfo.playerBody.getVelocityX() <= 0 && distance > 5f) {
                direction = -1;
            }

            // Direction supplies the sign, speed the magnitude, and vertical velocity is always
            // zero.
            body.setLinearVelocity(direction * speed, 0);
        }
    }

    /**
     * Does nothing: the chase state and position are not restored here.
     */
    @Override
    public void reset() {

    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        UserData userData = (UserData) fixtureA.getBody().getUserData();
        if (userData == null) {
            return;
        }

        // Only bodies named "weapon" count as hits.
        if ("weapon".equals(userData.name)) {
            hit = true;
        }
    }

    @Override
    public void endContact(Contact contact) {
        // endContact disables too, like preSolve and postSolve below.
        contact.setEnabled(false);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        contact.setEnabled(false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        contact.setEnabled(false);
    }
}
