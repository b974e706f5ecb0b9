/*
 * Scrolls one texture endlessly by drawing it twice as two edge-to-edge rectangles. update shifts
 * both by the floored value of ratio times delta. When the pair has slid past cameraX, it moves
 * one copy a full width over the other to keep the view covered. setX places the copies side by
 * side at a given x, and reset returns them to 0 and one texture width.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;

public class ParallaxLayer {
	
	private com.badlogic.gdx.math.Rectangle textureRegionBounds1;
	private com.badlogic.gdx.math.Rectangle textureRegionBounds2;
	private final Texture texture;
	private float ratio;
	private float velocity_x;
	
	public ParallaxLayer(Texture texture, float ratio) {
		this.texture = texture;
		this.textureRegionBounds1 = new com.badlogic.gdx.math.Rectangle(0, 0, 
				texture.getWidth(), texture.getHeight());
		this.textureRegionBounds2 = new com.badlogic.gdx.math.Rectangle(texture.getWidth(), 0, 
				texture.getWidth(), texture.getHeight());
		this.ratio = ratio;
		velocity_x = 0.0f;
	}

	public void reset() {
		this.textureRegionBounds1.set(0, 0, 
				texture.getWidth(), texture.getHeight());
		this.textureRegionBounds2.set(texture.getWidth(), 0, 
				texture.getWidth(), texture.getHeight());
		velocity_x = 0.0f;
	}

	public void update(float delta, float cameraX){
		// For example, a ratio of 0.9 with a delta of 10 moves 9 units. A positive result below 1
		// floors to 0, while any negative fraction floors to -1. The wrap checks use the unfloored
		// value.
		float xOffset = ratio * delta;
		
		updateXBounds(xOffset);
		if (leftBoundsReached(xOffset, cameraX)) {
			leftWrapBounds();
		}
		else if (rightBoundsReached(xOffset, cameraX)) {
			rightWrapBounds();
		}
	}
	
	public void draw(Batch spriteBatch) {
		spriteBatch.draw(this.texture, 
				textureRegionBounds1.x, 
				textureRegionBounds1.y, 
				textureRegionBounds1.width, 
				textureRegionBounds1.height);
		spriteBatch.draw(this.texture, 
				textureRegionBounds2.x, 
				textureRegionBounds2.y, 
				textureRegionBounds2.width, 
				textureRegionBounds2.height);
	}
	
	/**
	 * Moving right, once the second copy's left edge is left of cameraX, leftWrapBounds moves the
	 * first copy there and the second one width further. For example, with a width of 800, a
	 * bounds2.x of 790 and cameraX of 800, the copies land at 790 and 1590.
	 */
	private boolean leftBoundsReached(float xOffset, float cameraX){
		return  xOffset > 0 && 
				textureRegionBounds2.x < cameraX;
	}
	
	/**
	 * Moving left, once the first copy's left edge is right of cameraX, rightWrapBounds moves the
	 * second copy onto it and the first one width to the left.
	 */
	private boolean rightBoundsReached(float xOffset, float cameraX){
		return  xOffset < 0 && 
				textureRegionBounds1.x > cameraX;
	}

	private void updateXBounds(float xOffset) {
		xOffset = MathUtils.floor(xOffset);
		textureRegionBounds1.x += xOffset;
		textureRegionBounds2.x += xOffset;
	}

	private void leftWrapBounds() {
		textureRegionBounds1.x = textureRegionBounds2.x;
		textureRegionBounds2.x += textureRegionBounds2.width;
	}
	
	private void rightWrapBounds() {
		textureRegionBounds2.x = textureRegionBounds1.x;
		textureRegionBounds1.x -= textureRegionBounds1.width;
	}

	public void setY(float y) {
		this.textureRegionBounds1.y = y;
		this.textureRegionBounds2.y = y;
	}
	
	public void setX(float x) {
		this.textureRegionBounds1.x = x;
		// The second copy always starts exactly one first-copy width to the right.
		this.textureRegionBounds2.x = this.textureRegionBounds1.width + x;
	}	

	public void setWidth(float width) {
		this.textureRegionBounds1.width = width;
		this.textureRegionBounds2.width = width;
	}	

	public void setHeight(float height) {
		this.textureRegionBounds1.height = height;
		this.textureRegionBounds2.height = height;
	}

	public float getHeight() {
		return this.textureRegionBounds1.height;
	}
}
