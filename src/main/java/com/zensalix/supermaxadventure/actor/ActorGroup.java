package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

public class ActorGroup extends b_2 {
	
	private a_2<GroupActor> actors;
		
	private String groupTag;
	
	public ActorGroup(String groupTag) {
		actors = new a_2<GroupActor>();
		this.groupTag = groupTag;
	}
	
	@Override
	public void act(float delta) {
		for (GroupActor actor : actors)
			actor.act(delta);
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
		for (GroupActor actor : actors)
			actor.draw(batch, parentAlpha);
	}
	
	public void addActor(GroupActor actor) {
		actors.a(actor);
		actor.setGroup(this);
	}
	
	public a_2<GroupActor> getActors() {
		return actors;
	}
	
	public void setGroupZIndex(int zIndex) {
		this.setZIndex(zIndex);
	}
	
	public String getGroupTag() {
		return groupTag;
	}
}
