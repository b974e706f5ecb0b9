/*
 * Takes one object and returns a boolean; ContactHandler disables the contact when it gets false.
 */
package com.zensalix.supermaxadventure.level;

public interface ContactAction
{
    boolean accept(final Object p0);
}
