package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.f.a.b.b_2;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.math.n;
import com.badlogic.gdx.math.o;
import com.zensalix.supermaxadventure.actor.ui.ButtonActor;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.resource.AnimationActor;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.StringResource;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class RateStage extends DialogStage {
	public RateStage(n position) {
		super(position);
		
		b_2 bg = new b_2(NewAssetsManager.getInstance().
				getTextureRegion(TexturePath.ratebg));
		ButtonActor roundRectButton = new ButtonActor(NewAssetsManager.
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
		addActor(bg);
		addActor(noButton);
		addActor(roundRectButton);
		addActor(maxBlink);
	}
	
	@Override
	public boolean touchDown(int x, int y, int p, int b) {
		System.out.println("TouchDown on RateStage");
		
		o coor = new o(x, y, 0);
		getViewport().a.a(coor);
		com.badlogic.gdx.f.a.b_2 clickedActor = hit(coor.a, coor.b, true);
		if (clickedActor != null && clickedActor instanceof ButtonActor) {
			ButtonActor btn = (ButtonActor) clickedActor;
			String name = btn.getName();
			if ("yes".equals(name)) {
				back();
				GameServicesProxy.getInstance().
					logEvent(AdEvents.uiRate);
				
				if (f_2.a.c() == com.badlogic.gdx.a_2.a_3.Android) {
					f_2.f.a("market://details?id=" + StringResource.rateURL);
				}
				else if (f_2.a.c() == com.badlogic.gdx.a_2.a_3.iOS) {
					f_2.f.a("itms-apps://itunes.apple.com/app/idYOUR_APP_ID");
				}
			}
			else if ("no".equals(name)) {
				back();
			}
		}
		else {
			back();
		}
		return true;
	}
}
