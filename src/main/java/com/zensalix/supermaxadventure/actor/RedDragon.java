/*
 * Enemy actor backed by a DragonBody. On each act() frame it syncs the sprite to the body, bobs
 * within hoverRange of its spawn height and turns toward Max. It launches its single reusable Fire
 * actor at Max when that actor is off stage, the dragon is on screen and a random 1.5 to 3 s wait
 * has passed. Once the body reports death, the dragon turns down and removes itself after falling
 * below y = -3. draw() picks a frame from the vertical speed, tints the sprite red for 300 ms
 * after effect(), and shows a health bar while the dragon is alive.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.entity.Bullet;
import com.zensalix.supermaxadventure.entity.DragonBody;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.BloodBar;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

// Hovers up and down and spits fire balls at Max; weapons and kicked shells hurt it.
public class RedDragon extends Enemy {

	/**
	 * Values are in world units: the dragon hovers ±2 around baseY at 1.5 units/s, and the fire
	 * ball is 0.8 units across, flies at 5 units/s and lives at most 8 s.
	 */
	private static final float hoverRange = 2f;
	private static final float hoverSpeed = 1.5f;
	private static final float fireSize = 0.8f;
	private static final float fireSpeed = 5f;
	private static final float fireLifeTime = 8f;
	private static final long minFireMillis = 1500;
	private static final long maxFireMillis = 3000;
	private static final long effectMillis = 300;

	/**
	 * The physics body keeps a back reference to this actor and is updated by the world.
	 */
	private DragonBody body;
	/**
	 * One fire ball is reused for every shot, so at most one is in flight at a time.
	 */
	private Fire fire;
	private BloodBar bloodBar;
	private float baseY;
	private float hoverDirection;
	/**
	 * startMillis and deltaMillis time the next shot. effectStartMillis marks when the red flash
	 * began, and its start value of 0 means the flash is long over.
	 */
	private long startMillis;
	private long deltaMillis;
	private long effectStartMillis;

	public RedDragon(MapObject mapObject) {
		super(mapObject);

		PhysicsWorld world = WorldUtils.getWorld();
		body = new DragonBody(world,
				(mapObject.bounds.x + mapObject.bounds.width * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				(mapObject.bounds.y + mapObject.bounds.height * 0.5f) / WorldUtils.PIXELS_PER_UNIT,
				mapObject.bounds.width / WorldUtils.PIXELS_PER_UNIT, mapObject.bounds.height / WorldUtils.PIXELS_PER_UNIT);
		body.dragon = this;
		world.updatables.add(body);

		fire = new Fire();
		// The bullet body is parked at y = -10, below the level, until the first shot moves it.
		fire.body = new Bullet(world, body.getX(), -10, fireSize, fireSize);
		world.updatables.add(fire.body);

		bloodBar = new BloodBar();
		// The hover band is centred on the spawn height.
		baseY = body.getY();
		hoverDirection = 1;
		startMillis = System.currentTimeMillis();
		// The first shot waits a random 1500 to 3000 ms.
		deltaMillis = MathUtils.random(minFireMillis, maxFireMillis);
		effectStartMillis = 0;
		faceToLeft = true;
		active = true;
		updatePosition();
	}

	private void updatePosition() {
		// Converts the body's centre in world units to the lower-left corner of the screen
		// rectangle.
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
	}

	@Override
	public void act(float delta) {
		if (!active) {
			return;
		}
		updatePosition();

		if (body.isDead()) {
			// Guarded by faceToDown so that turnDown runs only once.
			if (!faceToDown) {
				turnDown();
			}
			// A dead dragon keeps falling, and once it is below y = -3 it is deactivated and taken
			// off the stage.
			if (body.getY() < -3) {
				active = false;
				remove();
			}
		} else {
			// Direction flips only after the body passes a band edge. With baseY 5, the dragon
			// rises to just over 7, then sinks to just under 3.
			if (body.getY() > baseY + hoverRange) {
				hoverDirection = -1;
			} else if (body.getY() < baseY - hoverRange) {
				hoverDirection = 1;
			}
			// Horizontal velocity is forced to zero each frame, so only the vertical bob moves the
			// dragon.
			body.getBody().setLinearVelocity(0, hoverDirection * hoverSpeed);

			float playerX = PlayerController.getInstance().playerBody.getX();
			if (playerX < body.getX()) {
				turnLeft();
			} else {
				turnRight();
			}

			// fire.getStage() == null means the previous ball has removed itself. The shot timer
			// must also have run out.
			if (fire.getStage() == null && isOnScreen()
					&& System.currentTimeMillis() - startMillis > deltaMillis) {
				spitFire();
			}
		}
		super.act(delta);
	}

	private boolean isOnScreen() {
		float edge = WorldUtils.getScreenEdgePosition();
		// The dragon counts as on screen while it is within the 25 world units to the right of the
		// screen edge position.
		return body.getX() > edge && body.getX() < edge + 25f;
	}

	private void spitFire() {
		// Fire starts at the body's edge on the side the dragon faces.
		float x = body.getX() + (faceToLeft ? -1f : 1f) * body.getWidth() * 0.5f;
		float y = body.getY();
		// The direction to Max is normalised and then scaled. If Max is 3 units right and 4 units
		// up, the vector becomes (0.6, 0.8) × 5 = (3, 4) units/s.
		Vector2 velocity = new Vector2(PlayerController.getInstance().playerBody.getX() - x,
				PlayerController.getInstance().playerBody.getY() - y).nor().scl(fireSpeed);
		// Teleports the parked bullet to the launch point.
		fire.body.getBody().setTransform(x, y, 0);
		fire.velocity.set(velocity);
		fire.stateTime = 0;
		fire.flip = faceToLeft;
		getStage().addActor(fire);

		// The next wait is counted from this shot.
		startMillis = System.currentTimeMillis();
		deltaMillis = MathUtils.random(minFireMillis, maxFireMillis);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!active) {
			return;
		}
		float vy = body.getVelocityY();
		// Rising faster than 0.5 shows the up frame, falling faster than 0.5 shows the down frame,
		// and anything between shows the middle frame.
		if (vy > 0.5f) {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_up);
		} else if (vy < -0.5f) {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_down);
		} else {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_middle);
		}

		boolean flash = System.currentTimeMillis() - effectStartMillis < effectMillis;
		// A copy is kept because setColor changes the colour object the batch returns. The copy
		// restores the original tint after the red draw.
		Color color = batch.getColor().cpy();
		if (flash) {
			batch.setColor(Color.RED);
		}
		super.draw(batch, parentAlpha);
		if (flash) {
			batch.setColor(color);
		}

		if (!body.isDead()) {
			// Float division gives the fill ratio: hp 3 of maxHp 5 gives 0.6. The bar sits 4 px
			// above the sprite.
			bloodBar.fillRatio = (float) body.hp / body.maxHp;
			bloodBar.setPosition(screenRectangle.x, screenRectangle.y + screenRectangle.height + 4);
			bloodBar.draw(batch, parentAlpha);
		}
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
	}

	@Override
	public void reset() {
	}

	/**
	 * Starts the 300 ms red flash that draw() checks.
	 */
	public void effect() {
		effectStartMillis = System.currentTimeMillis();
	}

	/**
	 * Fire ball actor. It drives its bullet body at the stored velocity each frame and parks the
	 * body back below the level when it expires, so RedDragon can reuse it.
	 */
	private static class Fire extends GameActor {

		Bullet body;
		boolean flip;
		Vector2 velocity = new Vector2();
		float stateTime;

		@Override
		public void act(float delta) {
			stateTime += delta;
			// Reapplying the velocity every frame keeps the ball on a straight line at constant
			// speed.
			body.getBody().setLinearVelocity(velocity);
			float edge = WorldUtils.getScreenEdgePosition();
			// The ball expires after 8 s or when it leaves the box from 2 units left of the screen
			// edge to 27 units right of it, between y = -2 and y = 17.
			if (stateTime > fireLifeTime
					|| body.getX() < edge - 2 || body.getX() > edge + 27 || body.getY() < -2 || body.getY() > 17) {
				body.getBody().setLinearVelocity(0, 0);
				// The ball is parked at y = -10 and removed from the stage, which is the off-stage
				// condition RedDragon checks before the next shot.
				body.getBody().setTransform(body.getX(), -10, 0);
				remove();
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			TextureRegion region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_fire);
			float size = transformToScreen(fireSize);
			float x = transformToScreen(body.getX()) - size * 0.5f;
			float y = transformToScreen(body.getY()) - size * 0.5f;
			// When flip is set, a negative width with x shifted by size mirrors the texture
			// horizontally.
			if (flip) {
				batch.draw(region, x + size, y, -size, size);
			} else {
				batch.draw(region, x, y, size, size);
			}
		}
	}
}
