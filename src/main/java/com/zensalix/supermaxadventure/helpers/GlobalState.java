package com.zensalix.supermaxadventure.helpers;

final public class GlobalState {
	public static a.a.i state = new a.a.i();
}
