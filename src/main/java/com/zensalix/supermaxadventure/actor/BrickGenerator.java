package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.n;
import com.zensalix.supermaxadventure.entity.PatrolBody;
import com.zensalix.supermaxadventure.level.MapObject;

public class BrickGenerator extends GameActor {

	private PatrolBody body;
	private BrokenBrick brick;
	private long startMillis;
	private long deltaMillis;

	public BrickGenerator(MapObject obj) {
		super(obj);
		this.body = WorldUtils.createDebugBody(obj.bounds.c, obj.bounds.d,
				obj.bounds.e, obj.bounds.f);
		active = false;
		startMillis = System.currentTimeMillis();
		deltaMillis = Long.MAX_VALUE;
	}

	@Override
	public void act(float delta) {
		screenRectangle.c = transformToScreen(body.getX())
				- screenRectangle.e * 0.5f;
		screenRectangle.d = transformToScreen(body.getY())
				- screenRectangle.f * 0.5f;
		if (canGenerateBrick()) {
			brick = new BrokenBrick(new MapObject(new n(
					screenRectangle.c, screenRectangle.d), new n(
					32, 32), "broken_brick"));
			getStage().addActor(brick);
			deltaMillis = Long.MAX_VALUE;
		}
	}

	@Override
	public void draw(b_2 batch, float delta) {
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
		deltaMillis = f.a(200, 1000);
	}

}
