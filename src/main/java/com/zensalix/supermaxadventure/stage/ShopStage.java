/*
 * Builds a full-screen shop page on a stretched 800x480 viewport: a background, a coming-soon
 * image and two buttons in the bottom corners. The home button pops this stage. The map button
 * asks the owning GameScreen to create a GameStage and pushes it on top with input handling
 * enabled, so the shop stays underneath it on the stack.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Scaling;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.screen.GameScreen;

public class ShopStage extends StackStage{
	
	/**
	 * Tab hit areas in world units (x, y, width, height). Both are 100x46 at x 535, with the
	 * game-item tab 95 units above the coin tab.
	 */
	private Rectangle coinTabRectangle;
	private Rectangle gameItemTabRectangle;
	Actor toHomeButton;
	Actor toMapButton;
	
	public ShopStage () {
		super(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, 800, 480));
		setAttribute(SS_HANDLE_INPUT);
		// Background first so it draws behind the other images.
		initBackGround();
		initComingSoon();
		initToHome();
		initToMap();
		initTouchRectangle();
		showGameItemTab();
	}
	
	
	private void initComingSoon(){
		com.badlogic.gdx.scenes.scene2d.ui.Image  comingsoon = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.comming));
		comingsoon.setPosition(79, 85);
		comingsoon.setSize(654, 256);
		addActor(comingsoon);
	}
	
	private void initTouchRectangle() {
		coinTabRectangle = new Rectangle(535,54,100,46);
		gameItemTabRectangle =new Rectangle(535,149,100,46);
	}

	private void initBackGround() {
		com.badlogic.gdx.scenes.scene2d.ui.Image bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().
				getTextureRegion(TexturePath.shopBackGround));
		bg.setPosition(0, 0);
		bg.setSize(800, 480);

        addActor(bg);
	}

	private void initToHome() {
		toHomeButton = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().
				getTextureRegion(TexturePath.toHome));
		// Home sits at the bottom left; map mirrors it at the bottom right, ending at 696+83=779.
		toHomeButton.setPosition(21, 0);
		toHomeButton.setSize(83, 107);	
		toHomeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
	           @Override
	           public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	        	   back();
	        	   return true;
	           }
		});
        addActor(toHomeButton);
		
	}
	private void initToMap() {
	    
		toMapButton = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().
				getTextureRegion(TexturePath.toMap));
		toMapButton.setPosition(696, 0);
		toMapButton.setSize(83, 107);	
        toMapButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
	           @Override
	           public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	        	   
	        		   // ShopStage.this is needed because plain this inside the listener refers to
	        		   // the ClickListener. The cast requires the owning screen to be a
	        		   // GameScreen.
	        		   GameScreen gameScreen = (GameScreen) ShopStage.this.getScreen();
	        		   StackStage mapStage = gameScreen.createStage(GameStage.class);
	        		   // setAttribute returns the stage itself, so the input flag is set before
	        		   // install pushes it. install does nothing if the new stage has no screen.
	        		   mapStage.setAttribute(SS_HANDLE_INPUT).install();
	        	   
	        	   return true;
	           }
		});
		addActor(toMapButton);
	}
	private  void initCoinsTab(){
	}
	
	private void loadCoinItems () {
		
	}
	
	private void initGameItemsTab() {
		
	}
	
	private void showGameItemTab() {
	}
	
	private void showCoinTab() {
	}
	
}
