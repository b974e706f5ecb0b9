/*
 * Drives a thrown weapon from a WeaponBody of 0.7 by 0.7 world units, created at the given point,
 * linked back through owner and registered in the world's updatables. The actor adds itself to the
 * level stage. While FLYING, act centres the screen bounds on the body and draw rotates the
 * texture by the body's angle. In any other state, draw plays the axeHit animation in place and
 * act removes the actor once that animation has finished.
 */
package com.zensalix.supermaxadventure.actor.projectile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.actor.weapon.PooledWeapon;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.WeaponBody;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

// The axe Max throws: it spins through the air until it hits something (WeaponBody)
// and the ActorPool turns it into its hit effect, or it leaves the screen.
public class Shot extends PooledWeapon {

	private static final float shotSize = 0.7f;

	public boolean flipped;

	// x, y: where it starts, in world units
	public Shot(float x, float y) {
		super();
		PhysicsWorld world = WorldUtils.getWorld();
		body = new WeaponBody(world, x, y, shotSize, shotSize);
		body.owner = this;
		world.updatables.add(body);

		flipped = false;
		active = true;
		bounds.setSize(transformToScreen(shotSize), transformToScreen(shotSize));
		updateBounds();
		PlayerController.getInstance().levelStage.addActor(this);
	}

	private void updateBounds() {
		bounds.x = transformToScreen(body.getX()) - bounds.width * 0.5f;
		bounds.y = transformToScreen(body.getY()) - bounds.height * 0.5f;
	}

	@Override
	public void act(float delta) {
		stateTime += delta;
		if (state == State.FLYING) {
			updateBounds();
		} else if (NewAssetsManager.getInstance().getAnimation(AnimationPath.axeHit).isAnimationFinished(stateTime)) {
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (state == State.FLYING) {
			TextureRegion region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.weaponBaseball);
			float width = flipped ? -bounds.width : bounds.width;
			// Flipping uses a negative width drawn from the right edge, which mirrors the texture.
			// The origin at half that width keeps the pivot at the centre, and the body angle in
			// radians is converted to degrees.
			batch.draw(region, flipped ? bounds.x + bounds.width : bounds.x, bounds.y,
					width * 0.5f, bounds.height * 0.5f, width, bounds.height, 1, 1,
					body.getBody().getAngle() * MathUtils.radiansToDegrees);
		} else {
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.axeHit).getKeyFrame(stateTime),
					bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}
}
