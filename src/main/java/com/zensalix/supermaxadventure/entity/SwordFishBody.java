/*
 * Drives a leaping sword fish as a sensor box that switches between static and dynamic body types.
 * It waits static at its spawn height until the player comes near, then is launched upward. On
 * each later frame it compares its y with that spawn height to step through the DiveState cycle:
 * falling back, pausing below the line, and leaping again. A weapon contact or defeat() marks it
 * defeated, and the next update lets it drop under gravity until it freezes below the line. The
 * SwordFish actor is told about each leap, dive and activation change.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.SwordFish;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class SwordFishBody
extends BaseBody {
    public SwordFish swordFish;
    private boolean defeated = false;
    /**
     * Spawn y, used as the water line for every leap and pause.
     */
    private float surfaceY;
    private boolean kickPending = false;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, so the pause does not follow frame
     * delta.
     */
    private long nextStrikeTime;
    /**
     * In the code SUBMERGED covers the launch and rise, DIVING the fall back, and SURFACING the
     * pause below the line until nextStrikeTime.
     */
    private int diveState = DiveState.SUBMERGED;

    public SwordFishBody(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
        super(physicsWorld, x, y, width, height);
    }

    @Override
    protected final void initBody(float x, float y, float width, float height) {
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.SWORD_FISH;
        userData.name = "sword_fish";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(width * 0.5f, 0.5f * height);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;
        this.body = this.physicsWorld.world.createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setFixedRotation(true);
        polygonShape.dispose();
        this.surfaceY = y;
    }

    @Override
    public final void update() {
        if (this.active) {
            // Below the line, a defeated fish is frozen and deactivated, a diving fish is held
            // static for 500 to 1000 ms, and a waiting fish leaps again once that time has passed.
            if (this.body.getPosition().y < this.surfaceY) {
                if (this.defeated) {
                    // This branch runs before the kickPending check below, so a fish defeated
                    // while already under the line freezes at once and never gets the gravity
                    // drop.
                    this.body.setType(BodyDef.BodyType.StaticBody);
                    this.body.resetMassData();
                    this.active = false;
                    this.kickPending = false;
                } else if (this.diveState == DiveState.DIVING) {
                    this.nextStrikeTime = System.currentTimeMillis() + (long)MathUtils.random(500, 1000);
                    this.diveState = DiveState.SURFACING;
                    this.body.setType(BodyDef.BodyType.StaticBody);
                } else if (this.diveState == DiveState.SURFACING && System.currentTimeMillis() >= this.nextStrikeTime) {
                    this.swordFish.turnUp();
                    float jumpSpeed = MathUtils.random(14.0f, 16.0f);
                    // Each leap draws a fresh upward speed between 14 and 16.
                    this.body.setType(BodyDef.BodyType.DynamicBody);
                    this.body.resetMassData();
                    this.body.setLinearVelocity(0.0f, jumpSpeed);
                    this.diveState = DiveState.SUBMERGED;
                }
            } else if (this.body.getLinearVelocity().y < 0.0f && this.diveState == DiveState.SUBMERGED) {
                this.swordFish.diveDown();
                this.diveState = DiveState.DIVING;
            }
            if (this.kickPending) {
                // Gravity scale 3 pulls the defeated fish down; once it passes below surfaceY, the
                // branch above stops and freezes it.
                this.body.setType(BodyDef.BodyType.DynamicBody);
                this.body.setGravityScale(3.0f);
                this.kickPending = false;
                this.defeated = true;
            }
            // Leaving range drops the body to static and stops the actor, even mid-leap; it can
            // restart later only if not defeated.
            if (this.isOutOfRange()) {
                this.active = false;
                this.body.setType(BodyDef.BodyType.StaticBody);
                this.body.resetMassData();
                this.swordFish.requestActive(false);
            }
        } else if (!this.defeated && this.isNearPlayer()) {
            this.active = true;
            this.body.setType(BodyDef.BodyType.DynamicBody);
            this.body.resetMassData();
            float jumpSpeed = MathUtils.random(14.0f, 16.0f);
            this.body.setLinearVelocity(0.0f, jumpSpeed);
            this.swordFish.requestActive(true);
        }
    }

    @Override
    public final void beginContact(Contact contact) {
        super.beginContact(contact);
        // Reads the user data of fixtureA's body and acts only on the names weapon and max.
        UserData userData = (UserData)this.fixtureA.getBody().getUserData();
        if (userData != null) {
            String name = userData.name;
            if (!this.defeated && "weapon".equals(name)) {
                // Velocity is zeroed so the drop that kickPending starts in update begins from
                // rest.
                this.body.setLinearVelocity(0.0f, 0.0f);
                this.swordFish.turnDown();
                this.swordFish.defeated();
                this.defeated = true;
                this.kickPending = true;
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
            } else if (!this.defeated && "max".equals(name)) {
                PlayerController.getInstance();
            }
        }
    }

    @Override
    public final void endContact(Contact contact) {
        super.endContact(contact);
    }

    @Override
    public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold manifold) {
        super.preSolve(contact, manifold);
    }

    @Override
    public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse impulse) {
        super.postSolve(contact, impulse);
    }

    /**
     * Has the same effect as a weapon contact; once the fish is defeated, repeat calls do nothing.
     */
    public final void defeat() {
        if (!this.defeated) {
            this.body.setLinearVelocity(0.0f, 0.0f);
            this.swordFish.turnDown();
            this.swordFish.defeated();
            this.defeated = true;
            this.kickPending = true;
            SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
        }
    }

    private static final class DiveState {
        public static final int SUBMERGED = 1;
        public static final int SURFACING = 2;
        public static final int DIVING = 3;
    }

}
