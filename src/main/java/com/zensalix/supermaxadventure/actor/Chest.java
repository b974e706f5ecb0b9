/*
 * A treasure chest that opens when the player's rectangle overlaps it. Opening plays a sound and
 * adds a CoinGenerator to the stage. The level is completed once every coin is collected or 15
 * seconds pass. state runs 0 for closed, 1 for open and waiting, and 2 for done.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Chest extends GameActor{
	
	private int state;
	private TextureRegion rgn_box_close;
	private TextureRegion rgn_box_open;
	private Animation ani_box_open;
	private float stateTime;
	private CoinGenerator gen;
	private float countDown;

	public Chest(MapObject mapObject) {
		super(mapObject);
		state = 0;
		rgn_box_close = NewAssetsManager.getInstance().getTextureRegion(TexturePath.boxClose);
		ani_box_open = NewAssetsManager.getInstance().getAnimation(AnimationPath.boxOpenShing);
		// Until the opening animation begins, the open region shows the closed texture.
		rgn_box_open = rgn_box_close;
		gen = new CoinGenerator();
		if (mapObject.getProperty("Coins") != null) {
			// Coins property overrides the default of 20 coins.
			gen.setNumCoins(Integer.valueOf(mapObject.getProperty("Coins")));
		} else {
			gen.setNumCoins(20);
		}
		// Coins spawn from the chest's horizontal centre, 20 pixels above its bottom.
		gen.setPosition(this.screenRectangle.x + this.rgn_box_close.getRegionWidth() / 2, this.screenRectangle.y + 20);
		stateTime = 0;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		
		switch (state) {
		case 0:
		
			// Checked only while closed, so the sound and the generator are each added just once.
			if (PlayerController.getInstance().max.getRect().overlaps(this.getRect())) {
				state = 1;	
				SoundManager.getInstance().playSound("audio/u_open_treasure.mp3", 1);
				this.getStage().addActor(gen);
				countDown = 0;
			}
			break;
		case 1:
		
			countDown += delta;
			rgn_box_open = (TextureRegion) ani_box_open.getKeyFrame(stateTime);
			// countDown accumulates delta in seconds. Moving to state 2 stops further checks, so
			// completeLevel runs only once.
			if (gen.eatAllCoins() || this.countDown > 15) {
				PlayerController.getInstance().completeLevel();
				state = 2;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
    public void draw(Batch batch, float parentAlpha) {
		// Keeps the player drawn one z-index above the chest on every frame.
		PlayerController.getInstance().max.setZIndex(this.getZIndex() + 1);
		switch (state) {
		case 0:
    		batch.draw(rgn_box_close, screenRectangle.x, screenRectangle.y, 
    				rgn_box_close.getRegionWidth(), rgn_box_close.getRegionHeight());
			break;
		case 1:
		case 2:
			batch.draw(rgn_box_open, screenRectangle.x, screenRectangle.y, 
    				rgn_box_open.getRegionWidth(), rgn_box_open.getRegionHeight());
			break;

		default:
			break;
		}
	}
	
	public boolean eatAllCoins() {
		return gen.eatAllCoins();
	}
}
