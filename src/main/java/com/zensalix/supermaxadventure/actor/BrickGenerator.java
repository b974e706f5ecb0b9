/*
 * Drops a BrokenBrick onto the stage at the generator's body position a random 200 to 1000 ms
 * after each generateBrick call, at most one brick per call; it draws nothing itself.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.entity.PatrolBody;
import com.zensalix.supermaxadventure.level.MapObject;

public class BrickGenerator extends GameActor {

	private PatrolBody body;
	private BrokenBrick brick;
	private long startMillis;
	private long deltaMillis;

	public BrickGenerator(MapObject obj) {
		super(obj);
		this.body = WorldUtils.createDebugBody(obj.bounds.x, obj.bounds.y,
				obj.bounds.width, obj.bounds.height);
		active = false;
		startMillis = System.currentTimeMillis();
		// Long.MAX_VALUE keeps canGenerateBrick false, since elapsed milliseconds never exceed it,
		// until generateBrick arms a delay.
		deltaMillis = Long.MAX_VALUE;
	}

	@Override
	public void act(float delta) {
		screenRectangle.x = transformToScreen(body.getX())
				- screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY())
				- screenRectangle.height * 0.5f;
		if (canGenerateBrick()) {
			brick = new BrokenBrick(new MapObject(new Vector2(
					screenRectangle.x, screenRectangle.y), new Vector2(
					32, 32), "broken_brick"));
			// Needs the generator to be on a stage when the delay expires.
			getStage().addActor(brick);
			// Disarms again so one call yields one brick.
			deltaMillis = Long.MAX_VALUE;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	}

	public boolean canGenerateBrick() {
		long thisMillis = System.currentTimeMillis();
		if (thisMillis - startMillis > deltaMillis) {
			return true;
		}
		return false;
	}

	// 在随机延迟后生成一块砖
	public void generateBrick() {
		startMillis = System.currentTimeMillis();
		deltaMillis = MathUtils.random(200, 1000);
	}

}
