package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.PlayerController;

// Drops a skull at its place a moment after the cactus king shakes the floor.
public class SkullGenerator extends GameActor {

	private Skull skull;
	private long startMillis;
	private long deltaMillis;

	public SkullGenerator(MapObject obj) {
		super(obj);
		startMillis = System.currentTimeMillis();
		// Long.MAX_VALUE means idle: the elapsed time never exceeds it.
		deltaMillis = Long.MAX_VALUE;
	}

	@Override
	public void act(float delta) {
		if (System.currentTimeMillis() - startMillis > deltaMillis) {
			// Disarmed before spawning, so each request yields one skull.
			deltaMillis = Long.MAX_VALUE;
			skull = new Skull(new MapObject(new Vector2(screenRectangle.x, screenRectangle.y),
					new Vector2(32, 32), "Skull"));
			float playerX = PlayerController.getInstance().playerBody.getX();
			// The skull heads toward Max; the generator's centre is x + 16 pixels (half of 32),
			// compared in world units.
			skull.setMovementSpeed(new Vector2(playerX < (screenRectangle.x + 16) / WorldUtils.PIXELS_PER_UNIT ? -2 : 2, 0));
			getStage().addActor(skull);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	}

	// one skull at a time: a new one only once the last is gone
	public boolean canGenerateSkull() {
		return deltaMillis == Long.MAX_VALUE && (skull == null || skull.getStage() == null);
	}

	public void generateSkull() {
		startMillis = System.currentTimeMillis();
		// The skull drops 200 to 1000 ms after the request.
		deltaMillis = MathUtils.random(200, 1000);
	}
}
