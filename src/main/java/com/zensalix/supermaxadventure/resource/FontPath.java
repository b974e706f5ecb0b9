/*
 * Constant paths of three bitmap font files, suited as keys for NewAssetsManager.getFont.
 */
package com.zensalix.supermaxadventure.resource;

public class FontPath {
	public static final String level_String_Font = "font/font.fnt";
	public static final String digitFont = "font/digit_font.fnt";
	public static final String award_Font= "font/dailyfont.fnt";
}
