/*
 * Level marker image centered on its map node, with the node's level order written over it in the
 * digit font.
 */
package com.zensalix.supermaxadventure.resource;

public final class LevelIcon extends com.badlogic.gdx.scenes.scene2d.ui.Image {
	LevelNode node;
	private com.badlogic.gdx.graphics.g2d.BitmapFont font;
	private String nodeName;

	public LevelIcon(com.badlogic.gdx.graphics.g2d.TextureRegion drawable, LevelNode node, String levelName) {
		super(drawable);
		this.setName(levelName);
		
		this.node = node;
		float width = drawable.getRegionWidth();
		float height = drawable.getRegionHeight();
		// Centers the region on the node; for example, a 40 by 30 region at node (100, 200) gets
		// its corner at (80, 185).
		this.setBounds(node.x - width / 2, node.y - height / 2, width, height);
		nodeName = levelName;
		// Alignment 1 is the center in libGDX, so rotation and scaling pivot on the middle of the
		// icon.
		setOrigin(1);
		font = NewAssetsManager.getInstance().
				getFont("font/digit_font.fnt");
	}
	
	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.Batch batch, final float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Two-digit orders start 5 pixels further left than one-digit ones to keep the number near
		// the middle.
		if (node.levelOrder >= 10) {
			font.draw(batch, "" + node.levelOrder, getX() + 15, getY() + 32);
		} else {
			font.draw(batch, "" + node.levelOrder, getX() + 20, getY() + 32);
		}
	}
}
