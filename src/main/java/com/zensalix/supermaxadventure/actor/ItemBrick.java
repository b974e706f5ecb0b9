/*
 * A map brick that reacts to being hit by releasing an item or shattering. Its kind comes from the
 * PropertyID property: initItem sets a one-item counter or the breakable flag. setHit chooses
 * between a bump sound, shattering and showItem. showItem spawns the item on the stage and turns
 * the brick into an empty box when its counter reaches zero. act keeps the drawn rectangle at the
 * physics body's height, and draw picks a texture by kind and state while the brick is near the
 * screen.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.zensalix.supermaxadventure.actor.item.AxeItem;
import com.zensalix.supermaxadventure.actor.item.BrickPiece;
import com.zensalix.supermaxadventure.actor.item.BrickCoinItem;
import com.zensalix.supermaxadventure.actor.item.FishItem;
import com.zensalix.supermaxadventure.actor.item.HolyWaterItem;
import com.zensalix.supermaxadventure.actor.item.SpeedBootsItem;
import com.zensalix.supermaxadventure.actor.item.VineItem;
import com.zensalix.supermaxadventure.entity.BrickBody;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class ItemBrick extends TileActor {
	MapObject mapObject;
	BrickBody body;
	/**
	 * Set by becomeEmptyBox; once it is true, draw shows the empty box texture and setHit only
	 * plays the bump sound.
	 */
	boolean empty;
	/**
	 * Items left of each kind; initItem sets at most one of them to 1, and Fish and Axe share
	 * powerupCount.
	 */
	int coinCount, powerupCount,holyWaterCount,speedBootsCount;
	float animationTime;
	boolean wasHit;
	Vector2 spawnPosition;
	Vector2 spawnSize;
	float shineTime;
	boolean breakable;
	
	public ItemBrick(MapObject mapObject) {
		super(mapObject);
		this.mapObject = mapObject;
		// The screen position must be set before initItem, which derives spawnPosition from it.
		screenRectangle.x = mapObject.bounds.x;
		screenRectangle.y = mapObject.bounds.y;
		shineTime = 0;
		body = mapObject.item;
		initItem();
		
		wasHit = false;
	}
	
	@Override
	public void act(float delta) {
		animationTime += delta;
		shineTime += delta;
		// Only y follows the body, offset by 0.3 world units before conversion; x stays at the map
		// position.
		screenRectangle.y = transformToScreen(body.getY()-0.3f);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (isInCamera()){
			if (isOutLeftEdge()){
				remove();
			}
			super.draw(batch, parentAlpha);
			// Order matters: a Brick always uses the map tile's own region, the empty state is
			// checked next, a Vine brick that still holds its vine looks like a plain brick, and
			// every other full brick plays the shine animation.
			if (mapObject.getProperty("PropertyID").equals("Brick")){
				batch.draw(mapObject.origin
						, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
			}else if (this.empty){
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_EmptyBox)
						, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
			}else if (mapObject.getProperty("PropertyID").equals("Vine")){
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_Brick)
						, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
			}else{
				batch.draw(
						NewAssetsManager.getInstance().getAnimation(AnimationPath.brickShine).getKeyFrame(this.shineTime)
						, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
			}
			
		}
	}
	private boolean isInCamera() {
		// Visible while the body x is strictly between the edge minus 12.5 and the edge plus 25.5,
		// e.g. 87.5 to 125.5 for an edge at 100.
		if ((body.getX() < (WorldUtils.getScreenEdgePosition()
				+ 25f 
				+ 0.5f ))
				&& (body.getX() > (WorldUtils.getScreenEdgePosition() - 12.5f))) {
			return true;
		}
		return false;
	}

	private boolean isOutLeftEdge() {
		if ((body.getX() < (WorldUtils.getScreenEdgePosition() - 12.5f))) {
			return true;
		}
		return false;
	}

	@Override
	public void reset() {
	}
	@Override
	public void beginContact(Contact contact, Fixture myFixture,
			Fixture otherFixture) {
	}

	@Override
	public void preSolve(Contact contact, Fixture myFixture,
			Fixture otherFixture) {
	}
	
	public void showItem(){
		if (mapObject.getProperty("PropertyID")!=null){
			String itemId = mapObject.getProperty("PropertyID");
			// The player's state overrides the map's choice between Fish and Axe: a normal player
			// gets Fish and any other state gets Axe. Both decrement powerupCount, which initItem
			// sets for either.
			if ("Fish".equals(itemId)||"Axe".equals(itemId)){
				if (PlayerController.getInstance().isNormal())
					itemId = "Fish";
				else
					itemId = "Axe";
			}
			if (itemId.equals("Coin")){		
				// Each item is added to the brick's stage at the brick's z index and popped; the
				// Coin branch also credits the coin to the player at once.
				BrickCoinItem coinItem = new BrickCoinItem(spawnPosition.x, spawnPosition.y, spawnSize.x, spawnSize.y);
				getStage().addActor(coinItem);
				coinItem.setZIndex(getZIndex());
				coinItem.pop();
				
				this.coinCount--;
				// If becomeEmptyBox does nothing for lack of a ReplaceID, the counter keeps
				// falling below zero and each later hit spawns another item.
				if (coinCount==0)
					becomeEmptyBox();
				
				PlayerController.getInstance().addCoin();
				SoundManager.getInstance().playSound("audio/coin.wav", 1);
			}else if (itemId.equals("Fish")){		
				FishItem fishItem = new FishItem(spawnPosition.x, spawnPosition.y, spawnSize.x, spawnSize.y*0.5f);
				getStage().addActor(fishItem);				
				fishItem.setZIndex(getZIndex());
				fishItem.pop();
				
				this.powerupCount--;
				if (powerupCount==0)
					becomeEmptyBox();
				SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
			}else if (itemId.equals("Axe")){		
				
				AxeItem axeItem = new AxeItem(spawnPosition.x, spawnPosition.y, spawnSize.x, spawnSize.y);
				getStage().addActor(axeItem);				
				axeItem.setZIndex(getZIndex());
				axeItem.pop();
				
				this.powerupCount--;
				if (powerupCount==0)
					becomeEmptyBox();
				SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
			}else if (itemId.equals("HolyWater")){		
				HolyWaterItem holyWaterItem = new HolyWaterItem(spawnPosition.x, spawnPosition.y, spawnSize.x, spawnSize.y);
				getStage().addActor(holyWaterItem);				
				holyWaterItem.setZIndex(getZIndex());
				holyWaterItem.pop();
				
				this.holyWaterCount--;
				if (holyWaterCount==0)
					becomeEmptyBox();
				
				SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
			}else if (itemId.equals("SpeedBoots")){
				SpeedBootsItem speedBootsItem = new SpeedBootsItem(spawnPosition.x, spawnPosition.y, spawnSize.x, spawnSize.y);
				getStage().addActor(speedBootsItem);				
				speedBootsItem.setZIndex(getZIndex());
				speedBootsItem.pop();
				
				this.speedBootsCount--;
				if (speedBootsCount==0)
					becomeEmptyBox();
				SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
			}else if (itemId.equals("Vine")){
				
				// The vine is placed from the map bounds, 10 units above the brick rather than at
				// spawnPosition, and always empties the brick.
				VineItem vineItem = new VineItem(mapObject.bounds.x, mapObject.bounds.y+10);
				getStage().addActor(vineItem);				
				vineItem.setZIndex(getZIndex());
				vineItem.pop();
				
				becomeEmptyBox();
				
			}
				
			
		}
	}
	/**
	 * Splits the brick's screen rectangle into four half-size pieces, each launched with
	 * horizontal speed 5 away from the centre. Pieces at the lower y get vertical speed 5; pieces
	 * at y plus half the height get 15.
	 */
	private void shatter(){
		float width = screenRectangle.width;
		float height = screenRectangle.height;
		float x = screenRectangle.x;
		float y = screenRectangle.y;
		Stage levelStage = PlayerController.getInstance().levelStage;
		// Pieces are only made when the level stage is known; the sound and the destroy request
		// happen either way.
		if (levelStage!=null){
			final BrickPiece top_left = new BrickPiece((String) mapObject.properties.get("Piece"), x, y, width/2, height/2);
			final BrickPiece top_right = new BrickPiece((String) mapObject.properties.get("Piece"), x+width/2, y, width/2, height/2);
			final BrickPiece bottom_left = new BrickPiece((String) mapObject.properties.get("Piece"), x, y+height/2, width/2, height/2);
			final BrickPiece bottom_right = new BrickPiece((String) mapObject.properties.get("Piece"), x+width/2, y+height/2, width/2, height/2);
			
			levelStage.addActor(top_left);
			levelStage.addActor(top_right);
			levelStage.addActor(bottom_left);
			levelStage.addActor(bottom_right);
			top_left.launch(-5f,5f);
			top_right.launch(5f,5f);
			bottom_left.launch(-5f,15f);
			bottom_right.launch(5f,15f);
		}
		SoundManager.getInstance().playSound("audio/breakblock.wav", 1);
		
		// The body is only flagged here; its removal is left to whatever reads destroyRequested.
		body.destroyRequested = true;
	}
	public void becomeEmptyBox() {
		if (mapObject.getProperty("ReplaceID")!=null){
			empty = true;
			body.depleteRequested = true;
		}
	}
	private void initItem() {
		empty = false;
		if (mapObject.getProperty("PropertyID").equals("Brick")){
			breakable = true;
		}else{
			breakable = false;
		}
		// Items are 80% of the brick size, shifted right by 10% of the item width and placed 1.1
		// brick heights up. A 32 by 32 brick at (64, 96) spawns a 25.6 square at (66.56, 131.2).
		float itemWidth = screenRectangle.width*0.8f;
		float itemHeight = screenRectangle.height*0.8f;
		float x = screenRectangle.x + 0.1f*itemWidth;
		float y = screenRectangle.y +  screenRectangle.height*1.1f;		
		spawnPosition = new Vector2(x,y);
		spawnSize = new Vector2(itemWidth, itemHeight);
				
		coinCount = 0;
		powerupCount = 0;
		holyWaterCount = 0;
		speedBootsCount = 0;
		if ("Coin".equals(mapObject.getProperty("PropertyID")))
			coinCount = 1;
		else if ("Fish".equals(mapObject.getProperty("PropertyID")))
			powerupCount = 1;
		else if ("HolyWater".equals(mapObject.getProperty("PropertyID")))
			holyWaterCount = 1;
		else if ("Axe".equals(mapObject.getProperty("PropertyID")))
			powerupCount = 1;
		else if ("SpeedBoots".equals(mapObject.getProperty("PropertyID")))
			speedBootsCount = 1;
		else if ("Brick".equals(mapObject.getProperty("PropertyID")))
			breakable = true;
	}
	public void setHit(boolean wasMax) {
		System.out.println("Hit by Max");
		// A breakable brick resists a normal player with a bump sound. Otherwise breakable is
		// cleared before the brick shatters and leaves the stage, so it cannot shatter twice.
		if (breakable){
			if (PlayerController.getInstance().isNormal()){
				SoundManager.getInstance().playSound("audio/bump.wav", 1);
				return;
			}
			breakable = false;
			shatter();
			remove();
		}else{
			if (empty) {
				SoundManager.getInstance().playSound("audio/bump.wav", 1);
			}else{
				showItem();
			}
		}
	
	}
	public boolean isEmpty(){
		return empty;
	}
	
}
