package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.f;

public class ParallaxLayer {
	
	private com.badlogic.gdx.math.m textureRegionBounds1;
	private com.badlogic.gdx.math.m textureRegionBounds2;
	private final m textureRegion;
	private float ratio;
	private float velocity_x;
	
	public ParallaxLayer(m textureRegion, float ratio) {
		this.textureRegion = textureRegion;
		this.textureRegionBounds1 = new com.badlogic.gdx.math.m(0, 0, 
				textureRegion.b(), textureRegion.j());
		this.textureRegionBounds2 = new com.badlogic.gdx.math.m(textureRegion.b(), 0, 
				textureRegion.b(), textureRegion.j());
		this.ratio = ratio;
		velocity_x = 0.0f;
	}

	public void reset() {
		this.textureRegionBounds1.a(0, 0, 
				textureRegion.b(), textureRegion.j());
		this.textureRegionBounds2.a(textureRegion.b(), 0, 
				textureRegion.b(), textureRegion.j());
		velocity_x = 0.0f;
	}

	public void update(float delta, float cameraX){
		float xO = ratio * delta;
		
		updateXBounds(xO);
		if (leftBoundsReached(xO, cameraX)) {
			leftWrapBounds();
		}
		else if (rightBoundsReached(xO, cameraX)) {
			rightWrapBounds();
		}
	}
	
	public void draw(b_2 spriteBatch) {
		spriteBatch.a(this.textureRegion, 
				textureRegionBounds1.c, 
				textureRegionBounds1.d, 
				textureRegionBounds1.e, 
				textureRegionBounds1.f);
		spriteBatch.a(this.textureRegion, 
				textureRegionBounds2.c, 
				textureRegionBounds2.d, 
				textureRegionBounds2.e, 
				textureRegionBounds2.f);
	}
	
	private boolean leftBoundsReached(float xOffset, float cameraX){
		return  xOffset > 0 && 
				textureRegionBounds2.c < cameraX;
	}
	
	private boolean rightBoundsReached(float xOffset, float cameraX){
		return  xOffset < 0 && 
				textureRegionBounds1.c > cameraX;
	}

	private void updateXBounds(float xOffset) {
		xOffset = f.e(xOffset);
		textureRegionBounds1.c += xOffset;
		textureRegionBounds2.c += xOffset;
	}

	private void leftWrapBounds() {
		textureRegionBounds1.c = textureRegionBounds2.c;
		textureRegionBounds2.c += textureRegionBounds2.e;
	}
	
	private void rightWrapBounds() {
		textureRegionBounds2.c = textureRegionBounds1.c;
		textureRegionBounds1.c -= textureRegionBounds1.e;
	}

	public void setY(float y) {
		this.textureRegionBounds1.d = y;
		this.textureRegionBounds2.d = y;
	}
	
	public void setX(float x) {
		this.textureRegionBounds1.c = x;
		this.textureRegionBounds2.c = this.textureRegionBounds1.e + x;
	}	

	public void setWidth(float width) {
		this.textureRegionBounds1.e = width;
		this.textureRegionBounds2.e = width;
	}	

	public void setHeight(float height) {
		this.textureRegionBounds1.f = height;
		this.textureRegionBounds2.f = height;
	}

	public float getHeight() {
		return this.textureRegionBounds1.f;
	}
}
