/*
 * Lets the player spend gems to unlock the level currently selected on the world map. The price is
 * shown on a CountLabel button. With enough gems, a tap unlocks the current LevelNode in
 * WorldMapController and WorldProgress, refreshes the map lights and play button, deducts the
 * price and closes. With too few gems it opens a gem purchase stage and stays open. A tap on any
 * other actor closes the dialog, and a tap on empty space does nothing.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.WorldProgress;
import com.zensalix.supermaxadventure.resource.CountLabel;
import com.zensalix.supermaxadventure.resource.LevelNode;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.resource.WorldMapController;
import com.zensalix.supermaxadventure.screen.GameScreen;

public class UnlockLevelStage extends DialogStage {
    /**
     * Defaults to 2 and is replaced by setPrice. touchDown compares against it and charges it.
     */
    int unlockCost = 2;
	private CountLabel useGems;
	
    public UnlockLevelStage (Vector2 position) {
    	super(position);
        
        Image unlock_label = new Image(NewAssetsManager.getInstance().
	    		getTextureRegion(TexturePath.unlockBg));
        unlock_label.setPosition(223, 149);
        addActor(unlock_label);
        
        useGems = new CountLabel(
        		NewAssetsManager.getInstance().getTextureRegion(TexturePath.useGems), 
        		new Vector2(95, 52));
        
        useGems.setSize(138, 74);
        useGems.setPosition(337, 183);
        useGems.setName("unlockLevel");
        addActor(useGems);
        
        Image close = new Image(NewAssetsManager.getInstance().
                getTextureRegion(TexturePath.closeBtn));
        close.setPosition(550, 320);
        close.setSize(25, 28);
        addActor(close);
    }
    
    public void setPrice(int price) {
    	unlockCost = price;
    	// Keeps the number on the button equal to the cost that touchDown will charge.
    	if(useGems != null)
    		useGems.count = price;
    }
    
    @Override 
    public boolean touchDown(int x, int y, int pointer, int button) {
    	Vector3 touch = new Vector3(x, y, 0);
		getViewport().getCamera().unproject(touch);
		com.badlogic.gdx.scenes.scene2d.Actor clickedActor = hit(touch.x, touch.y, true);
		
        // A tap that hits no actor leaves the dialog open, unlike the other dialogs in this
        // package.
        if (clickedActor != null) {
        	String name = clickedActor.getName();
        	if("unlockLevel".equals(name)) {
        		// Example: 1 gem against a cost of 2 installs BuyGemsStage above this dialog and
        		// returns early, so nothing is unlocked or charged.
        		if(PlayerManager.getInstance().gameData.gems < unlockCost)
        		{
        		    GameScreen gameScreen = (GameScreen) getScreen();
        		    gameScreen.createStage(BuyGemsStage.class).install();
        		    return true;
        		}
	            
        		WorldMapController wmc = WorldMapController.getInstance();
	            if(wmc.currentNode instanceof LevelNode) {
	            	// Marks the level unlocked in both the map controller and WorldProgress, then
	            	// refreshes the map's light and play-button display.
	            	wmc.unlockLevel(((LevelNode)wmc.currentNode).levelOrder);
	            	wmc.updateLight();
	            	
	            	WorldProgress.getInstance().
	            				unlockLevel(((LevelNode)wmc.currentNode).levelOrder);
	            	wmc.updatePlayButton();
	            }
	            
	            // Example: 5 gems with a cost of 2 leaves 3.
	            PlayerManager.getInstance().addGems(-unlockCost);
        	}
            // Runs for every hit actor, including the close image, the background and the unlock
            // button after a successful unlock.
            back();
        }

        return true;
    }
}
