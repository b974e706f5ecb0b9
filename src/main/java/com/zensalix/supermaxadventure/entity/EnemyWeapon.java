/*
 * Physics body for an enemy's thrown weapon: a dynamic sensor box with doubled gravity that blocks
 * nothing. launchToward aims it at the player's current position with a flight-time estimate.
 * launch places it and arms the fall check. update then tells the linked actor to go inactive once
 * an armed weapon drops below y = -1.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.weapon.WeaponActor;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class EnemyWeapon extends BaseBody {
    private boolean launched = false;

    /**
     * Actor told to go inactive when the weapon falls out of the level; it must be set before a
     * launched weapon is updated.
     */
    public WeaponActor actor;

    public EnemyWeapon(PhysicsWorld level, float x, float y, float width, float height) {
        super(level, x, y, width, height);
    }

    @Override
    public final void initBody(float x, float y, float width, float height) {
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.ENEMY_WEAPON;
        userData.name = "enemy_weapon";
        userData.owner = this;

        this.userData = userData;

        // Create a body definition
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        // Set our body's starting position in the world
        bodyDef.position.set(x, y);

        // Define the brick box shape (half width & half height)
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, 0.5f * height);

        // Setup a brick collision box shape
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true; // Just a sensor
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0f;

        body = physicsWorld.world.createBody(bodyDef);
        // Twice world gravity; launchToward divides by 2·|g| for the same reason, so the two
        // values must change together.
        body.setGravityScale(2);
        body.resetMassData();
        body.createFixture(fixtureDef);
        body.setUserData(userData);

        // Shape is the only disposable of the lot, so get rid of it
        shape.dispose();
    }

    @Override
    public final void update() {
        if (launched && body.getPosition().y < -1) {
            actor.requestActive(false);
        }
    }

    @Override
    public final void beginContact(Contact contact) {

    }

    @Override
    public final void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse impulse) {

    }

    @Override
    public final void endContact(Contact contact) {

    }

    public final void launchToward(float force) {
        // compute time to hit desitination
        Vector2 pos = PlayerController.getInstance().playerBody.getBody().getPosition();
        // Flight time is force / (2·|g|), the rise to the apex under doubled gravity, plus the
        // height gap covered at speed force. Example: force 8, gravity -10 and the player 4 below
        // give 0.4 + 0.5 = 0.9.
        float time = force / (Math.abs(physicsWorld.gravity.y) * 2) + Math.abs(pos.y - body.getPosition().y) / force;

        // compute vx: (pos.x - x) = vx * t;
        float vx = (pos.x - body.getPosition().x) / time;

        // filter vx
        vx = Math.max(-7f, vx);
        vx = Math.min(vx, 9f);

        // Vertical speed is the raw force and vx is the clamped horizontal speed; a gap of 4.5
        // over time 0.9 gives vx = 5, inside [-7, 9].
        body.setLinearVelocity(vx, force);
    }

    public final void launch(float vx, float vy) {
        // Places the body at the point given by the two arguments with angle 0, then arms the fall
        // check in update.
        body.setTransform(vx, vy, 0.0f);
        launched = true;
    }
}
