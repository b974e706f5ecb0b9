/*
 * Spawns hornets from a fixed pool of four while a horizontal world range overlaps the screen. The
 * constructor builds the pool and reads the range from the Start and End map properties. Once a
 * random delay of 600 to 2000 ms has passed, act takes the oldest pooled hornet, gives it a speed
 * and start position that depend on the player's movement, and puts it on the stage. recycleObject
 * returns a hornet to the pool and restarts the delay if the pool had run dry.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.PlayerController;

public class HornetGenerator extends GameActor {
	private float startPosition = Float.MIN_VALUE;
	private float endPosition = Float.MAX_VALUE;
	private int maxNumOnScreen = 4;
	private float maxHorizontalVelocity = 10;
	private float maxVerticalVelocity = 16;
	private long startMillis,deltaMillis;
	private long minDeltaMillis = 600;	//the minimum delay between two hornets
	private long maxDeltaMillis = 2000;	//the maximum delay between two hornets
	/**
	 * Hornets not on stage; act takes from index 0 and recycleObject appends, so hornets are
	 * reused first in, first out.
	 */
	private Array<Hornet> hornetsOnScreen;

	public HornetGenerator(MapObject mapObject) {
		hornetsOnScreen = new Array<Hornet>();
		for (int i = 0; i < maxNumOnScreen; i++) {
			MapObject hornetObject = new MapObject(new Vector2(0f, -50f), new Vector2(34f, 34f),
					"Hornet");
			Hornet hornet = new Hornet(hornetObject);
			hornet.setGenerator(this);
			hornetsOnScreen.add(hornet);
		}
		if (mapObject.properties.containsKey("Start")) {
			startPosition = Float
					.parseFloat((String) mapObject.properties.get("Start"))
					* 32f / 32f;
		}
		if (mapObject.properties.containsKey("End")) {
			endPosition = Float
					.parseFloat((String) mapObject.properties.get("End"))
					* 32f / 32f;
		}
		startMillis = System.currentTimeMillis();
		deltaMillis = MathUtils.random(minDeltaMillis,
				maxDeltaMillis);
	}

	@Override
	public void act(float delta) {
		// spawn hornets only while the generator's range overlaps the screen
		if (endPosition < WorldUtils.getScreenEdgePosition()
				|| startPosition > WorldUtils.getScreenEdgePosition()
				+ 25f) {
			;
		} else {
			if (System.currentTimeMillis() - startMillis > deltaMillis) {
				Hornet hornet = hornetsOnScreen.get(0);
				hornetsOnScreen.removeIndex(0);
				Vector2 speed;
				Vector2 initPosition;
				// When the player stands or runs left, the hornet may fly either way and starts in
				// the half it flies away from: with the edge at 100, a rightward hornet starts in
				// 100 to 112.5 and any other in 112.5 to 125. Otherwise it starts anywhere in the
				// 25-unit span, with a rightward speed of 3 to 10.
				if (PlayerController.getInstance().isIdleLeft()
						|| PlayerController.getInstance().isIdleRight()
						|| PlayerController.getInstance().isRunningLeft()) {
					speed = new Vector2(MathUtils.random(-1f
							* maxHorizontalVelocity, maxHorizontalVelocity),
							maxVerticalVelocity);
					if (speed.x > 0) {
						initPosition = new Vector2(MathUtils.random(
								WorldUtils.getScreenEdgePosition(),
								WorldUtils.getScreenEdgePosition()
										+ 12.5f), -2f);
					}else {
						initPosition = new Vector2(MathUtils.random(
								WorldUtils.getScreenEdgePosition() + 12.5f
										,
										WorldUtils.getScreenEdgePosition()
										+ 25f), -2f);
					}
				} else {
					initPosition = new Vector2(MathUtils.random(
							WorldUtils.getScreenEdgePosition(),
							WorldUtils.getScreenEdgePosition()
									+ 25f), -2f);
					speed = new Vector2(MathUtils.random(3f,
							maxHorizontalVelocity), maxVerticalVelocity);
				}
				hornet.reset();
				hornet.setMovementSpeed(speed);
				hornet.setInitPosition(initPosition);
				getStage().addActor(hornet);
				startMillis = System.currentTimeMillis();
				// Once the pool is empty, the delay becomes Long.MAX_VALUE, which the elapsed-time
				// check can never exceed, so spawning pauses until recycleObject sets a new delay.
				if (hornetsOnScreen.size > 0) {
					deltaMillis = MathUtils.random(minDeltaMillis,
							maxDeltaMillis);
				} else {
					deltaMillis = Long.MAX_VALUE;
				}
			}
		}
	}

	public void recycleObject(Hornet hornet) {
		// The size check runs before the add, so only a hornet returned to an empty pool restarts
		// the timer; later returns leave the running delay alone.
		if (hornetsOnScreen.size == 0) {
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(minDeltaMillis,
					maxDeltaMillis);
		}
		hornetsOnScreen.add(hornet);
	}

}
