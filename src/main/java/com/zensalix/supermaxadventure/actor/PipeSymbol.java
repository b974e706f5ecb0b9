package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.math.m;
import com.zensalix.supermaxadventure.helpers.ShakeActions;
import com.zensalix.supermaxadventure.resource.AnimationActor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class PipeSymbol extends AnimationActor {

	m bounds = new m();
	
	public PipeSymbol(PipeSensor pipeSensor, a_2 animation) {
		super(animation);
		
		bounds.e = 40;
		bounds.f = 41;
		
		String pipeDir = pipeSensor.getDirection();
		if("DOWN".equals(pipeDir)){
			bounds.c = (int)pipeSensor.getRect().c+17;
			bounds.d = pipeSensor.getRect().d + bounds.f + 50;
			
			addAction(ShakeActions.shakeVertical(10, -1, 2));
			
		}
		else if("RIGHT".equals(pipeDir)){
			
			if(animation == null){
				com.badlogic.gdx.utils.a_2<n> frames = new com.badlogic.gdx.utils.a_2<n>();
				
				frames.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));

		        a_2 pipeSymbolAnimation = new a_2(0.01f, frames);
		        
		        setAnimation(pipeSymbolAnimation);
			}

			bounds.c = (int)pipeSensor.getRect().c - 50;
			bounds.d = pipeSensor.getRect().d + (pipeSensor.getBodyTop() - pipeSensor.getBodyBottom())*0.5f*32;

			// move right and back, forever
			addAction(com.badlogic.gdx.f.a.a.a_2.a(-1, com.badlogic.gdx.f.a.a.a_2.a(
					com.badlogic.gdx.f.a.a.a_2.a(10f, 0f, 0.5f), com.badlogic.gdx.f.a.a.a_2.a(-10f, 0f, 0.5f))));
		}
		
		setBounds(bounds.c,bounds.d,bounds.e,bounds.f);
		
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(b_2 batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
