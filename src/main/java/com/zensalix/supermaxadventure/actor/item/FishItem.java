/*
 * Power-up drawn with the fish texture; taking it asks Max, through PlayerController, to start the
 * big-Max animation.
 */
package com.zensalix.supermaxadventure.actor.item;

import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.TexturePath;

// makes small Max big
public class FishItem extends PowerItem {

	public FishItem(float x, float y, float width, float height) {
		super(TexturePath.fish, true, x, y, width, height);
	}

	@Override
	protected void apply() {
		PlayerController.getInstance().max.requestBigMaxAnimation();
	}
}
