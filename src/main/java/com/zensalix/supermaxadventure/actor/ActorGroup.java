/*
 * Holds GroupActor members outside the scene graph and forwards act and draw to each in insertion
 * order; addActor links every member back, and setGroupZIndex reorders the whole bundle as one.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ActorGroup extends Actor {
	
	private Array<GroupActor> actors;
		
	private String groupTag;
	
	public ActorGroup(String groupTag) {
		actors = new Array<GroupActor>();
		this.groupTag = groupTag;
	}
	
	@Override
	public void act(float delta) {
		for (GroupActor actor : actors)
			actor.act(delta);
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// The batch is passed on unchanged, so the group's own position and transform never shift
		// its members.
		for (GroupActor actor : actors)
			actor.draw(batch, parentAlpha);
	}
	
	public void addActor(GroupActor actor) {
		actors.add(actor);
		actor.setGroup(this);
	}
	
	public Array<GroupActor> getActors() {
		return actors;
	}
	
	public void setGroupZIndex(int zIndex) {
		this.setZIndex(zIndex);
	}
	
	public String getGroupTag() {
		return groupTag;
	}
}
