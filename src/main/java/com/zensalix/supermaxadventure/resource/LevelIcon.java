package com.zensalix.supermaxadventure.resource;

public final class LevelIcon extends com.badlogic.gdx.f.a.b.b_2 {
	LevelNode node;
	private com.badlogic.gdx.graphics.g2d.c_2 font;
	private String nodeName;

	public LevelIcon(com.badlogic.gdx.graphics.g2d.n drawable, LevelNode node, String levelName) {
		super(drawable);
		this.setName(levelName);
		
		this.node = node;
		float width = drawable.u;
		float height = drawable.v;
		this.setBounds(node.x - width / 2, node.y - height / 2, width, height);
		nodeName = levelName;
		setOrigin(1);
		font = NewAssetsManager.getInstance().
				getFont("font/digit_font.fnt");
	}
	
	@Override
	public final void draw(final com.badlogic.gdx.graphics.g2d.b_2 batch, final float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (node.levelOrder >= 10) {
			font.a(batch, "" + node.levelOrder, getX() + 15, getY() + 32);
		} else {
			font.a(batch, "" + node.levelOrder, getX() + 20, getY() + 32);
		}
	}
}
