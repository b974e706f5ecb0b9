/*
 * Shows a rating prompt with a background, a yes and a no button and a looping blink animation,
 * and handles taps itself by hit-testing in stage coordinates. A tap on the yes button closes the
 * dialog, logs an event and opens a store page, but only on Android or iOS. Any other tap closes
 * the dialog without logging, including one that lands outside every actor.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.zensalix.supermaxadventure.actor.ui.ButtonActor;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.resource.AnimationActor;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.StringResource;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class RateStage extends DialogStage {
	public RateStage(Vector2 position) {
		super(position);
		
		Image bg = new Image(NewAssetsManager.getInstance().
				getTextureRegion(TexturePath.ratebg));
		ButtonActor yesButton = new ButtonActor(NewAssetsManager.
				getInstance().getTextureRegion(TexturePath.rateYes), "yes", 507, 195, 1);
		
		ButtonActor noButton = new ButtonActor(NewAssetsManager.
				getInstance().getTextureRegion(TexturePath.rateNo), "no", 343, 195, 1);
		
		bg.setSize(368, 211);
		bg.setPosition(314, 180);
		AnimationActor maxBlink = new AnimationActor(
				NewAssetsManager.getInstance().
				getAnimation(AnimationPath.maxBlink));
		maxBlink.setPlay(true);
		maxBlink.setPosition(390, 320);
		// Actors draw in the order they are added, so the background goes first and the animation
		// ends up on top of the buttons.
		addActor(bg);
		addActor(noButton);
		addActor(yesButton);
		addActor(maxBlink);
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		System.out.println("TouchDown on RateStage");
		
		Vector3 touch = new Vector3(x, y, 0);
		// Touch coordinates arrive in screen pixels with the origin at the top left. Unprojecting
		// through the viewport camera turns them into stage coordinates, which is what hit()
		// expects.
		getViewport().getCamera().unproject(touch);
		com.badlogic.gdx.scenes.scene2d.Actor clickedActor = hit(touch.x, touch.y, true);
		// Only ButtonActor hits are routed by name. A hit on the background image or on the
		// animation is not a ButtonActor, so it falls to the else branch and simply closes the
		// dialog.
		if (clickedActor != null && clickedActor instanceof ButtonActor) {
			ButtonActor btn = (ButtonActor) clickedActor;
			String name = btn.getName();
			if ("yes".equals(name)) {
				back();
				GameServicesProxy.getInstance().
					logMessage(AdEvents.uiRate);
				
				// The dialog is already popped by this point. On desktop or any other application
				// type no URI is opened.
				if (Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.Android) {
					Gdx.net.openURI("market://details?id=" + StringResource.rateURL);
				}
				else if (Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.iOS) {
					Gdx.net.openURI("itms-apps://itunes.apple.com/app/idYOUR_APP_ID");
				}
			}
			else if ("no".equals(name)) {
				back();
			}
		}
		else {
			back();
		}
		// Every tap is reported as handled, whatever branch ran.
		return true;
	}
}
