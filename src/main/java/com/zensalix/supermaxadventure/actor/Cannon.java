/*
 * Fires pooled CannonBullets toward the player at random intervals. The constructor reads map
 * properties for pool size, interval bounds, activity and an initial delay, then fills
 * bulletOnScreen. When the timer expires, act takes a bullet from the pool, launches it onto the
 * stage, faces the player and starts the fire animation. recycleObject puts bullets back into the
 * pool. draw shows either the firing animation with a muzzle effect or the idle texture, flipped
 * to match the facing.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.weapon.Bullet;
import com.zensalix.supermaxadventure.actor.weapon.CannonBullet;
import com.zensalix.supermaxadventure.entity.FrameBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Cannon extends Enemy {
	
    /**
     * Pool size. It defaults to 1 and is replaced by the BulletSlots property when present.
     */
    private int MAX_WEAPON_NUM = 1;

	private long minDeltaMillis = 1000;
	private long maxDeltaMillis = 1500;
	
	private FrameBody body;
	
	private Array<Bullet> bulletOnScreen;
	
	private String direction;
	
	private float bulletEffectX;
	private float bulletEffectY;
	
	private float stateTime;
	
	private long startMillis;
	private long deltaMillis;
	private boolean isAlwaysActive;

	private static final float cannonWidth = 84;
	private static final float cannonHeight = 70;
	
	private static final float bulletEffectWidth = 27;
	private static final float bulletEffectHeight = 57;
	
	private boolean isFire;

	public Cannon(MapObject mapObject) {
		super(mapObject);

		body = WorldUtils.createCannon(mapObject.bounds.x, mapObject.bounds.y, cannonWidth, cannonHeight);
		body.cannon = this;

		screenRectangle.x = mapObject.bounds.x;
    	screenRectangle.y = mapObject.bounds.y;
    	screenRectangle.width = cannonWidth;
    	screenRectangle.height = cannonHeight;
    	
        if(mapObject.properties.containsKey("BulletSlots")) {
            MAX_WEAPON_NUM = Integer.parseInt((String) mapObject.properties.get("BulletSlots"));
        }
        
        bulletOnScreen = new Array<Bullet>();
        for(int i = 0; i < MAX_WEAPON_NUM; i ++) {
        	Bullet bullet = new CannonBullet();
        	((CannonBullet)bullet).cannon = this;
        	
        	if(((CannonBullet)bullet).cannon.isAlwaysActive()) {
        		bullet.active = true;
        	}
        	else {
        		bullet.active = false;
        	}
        	bulletOnScreen.add(bullet);
        }
        
        // Minimum time between bullets;
        if(mapObject.properties.containsKey("minDeltaMillis")) {
        	minDeltaMillis = Long.parseLong((String) mapObject.properties.get("minDeltaMillis"));
        }

        // Maximum time between bullets;
        if(mapObject.properties.containsKey("maxDeltaMillis")) {
        	maxDeltaMillis = Long.parseLong((String) mapObject.properties.get("maxDeltaMillis"));
        }

        if(mapObject.properties.containsKey("AlwaysActive")) {
        	active = true;
        	isAlwaysActive = true;
        } 
        else {
        	active = false;
        	isAlwaysActive = false;
        }
        
        direction = (String) mapObject.properties.get("Direction");
        
    	if("Left".equals(direction)) {
    		// Muzzle effect offset in pixels: 15 left of the cannon's left edge when facing left,
    		// otherwise 73 right of it, and 18 above its bottom in both cases.
    		bulletEffectX = screenRectangle.x - 15;
    		bulletEffectY = screenRectangle.y + 18;
    	}
    	else {
    		bulletEffectX = screenRectangle.x + 73;
    		bulletEffectY = screenRectangle.y + 18;
    	}
    	
    	startMillis = System.currentTimeMillis();
        deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        
        if(mapObject.properties.containsKey("ActiveDelay")) {
        	// ActiveDelay is added only to the first interval, because act draws fresh intervals
        	// after each shot. For example, a 1000–1500 range with ActiveDelay "500" puts the
        	// first shot 1500–2000 ms after construction.
        	deltaMillis += Float.parseFloat((String) mapObject.properties.get("ActiveDelay"));
        }
        
        isFire = false;
        // Starts facing left whatever Direction says; act turns toward the player before every
        // shot.
        turnLeft();
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
		
	}

	@Override
	public void reset() {
		
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		
		if(!active) return;
		
		if(isFire) {
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.cannonFire).getKeyFrame(stateTime);
		}
		else {
			
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.cannon);
		}
		
        // TextureRegion.flip inverts the current flip state rather than setting it, so a flip is
        // applied only when the region's state disagrees with the wanted facing.
        if(faceToLeft && !region.isFlipX()) {
        	region.flip(true, false);
        } else if(!faceToLeft && region.isFlipX()){
        	region.flip(true, false);
        }
        
        if(faceToDown && !region.isFlipY()) {
        	region.flip(false, true);
        } else if(!faceToDown && region.isFlipY()){
        	region.flip(false, true);
        }
        
		batch.draw(region, 
                screenRectangle.x, screenRectangle.y, 
                screenRectangle.width, screenRectangle.height);
		
		if(isFire) {
			
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.bulletEffect).getKeyFrame(stateTime), 
					bulletEffectX, bulletEffectY, bulletEffectWidth, bulletEffectHeight);
			
			// Firing ends only once both the cannon and muzzle animations have finished for the
			// shared stateTime.
			if(NewAssetsManager.getInstance().getAnimation(AnimationPath.cannonFire).isAnimationFinished(stateTime) && 
					NewAssetsManager.getInstance().getAnimation(AnimationPath.bulletEffect).isAnimationFinished(stateTime)) {
				isFire = false;
			}
		}
		
        super.draw(batch, parentAlpha);
	}
	
	@Override
	public void act(float delta) {
		
		if(!active) return;
		
		stateTime += delta;
		
        if(System.currentTimeMillis() - startMillis > deltaMillis) {
        	
        	// Aims by comparing the cannon's horizontal centre with the player's x, both in screen
        	// pixels.
        	float cannonX = screenRectangle.x + screenRectangle.width * 0.5f;
        	float playerX = transformToScreen(PlayerController.getInstance().playerBody.getX());
        	
        	if(cannonX < playerX) {
        		bulletEffectX = screenRectangle.x + 73;
        		turnRight();
        	}
        	else {
        		bulletEffectX = screenRectangle.x - 15;
        		turnLeft();
        	}
        	
        	Bullet bullet = bulletOnScreen.get(0);
			bulletOnScreen.removeIndex(0);
			bullet.resetState();
			bullet.launch();
			getStage().addActor(bullet);
			
			isFire = true;
			// Reset so the fire and muzzle animations start from their first frame.
			stateTime = 0;
			
        	this.startMillis = System.currentTimeMillis();
        	
        	// After the last pooled bullet is fired, the interval becomes Long.MAX_VALUE, so the
        	// elapsed-time check cannot pass until recycleObject refills the pool.
        	if(bulletOnScreen.size > 0)
        		deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        	else
        		deltaMillis = Long.MAX_VALUE;
        }
	}
	
	public void recycleObject(Bullet bullet) {
		// An empty pool means the timer was parked at Long.MAX_VALUE, so the first returned bullet
		// restarts it with a fresh random interval.
		if(bulletOnScreen.size == 0) {
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		}
		
		bulletOnScreen.add(bullet);
	}

	public boolean isAlwaysActive() {
		return isAlwaysActive;
	}

}
