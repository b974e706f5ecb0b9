package com.zensalix.supermaxadventure.actor.item;

import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.TexturePath;

// makes Max run faster for a while, or goes to the item store when boots are on already
public class SpeedBootsItem extends PowerItem {

	public SpeedBootsItem(float x, float y, float width, float height) {
		super(TexturePath.speedbootsitem, true, x, y, width, height);
	}

	@Override
	protected void apply() {
		PlayerController.getInstance().activateSpeedBoots();
	}
}
