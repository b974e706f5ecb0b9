/*
 * Power-up drawn with the coke texture; taking it calls startInvincibility on PlayerController
 * rather than animating Max.
 */
package com.zensalix.supermaxadventure.actor.item;

import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.TexturePath;

// makes Max invincible for a while
public class HolyWaterItem extends PowerItem {

	public HolyWaterItem(float x, float y, float width, float height) {
		super(TexturePath.coke, true, x, y, width, height);
	}

	@Override
	protected void apply() {
		PlayerController.getInstance().startInvincibility();
	}
}
