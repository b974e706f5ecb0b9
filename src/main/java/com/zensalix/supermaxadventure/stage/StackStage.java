/*
 * Base stage for the stage stack kept by a StackScreen. Bit attributes tell the screen how to
 * treat the stage, and install and back push and pop through that screen. Both do nothing until
 * setScreen has been called.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zensalix.supermaxadventure.screen.StackScreen;

public class StackStage extends Stage {
	public StackScreen screen;
	
	/**
	 * Flags are combined with OR, and setAttribute only adds bits. For example, SS_HANDLE_INPUT
	 * then SS_TRANSPARENT gives attrs 0x3, and no method clears a bit.
	 */
	public static final int SS_TRANSPARENT = 0x1;
	public static final int SS_HANDLE_INPUT = 0x2;
	public static final int SS_DISPOSE_BYSELF = 0x4;
	
	private int attrs = 0;
	
	public StackStage () {
		super();
	}
	
	public StackStage (Viewport viewport) {
		super(viewport);
	}
	
	public StackStage (Viewport viewport, com.badlogic.gdx.graphics.g2d.Batch batch) {
		super(viewport, batch);
	}
	
	public StackStage setAttribute(int attr) {
		attrs |= attr;
		return this;
	}
	
	
	public boolean isTransparent() {
		return (attrs & SS_TRANSPARENT) != 0;
	}
	
	public boolean hasInputHandler() {
		return (attrs & SS_HANDLE_INPUT) != 0;
	}
	
	/**
	 * The logic is inverted here: the result is true unless SS_DISPOSE_BYSELF is set.
	 */
	public boolean isManaged() {
		return (attrs & SS_DISPOSE_BYSELF) == 0;
	}
	
	public void setScreen(StackScreen screen) {
		this.screen = screen;
	}
	
	public StackScreen getScreen() {
		return screen;
	}
	
	public void install() {
		if(screen != null)
		screen.pushStage(this);
	}
	
	/**
	 * popStage takes no argument, so this removes whatever stage is on top of the screen's stack.
	 */
	public void back() {
		if(screen != null)
		screen.popStage();
	}
	
	public void showMe() {
		
	}
	
	public void beHidden() {
		
	}
	
	public void restore() {
		
	}
}
