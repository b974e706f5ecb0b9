/*
 * A falling leaf handed out by a LeafGenerator, which sets its start position and gets it back
 * once it has faded. Until setInitPosition runs, onScreen is false and act and draw do nothing.
 * Each act moves it 2 pixels down and a random 0 to 2 pixels left, not scaled by delta. It starts
 * a half-second fade on the one call where it passes lowestPosition, a random 120 to 240.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class Leaf extends Actor{
private float verticalSpeed;
private float horizontalSpeed;
private LeafGenerator generator;
private TextureRegion region;
private int lowestPosition;
private Rectangle screenRectangle;
private boolean onScreen;
private Color color;

	public Leaf() {
		super();
		verticalSpeed = -2;
		horizontalSpeed = 0;
		int index = MathUtils.random(0, 2);
		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.leaf+ Integer.toString(index) );
		screenRectangle = new Rectangle();
		screenRectangle.width = region.getRegionWidth();
		screenRectangle.height = region.getRegionHeight();
		lowestPosition = MathUtils.random(60*2, 60*4);
	}

	private void changeWind(){
		horizontalSpeed = (float) (Math.random()*-2);
	}
	
	@Override
	public void act(float delta) {
		if (onScreen){
		changeWind();
		screenRectangle.x += horizontalSpeed;
		screenRectangle.y += verticalSpeed;
		// True only on the call that takes y from above lowestPosition to at most it: with
		// lowestPosition 150, going from 151 to 149 passes because 149 > 148, so the fade is added
		// once.
		if (screenRectangle.y<=lowestPosition && screenRectangle.y>lowestPosition+verticalSpeed){
			com.badlogic.gdx.scenes.scene2d.actions.AlphaAction action = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
			action.setAlpha(0);
			action.setDuration(0.5f);
			addAction(action);
		}
		super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (onScreen){
		batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
		
		if (color.a==0){
			generator.recycleObject(this);
			remove();
			onScreen = false;
		}
			batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		batch.setColor(Color.WHITE);
		}
		
	}
	
	public void setInitPosition(Vector2 position) {
		screenRectangle.x = position.x;
		screenRectangle.y = position.y;
		onScreen = true;
		// color is the actor's own Color, which the AlphaAction fades, so setting alpha back to 1
		// undoes the last fade when the leaf is reused.
		color = this.getColor();
		color.a = 1;
	}
	public void setGenerator(LeafGenerator leafGenerator) {
		generator = leafGenerator;
	}

}
