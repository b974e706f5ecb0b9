/*
 * Base for collectible items; subclasses supply pop, eaten and reset. While contact is true the
 * item is not drawn. Once removed is set, the next act call destroys the item and takes it off the
 * stage.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.level.MapObject;

public abstract class ItemActor extends GameActor{
	public boolean contact;
	public boolean removed;
	public Vector2 bodyInitPos;
	
	public ItemActor() {
		contact = false;
		removed = false;
	}
	public ItemActor(MapObject mapObject) {
		super(mapObject);
		contact = false;
		removed = false;
	}
	public abstract void pop();
	public abstract void eaten();
	public abstract void reset();
	@Override
	public void act(float delta) {
		super.act(delta);
		if (removed){
			destroy();
			remove();
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!contact){
			super.draw(batch, parentAlpha);
		}
	}
	
}
