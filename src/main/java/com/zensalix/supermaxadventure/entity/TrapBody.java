/*
 * Moves a spear trap back and forth along one axis as a kinematic sensor body. setDirection picks
 * the axis, rotates the body and records two end points: limitMin is the far end of the thrust and
 * limitMax the starting position. update runs a two-state machine, FORWARD toward limitMin and
 * BACKWARD toward limitMax, at 1.2 units per second. The trap stops at each end and waits a random
 * 1 to 1.5 seconds before reversing. The same update switches the body and its Spear actor on when
 * the player is near and off when out of range.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Spear;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class TrapBody
extends BaseBody {
    public Spear spear;
    /**
     * Unit step for the current leg, flipped by scl(-1) at each reversal, so it points toward
     * limitMin in FORWARD and toward limitMax in BACKWARD.
     */
    private Vector2 direction;
    private Vector2 limitMin;
    private Vector2 limitMax;
    /**
     * Seconds spent stopped at the current end, summed from frame deltas.
     */
    private float waitTimer = 0.0f;
    private float waitTime = 1.5f;
    int state = MoveState.FORWARD;

    public TrapBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
        super(physicsWorld, x, y, width, height);
        // These vectors are allocated in initBody, so these calls rely on super having run it. The
        // defaults give an upward trap reaching 1.6 heights above its start.
        this.direction.set(0.0f, 1.0f);
        this.limitMin.set(this.body.getPosition().x, this.body.getPosition().y + 1.6f * this.getHeight());
        this.limitMax.set(this.body.getPosition());
    }

    @Override
    public final void initBody(float x, float y, float width, float height) {
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.TRAP;
        userData.name = "trap";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        // After this swap, height is never less than width; for example 2 by 1 becomes width 1,
        // height 2.
        if (!(height > width)) {
            float swap = width;
            width = height;
            height = swap;
        }
        bodyDef.position.set(x, y);
        // A pentagon with its point up: for width 1 and height 2 it spans x from -1 to 1 and y
        // from -0.5 to a tip at 0.75, with shoulders at y 0.25.
        Vector2[] vertices = new Vector2[]{new Vector2(0.0f, 0.75f * width), new Vector2(-0.5f * height, 0.25f * width), new Vector2(-0.5f * height, -0.5f * width), new Vector2(0.5f * height, -0.5f * width), new Vector2(0.5f * height, 0.25f * width)};
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.set(vertices);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;
        fixtureDef.isSensor = true;
        this.body = this.physicsWorld.world.createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setFixedRotation(true);
        polygonShape.dispose();
        this.direction = new Vector2(0.0f, 0.0f);
        this.limitMin = new Vector2(0.0f, 0.0f);
        this.limitMax = new Vector2(0.0f, 0.0f);
    }

    @Override
    public final void update() {
        float delta = Gdx.graphics.getDeltaTime();
        if (this.state == MoveState.FORWARD) {
            // Fires only while the trap is still moving toward limitMin and has reached or passed
            // it on the moving axis. Stopping here lets the next frame fall into the waiting
            // branch.
            if (this.body.getLinearVelocity().x * this.direction.x > 0.0f && (this.direction.x < 0.0f && this.body.getPosition().x <= this.limitMin.x || this.direction.x > 0.0f && this.body.getPosition().x >= this.limitMin.x) || this.body.getLinearVelocity().y * this.direction.y > 0.0f && (this.direction.y < 0.0f && this.body.getPosition().y <= this.limitMin.y || this.direction.y > 0.0f && this.body.getPosition().y >= this.limitMin.y)) {
                this.waitTimer = 0.0f;
                this.waitTime = MathUtils.random(1.0f, 1.5f);
                // A new random pause of 1 to 1.5 seconds for the stop at this end.
                this.body.setLinearVelocity(0.0f, 0.0f);
            } else if (this.direction.x != 0.0f && this.body.getLinearVelocity().x == 0.0f || this.direction.y != 0.0f && this.body.getLinearVelocity().y == 0.0f) {
                this.waitTimer = delta + this.waitTimer;
                if (this.waitTimer > this.waitTime) {
                    this.direction.scl(-1.0f);
                    // The reversed direction sends the trap back toward limitMax at the same 1.2
                    // units per second.
                    this.body.setLinearVelocity(this.direction.x * 1.2f, this.direction.y * 1.2f);
                    this.state = MoveState.BACKWARD;
                }
            } else if (this.body.getLinearVelocity().y == 0.0f && this.direction.y > 0.0f && PlayerController.getInstance().playerBody.getX() >= this.body.getPosition().x - this.size.x * 2.0f && PlayerController.getInstance().playerBody.getX() <= this.body.getPosition().x + this.size.x * 2.0f && PlayerController.getInstance().playerBody.getY() <= this.body.getPosition().y + this.size.y * 3.0f + 1.76f) {
                // stay put while the player is close above the spear
                this.body.setLinearVelocity(0.0f, 0.0f);
            } else {
                this.body.setLinearVelocity(this.direction.x * 1.2f, this.direction.y * 1.2f);
            }
        } else if (this.state == MoveState.BACKWARD) {
            if (this.body.getLinearVelocity().x * this.direction.x > 0.0f && (this.direction.x > 0.0f && this.body.getPosition().x >= this.limitMax.x || this.direction.x < 0.0f && this.body.getPosition().x <= this.limitMax.x) || this.body.getLinearVelocity().y * this.direction.y > 0.0f && (this.direction.y > 0.0f && this.body.getPosition().y >= this.limitMax.y || this.direction.y < 0.0f && this.body.getPosition().y <= this.limitMax.y)) {
                this.waitTimer = 0.0f;
                this.waitTime = MathUtils.random(1.0f, 1.5f);
                this.body.setLinearVelocity(0.0f, 0.0f);
            } else if (this.direction.x != 0.0f && this.body.getLinearVelocity().x == 0.0f || this.direction.y != 0.0f && this.body.getLinearVelocity().y == 0.0f) {
                this.waitTimer = delta + this.waitTimer;
                // When the return leg points down, so an upward trap is resting at home, it stays
                // retracted while the player is within 2·size.x horizontally and no higher than
                // 3·size.y + 1.76 above it. For example, size (1,2) at (10,5) holds for player x
                // from 8 to 12 and y up to 12.76. The timer keeps growing meanwhile, so the trap
                // fires on the first frame the player leaves.
                if (this.waitTimer > this.waitTime && !(this.direction.y < 0.0f && PlayerController.getInstance().playerBody.getX() >= this.body.getPosition().x - this.size.x * 2.0f && PlayerController.getInstance().playerBody.getX() <= this.body.getPosition().x + this.size.x * 2.0f && PlayerController.getInstance().playerBody.getY() <= this.body.getPosition().y + this.size.y * 3.0f + 1.76f)) {
                    this.direction.scl(-1.0f);
                    this.body.setLinearVelocity(this.direction.x * 1.2f, this.direction.y * 1.2f);
                    this.state = MoveState.FORWARD;
                }
            }
        }
        // Runs after the movement logic on every frame, whether or not the trap is active. The
        // body type is reapplied on each frame the player is near.
        if (this.isOutOfRange()) {
            this.active = false;
            this.body.setType(BodyDef.BodyType.StaticBody);
            this.body.resetMassData();
            this.spear.requestActive(false);
        } else if (this.isNearPlayer()) {
            this.active = true;
            this.body.setType(BodyDef.BodyType.KinematicBody);
            this.body.resetMassData();
            this.spear.requestActive(true);
        }
    }

    /**
     * Each case rotates the body to face its travel, sets the unit direction and puts limitMin a
     * fixed multiple of size ahead: 2 widths left, 1.6 widths right, 1.6 heights up or 1.76
     * heights down. limitMax is always the current position. An unknown string keeps the previous
     * direction and limits but still starts motion.
     */
    public final void setDirection(String dir) {
        if ("Left".equals(dir)) {
            this.body.setTransform(this.body.getPosition(), (float)Math.PI / 2);
            this.direction.set(-1.0f, 0.0f);
            this.limitMin.set(this.body.getPosition().x - 2.0f * this.getWidth(), this.body.getPosition().y);
            this.limitMax.set(this.body.getPosition());
        } else if ("Right".equals(dir)) {
            this.body.setTransform(this.body.getPosition(), -MathUtils.HALF_PI);
            this.direction.set(1.0f, 0.0f);
            this.limitMin.set(this.body.getPosition().x + this.getWidth() * 1.6f, this.body.getPosition().y);
            this.limitMax.set(this.body.getPosition());
        } else if ("Up".equals(dir)) {
            this.direction.set(0.0f, 1.0f);
            this.limitMin.set(this.body.getPosition().x, this.body.getPosition().y + this.getHeight() * 1.6f);
            this.limitMax.set(this.body.getPosition());
        } else if ("Down".equals(dir)) {
            this.body.setTransform(this.body.getPosition(), (float)Math.PI);
            this.direction.set(0.0f, -1.0f);
            this.limitMin.set(this.body.getPosition().x, this.body.getPosition().y - 1.76f * this.getHeight());
            this.limitMax.set(this.body.getPosition());
        }
        // Starts the first FORWARD leg right away.
        this.body.setLinearVelocity(this.direction.x * 1.2f, this.direction.y * 1.2f);
    }

    static final class MoveState {
        public static final int FORWARD = 1;
        public static final int BACKWARD = 2;
    }

}
