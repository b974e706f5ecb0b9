/*
 * Releases falling leaves onto the stage, one at a time at random intervals, from a pool of 50
 * Leaf objects created up front. act takes the first pooled leaf once the wait has passed, puts it
 * at a random x between left and right at height 480, and adds it to the stage. recycleObject
 * returns a leaf to the pool. While the pool is empty, the timer is parked until a leaf comes
 * back.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class LeafGenerator 
extends Actor
{
	/**
	 * Leaves waiting to be released; a leaf leaves this array when it is put on the stage and
	 * returns through recycleObject.
	 */
	private Array<Leaf> leafOnScreen;
	
	private int maxNumOnScreen = 50;
	
	// most horizontal velocity
	private float maxHorizontalVelocity = 5;
	
	// most vertical velocity
	private float maxVerticalVelocity = 6;

	/**
	 * Bounds in milliseconds for the random wait between releases; the first wait is always the
	 * minimum.
	 */
	private long minDeltaMillis = 100;

	private long maxDeltaMillis = 600;
	
	// state time of generating
	private long startMillis;
	
	private long deltaMillis;

	private float left;

	private float right;

	public LeafGenerator()
	{
		leafOnScreen = new Array<Leaf>();
		for (int i = 0; i < maxNumOnScreen; i++)
		{
			Leaf leaf = new Leaf();
			leaf.setGenerator(this);
			leafOnScreen.add(leaf);
		}
		
		startMillis = System.currentTimeMillis();
		deltaMillis = minDeltaMillis;
		
		setRange(0, 800);
	}
	
	public void setRange(float left, float right)
	{
		this.left = left;
		this.right = right;
	}

	@Override
	public void act(float delta)
	{
		long duration = System.currentTimeMillis() - startMillis;
		// Wall-clock time decides when to release, not the delta argument.
		if (duration > deltaMillis)
		{
			Leaf leaf = leafOnScreen.get(0);
			leafOnScreen.removeIndex(0);
			float x = MathUtils.random(left, right);
			leaf.setInitPosition(new Vector2(x, 480));
			getStage().addActor(leaf);

			startMillis = System.currentTimeMillis();
			
			if (leafOnScreen.size > 0)
			{
				deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
			}
			else
			{
				// With the pool empty, Long.MAX_VALUE keeps this test false, so get(0) is not
				// reached on an empty array until recycleObject restarts the timer.
				deltaMillis = Long.MAX_VALUE;
			}
		}
	}
	
	public void recycleObject(Leaf leaf)
	{
		// The timer is restarted only when act had parked it; otherwise the running wait is kept.
		if (leafOnScreen.size == 0)
		{
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		}
		
		leafOnScreen.add(leaf);
	}
}
