/*
 * Marks the player hurt on a bullet hit unless already dead, hurt or invincible, and always
 * returns false.
 */
package com.zensalix.supermaxadventure.level.handler;

import com.zensalix.supermaxadventure.entity.PlayerActor;
import com.zensalix.supermaxadventure.level.ContactAction;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class BulletHitHandler implements ContactAction {
	@Override
	public final boolean accept(Object owner) {
		// Owner must be a PlayerActor; any other object throws ClassCastException.
		PlayerActor player = (PlayerActor) owner;
		PlayerController controller = PlayerController.getInstance();
		if (!controller.isDead() && !controller.isHurt()
				&& !controller.isInvincible()) {
			player.hurt = true;
		}
		System.out.println("bullet");
		return false;
	}
}
