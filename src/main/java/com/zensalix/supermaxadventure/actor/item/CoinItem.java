package com.zensalix.supermaxadventure.actor.item;

import com.zensalix.supermaxadventure.actor.Coin;
import com.zensalix.supermaxadventure.level.MapObject;

// A coin thrown out by the chest's CoinGenerator: it falls and rolls like an item
// and cannot be taken while it still flies upwards.
public class CoinItem extends Coin {

	public CoinItem(MapObject object) {
		super(object);
		itemBody.disableCollisions();
	}
}
