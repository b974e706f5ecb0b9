/*
 * Moves a cannon projectile as a kinematic body at a stored velocity until outside code sets
 * fired. It then turns the projectile into a dynamic body with strong gravity so it drops. While
 * inactive, update switches the bullet back on when the owning cannon is always active or the
 * player is near, and switches it off once it is out of range, telling the owner through
 * requestActive. setVelocity stores the launch velocity and puts the bullet back in the IDLE
 * state. All three contact callbacks disable the contact, so the bullet never gets a collision
 * response.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.weapon.CannonBullet;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class CannonBulletBody extends BaseBody {
    /**
     * Must be assigned before the first update, because update and isOutOfRange read owner.cannon.
     */
    public CannonBullet owner;
    /**
     * Holds BulletState.IDLE or BulletState.FIRED; only update moves IDLE to FIRED, and only
     * resetState moves it back.
     */
    int state;
    /**
     * Package-private so code outside this class can trigger the launch; update reads it only
     * while the state is IDLE.
     */
    boolean fired;
    /**
     * The launch velocity, reapplied each time the bullet is reactivated as a kinematic body.
     */
    private Vector2 velocity;
    int hitCount;

    public CannonBulletBody(PhysicsWorld world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
        // resetState touches body and velocity, which initBody creates, so both must exist by this
        // point.
        resetState();
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        userData = new UserData();
        userData.type = UserData.UserDataType.CANNON_BULLET;
        userData.name = "cannon_bullet";
        userData.owner = this;

        BodyDef bodyDef = new BodyDef();
        // Kinematic at first, so the bullet follows its set velocity and ignores gravity until it
        // is fired.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = false;
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.3f;
        body = physicsWorld.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        body.setFixedRotation(true);
        shape.dispose();
        size.set(width, height);
        velocity = new Vector2(0, 0);
    }

    @Override
    public void update() {
        if (active) {
            if (state == BulletState.IDLE) {
                if (fired) {
                    // The change to dynamic with gravity scale 4 makes the bullet fall.
                    // resetMassData recomputes the mass from the density-1 fixture after the type
                    // change, and the zeroed velocity makes it drop from rest instead of keeping
                    // its kinematic speed.
                    body.setType(BodyDef.BodyType.DynamicBody);
                    body.setGravityScale(4f);
                    body.resetMassData();
                    activate();
                    body.setLinearVelocity(0, 0);
                    state = BulletState.FIRED;
                }
            }

            // Checked on every active update, including the one in which the bullet was just
            // fired.
            if (isOutOfRange()) {
                active = false;
                // Parks the bullet as a static body with zero velocity; the reactivation branches
                // below restore the kinematic type and the stored velocity.
                body.setType(BodyDef.BodyType.StaticBody);
                body.resetMassData();
                body.setLinearVelocity(0, 0);
                owner.requestActive(false);
            }
        } else {
            // Always-active cannons reactivate at once and skip requestActive(true), unlike the
            // near-player branch.
            if (owner.cannon.isAlwaysActive()) {
                active = true;
                body.setType(BodyDef.BodyType.KinematicBody);
                body.resetMassData();
                body.setLinearVelocity(velocity);
                return;
            }
            if (isNearPlayer()) {
                active = true;
                body.setType(BodyDef.BodyType.KinematicBody);
                body.resetMassData();
                body.setLinearVelocity(velocity);
                owner.requestActive(true);
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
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

    public void setVelocity(Vector2 velocity) {
        // set copies the components, so the caller may reuse its vector.
        this.velocity.set(velocity);
        resetState();
    }

    public void setPosition(float x, float y) {
        body.setTransform(x, y, 0);
    }

    @Override
    public void freeze() {
        // Saves the stored launch velocity, not the body's current one; unfreeze applies it after
        // super.unfreeze.
        savedVelocity.set(velocity);
        super.freeze();
    }

    @Override
    public void unfreeze() {
        super.unfreeze();
        body.setLinearVelocity(savedVelocity);
    }

    private void resetState() {
        state = BulletState.IDLE;
        fired = false;
        body.setLinearVelocity(velocity);
        deactivate();
    }

    @Override
    protected boolean isOutOfRange() {
        // Only narrows the base rule for always-active cannons: the bullet stays in range while at
        // or right of the player's x, and when left of the player it counts as out only while
        // moving left. Example: bullet x 3, player x 10, velocity x -2 → out of range; velocity x
        // +2 → kept.
        if (super.isOutOfRange()) {
            if (owner.cannon.isAlwaysActive()) {
                if (body.getPosition().x >= PlayerController.getInstance().playerBody.getX()) {
                    return false;
                }

                return body.getLinearVelocity().x < 0;
            }

            return true;
        }

        return false;
    }

    /**
     * Plain int constants (1 and 2) stored in the state field.
     */
    private static final class BulletState {
        public static final int IDLE = 1;

        public static final int FIRED = 2;
    }
}
