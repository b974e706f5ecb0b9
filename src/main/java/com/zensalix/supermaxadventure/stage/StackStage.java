package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.utils.c.b_2;
import com.zensalix.supermaxadventure.screen.StackScreen;

public class StackStage extends h {
	public StackScreen screen;
	
	public static final int SS_TRANSPARENT = 0x1;
	public static final int SS_HANDLE_INPUT = 0x2;
	public static final int SS_DISPOSE_BYSELF = 0x4;
	
	private int attrs = 0;
	
	public StackStage () {
		super();
	}
	
	public StackStage (b_2 viewport) {
		super(viewport);
	}
	
	public StackStage (b_2 viewport, com.badlogic.gdx.graphics.g2d.b_2 batch) {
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
