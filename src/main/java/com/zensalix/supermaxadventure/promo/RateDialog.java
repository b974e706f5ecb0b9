/*
 * Rating prompt stage that sends the player to a store page when the actor named "go" is tapped,
 * and closes on any other touch.
 */
package com.zensalix.supermaxadventure.promo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.LinkBuilder;
import com.zensalix.supermaxadventure.stage.DialogStage;

public class RateDialog extends DialogStage {

	public String appId = null;
	
	public RateDialog() {
		super(null); //hardcode value here!!!!
	}

	public RateDialog(Vector2 position) {
		this();
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen coordinates are unprojected through the viewport camera so hit testing works in
		// stage space; only touchable actors are considered.
		Vector3 position = new Vector3(screenX, screenY, 0);
		getViewport().getCamera().unproject(position);
		Actor hitActor = hit(position.x, position.y, true);
		if(hitActor != null && "go".equals(hitActor.getName())) {
			if(Gdx.app.getType().equals(Application.ApplicationType.Android)) {
				String url = LinkBuilder.buildAppUrl(appId);
				GameServicesProxy.getInstance().openUrl(url, new RestartAction());
			} else {
				Gdx.net.openURI("itms-apps://itunes.apple.com/app/id"); //default open url link
			}
		} else {
			back();
		}
		// Returning true marks every touch as handled, including touches that close the dialog.
		return true;
	}
}
