/*
 * An enemy that periodically releases SpineWorms from a prebuilt pool. After a random interval of
 * 600–2000 ms, act takes a worm, resets it at the pig's body position with upward speed 6, adds it
 * to the stage, and plays the pig's animation once before returning to sleep. recycleObject puts
 * worms back and restarts the timer if the pool had run dry. An empty pool parks the interval at
 * Long.MAX_VALUE so no spawn is attempted.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.entity.CloudPigBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class CloudPig extends Enemy {
	
	private enum ACTION_STATE {
		attack,
		sleep
	}
	private int maxWormOnScreen;

	private static final long minDeltaMillis = 600;
	private static final long maxDeltaMillis = 2000;

	private CloudPigBody body;
	
	private Array<SpineWorm> SpineWormOnScreen;
	
	private float stateTime;
	
	private long startMillis;
	private long deltaMillis;

	private static final float textureWidth = 47;
	private static final float textureHeight = 54;
	
	private static final float eggWidth = 28f;
	private static final float eggHeight = 28f;
	
	private ACTION_STATE state;
	
	public CloudPig(MapObject mapObject) {
		super(mapObject);
		// Default of four pooled worms, replaced by the Worm property when present.
		maxWormOnScreen = 4;
		
		body = WorldUtils.createCloudPig(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);

    	screenRectangle.width = textureWidth;
    	screenRectangle.height = textureHeight;
    	screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
    	screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
    	
    	body.pig = this;
    	state = ACTION_STATE.sleep;
    	
        if(mapObject.properties.containsKey("Worm")) {
        	maxWormOnScreen = Integer.parseInt((String) mapObject.properties.get("Worm"));
        }

        if(mapObject.properties.containsKey("SpawnTime")) {
        	// SpawnTime is stored as the body's maxDistance.
        	body.maxDistance = Float.parseFloat((String) mapObject.properties.get("SpawnTime"));
        }
        
        SpineWormOnScreen = new Array<SpineWorm>();
		for(int i = 0; i < maxWormOnScreen; i ++) {
			// Each worm's map object starts at (0, -50) with the 28×28 egg size; its real position
			// is set when it is launched.
			MapObject wormObject = new MapObject(new Vector2(0, -50), new Vector2(eggWidth, eggHeight), "SpineWorm");
			SpineWorm worm = new SpineWorm(wormObject);
			worm.setGenerator(this);
			SpineWormOnScreen.add(worm);
		}
		startMillis = System.currentTimeMillis();
        deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
	}
	
	@Override
	public void act(float delta) {
    	screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
    	screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
    	
    	if(state == ACTION_STATE.attack) {
    		
    		// The attack animation plays once from stateTime 0. When it finishes, the pig returns
    		// to sleep and draw shows frame 0.
    		if(!NewAssetsManager.getInstance().getAnimation(AnimationPath.cloudPig).isAnimationFinished(stateTime)) {
    			stateTime += delta;
    		}
    		else {
    			state = ACTION_STATE.sleep;
    		}
    	}
    	
        if(System.currentTimeMillis() - startMillis > deltaMillis) {
			
        	SpineWorm worm = SpineWormOnScreen.get(0);
			SpineWormOnScreen.removeIndex(0);
			
			// The position is taken in body (world) units, not screen pixels.
			Vector2 position = new Vector2(body.getX(), body.getY());
			Vector2 speed = new Vector2(0, 6);
			
			worm.reset();
			worm.setInitPosition(position);
			worm.setMovementSpeed(speed);
			
			getStage().addActor(worm);
			
        	this.startMillis = System.currentTimeMillis();
        	
        	// Emptying the pool sets the interval to Long.MAX_VALUE, so no further spawn happens
        	// until recycleObject returns a worm.
        	if(SpineWormOnScreen.size > 0)
        		deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        	else
        		deltaMillis = Long.MAX_VALUE;
        	
        	state = ACTION_STATE.attack;
        	stateTime = 0;
        }
        
        super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		if(state == ACTION_STATE.sleep) {
			
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.cloudPig).getKeyFrame(0);
		}
		else {
			
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.cloudPig).getKeyFrame(stateTime);
		}
        
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void setMovementSpeed(Vector2 speed) {
		
	}

	@Override
	public void reset() {
		
	}
	
	public void recycleObject(SpineWorm worm) {
		// An empty pool means spawning was parked, so the first returned worm restarts the timer
		// with a fresh random interval.
		if(SpineWormOnScreen.size == 0) {
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		}
		
		SpineWormOnScreen.add(worm);
	}

	public void requestFallDown() {
		// Only turns the pig to face downward.
		turnDown();
	}

}
