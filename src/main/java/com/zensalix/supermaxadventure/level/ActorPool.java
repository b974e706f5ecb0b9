/*
 * A lazily created singleton that tracks pooled Enemy actors in a queue, resetting an enemy's
 * state and bounds when it is reused and taking it off the stage when discarded.
 */
package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.actor.enemy.Enemy;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 对象池，用来制造，管理，库存类的对象
 * 
 */
public final class ActorPool {

	// 对象池容量
	int capacity = 2;

	// 制造新物品的时间间隔
	float interval = 15;

	private float speedFactor = 1;

	float cooldown = 200;

	// 存储对象
	Queue<Enemy> pool = new LinkedList<Enemy>();

	boolean busy = false;

	// 上次生产对象的时间
	long startTime = System.currentTimeMillis();

	private static ActorPool instance;

	public static ActorPool getInstance() {
		if (instance == null)
			instance = new ActorPool();

		return instance;
	}

	/**
	 * 对象池中重新获取活动的对象，并重置位置及初始状态 复活一个enemy
	 */
	public synchronized void reuse(Enemy actor) {
		// Both methods act only while the pool holds something; the given enemy need not be in the
		// queue, as remove just returns false then.
		if (pool.size() > 0) {
			// 对象池对象数量减一
			pool.remove(actor);

			actor.state = Enemy.State.IDLE;
			actor.stateTime = 0;
			actor.bounds = new Rectangle();
			// 45 × 1.12 gives a 50.4 by 41.6 box, recentred on the body.
			actor.bounds.width = 45 * 1.12f;
			actor.bounds.height = 41.600002f;
			actor.bounds.x = actor.transformToScreen(actor.body
					.getX())
					- actor.bounds.width * 0.5f;
			actor.bounds.y = actor.transformToScreen(actor.body
					.getY())
					- actor.bounds.height * 0.5f;
		}
	}

	/**
	 * 从对象池中移除对象
	 */
	public synchronized void discard(Enemy actor) {
		if (pool.size() > 0) {
			pool.remove(actor);
			actor.remove();
		}
	}
}
