/*
 * Base container actor that keeps GameActors under a tag, together with their Stage; members learn
 * their group through setGroup.
 */
package com.zensalix.supermaxadventure.actor.group;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.GameActor;

public class Group extends GameActor{

	protected Array<GameActor> actors;
	
	protected String groupTag;
	
	protected Stage stage;
	
	public Group(String groupTag, Stage stage) {
		super();
		this.groupTag = groupTag;
		this.stage = stage;
		actors = new Array<GameActor>();
	}

	public void addActor(GameActor actor) {
		actors.add(actor);
		actor.setGroup(this);
	}
	
	/**
	 * Each member is removed individually first, because clearing the list alone would only drop
	 * the references.
	 */
	public void removeAllActors() {
		for(GameActor actor : actors) {
			actor.remove();
		}
		actors.clear();
	}
	
	public Array<GameActor> getActors() {
		return actors;
	}
	
	public String getGroupTag() {
		return groupTag;
	}
}
