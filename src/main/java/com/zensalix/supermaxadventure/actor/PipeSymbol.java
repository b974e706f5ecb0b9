/*
 * Animated hint placed next to a pipe sensor according to the sensor's Dir property. For DOWN it
 * sits 17 right of the sensor and 91 above its bottom (41 plus 50), and shakes vertically. For
 * RIGHT it sits 50 left of the sensor, halfway up its height, and slides 10 right and back every
 * second; if no animation was given, it builds a one-frame animation. Any other direction leaves
 * it at (0, 0) with no action.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.helpers.ShakeActions;
import com.zensalix.supermaxadventure.resource.AnimationActor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class PipeSymbol extends AnimationActor {

	Rectangle bounds = new Rectangle();
	
	public PipeSymbol(PipeSensor pipeSensor, Animation animation) {
		super(animation);
		
		bounds.width = 40;
		bounds.height = 41;
		
		String pipeDir = pipeSensor.getDirection();
		if("DOWN".equals(pipeDir)){
			// The int cast drops the fraction of the sensor's x before 17 is added.
			bounds.x = (int)pipeSensor.getRect().x+17;
			bounds.y = pipeSensor.getRect().y + bounds.height + 50;
			
			addAction(ShakeActions.shakeVertical(10, -1, 2));
			
		}
		else if("RIGHT".equals(pipeDir)){
			
			if(animation == null){
				com.badlogic.gdx.utils.Array<TextureRegion> frames = new com.badlogic.gdx.utils.Array<TextureRegion>();
				
				frames.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));

		        // A single frame with a 0.01-second duration, so the same image is always shown.
		        Animation pipeSymbolAnimation = new Animation(0.01f, frames);
		        
		        setAnimation(pipeSymbolAnimation);
			}

			bounds.x = (int)pipeSensor.getRect().x - 50;
			// (top - bottom) * 0.5 * 32 converts the tile height back to units and halves it; a
			// sensor 96 high gives 3 * 0.5 * 32 = 48.
			bounds.y = pipeSensor.getRect().y + (pipeSensor.getBodyTop() - pipeSensor.getBodyBottom())*0.5f*32;

			// move right and back, forever
			addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(-1, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
					com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(10f, 0f, 0.5f), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-10f, 0f, 0.5f))));
		}
		
		// Set after the actions are added; the moveBy actions then shift the actor relative to
		// this position.
		setBounds(bounds.x,bounds.y,bounds.width,bounds.height);
		
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
