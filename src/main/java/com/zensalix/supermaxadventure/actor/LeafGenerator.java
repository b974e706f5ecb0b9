package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.n;
import com.badlogic.gdx.utils.a_2;

public class LeafGenerator 
extends b_2
{
	private a_2<Leaf> leafOnScreen;
	
	private int maxNumOnScreen = 50;
	
	// most horizontal velocity
	private float maxHorizontalVelocity = 5;
	
	// most vertical velocity
	private float maxVerticalVelocity = 6;

	private long minDeltaMillis = 100;

	private long maxDeltaMillis = 600;
	
	// state time of generating
	private long startMillis;
	
	private long deltaMillis;

	private float left;

	private float right;

	public LeafGenerator()
	{
		leafOnScreen = new a_2<Leaf>();
		for (int i = 0; i < maxNumOnScreen; i++)
		{
			Leaf leaf = new Leaf();
			leaf.setGenerator(this);
			leafOnScreen.a(leaf);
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
		long duration = startMillis;
		duration = System.currentTimeMillis() - duration;
		if (duration > deltaMillis)
		{
			Leaf leaf = leafOnScreen.a(0);
			leafOnScreen.b(0);
			float x = f.b(left, right);
			leaf.setInitPosition(new n(x, 480));
			getStage().addActor(leaf);

			startMillis = System.currentTimeMillis();
			
			if (leafOnScreen.b > 0)
			{
				deltaMillis = f.a(minDeltaMillis, maxDeltaMillis);
			}
			else
			{
				deltaMillis = Long.MAX_VALUE;
			}
		}
	}
	
	public void recycleObject(Leaf leaf)
	{
		if (leafOnScreen.b == 0)
		{
			startMillis = System.currentTimeMillis();
			deltaMillis = f.a(minDeltaMillis, maxDeltaMillis);
		}
		
		leafOnScreen.a(leaf);
	}
}
