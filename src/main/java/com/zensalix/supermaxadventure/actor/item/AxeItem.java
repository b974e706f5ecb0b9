/*
 * Power-up that asks Max, through PlayerController, to play the axe animation. It uses the
 * baseball weapon texture and passes false where the other power items pass true.
 */
package com.zensalix.supermaxadventure.actor.item;

import com.zensalix.supermaxadventure.level.PlayerController;
import com.zensalix.supermaxadventure.resource.TexturePath;

// lets Max throw axes
public class AxeItem extends PowerItem {

	public AxeItem(float x, float y, float width, float height) {
		super(TexturePath.weaponBaseball, false, x, y, width, height);
	}

	@Override
	protected void apply() {
		PlayerController.getInstance().max.requestAxeMaxAnimation();
	}
}
