/*
 * Abstract motion step that reports whether it is active, can be reset, and links to the next and
 * previous Motion.
 */
package com.zensalix.supermaxadventure.entity;

public abstract class Motion {

	protected boolean active;
	
	public abstract boolean isActive();

	public abstract void reset();

	public abstract Motion next();

	public abstract Motion previous();
}
