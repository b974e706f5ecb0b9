/*
 * Scene2d actor that draws one frame of a texture-region animation per draw call: the first key
 * frame while not playing, otherwise the frame at the time accumulated by act. Its size comes from
 * the first frame, and the draw position is offset from x,y according to the origin type.
 */
package com.zensalix.supermaxadventure.resource;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimationActor extends Actor {
	private Animation<TextureRegion> animation;
	float stateTime;
	boolean playing;
	private TextureRegion staticTexture;
	private int originType = CENTER; //default center
	
	public static final int CENTER = 1; //center position orgin
	public static final int CENTER_BOTTOM = 2; //bottom center position
	public static final int NORMAL = 3;
	
	public AnimationActor() {
		
	}

	public AnimationActor(Animation animation) {
		super();
		setAnimation(animation);
	}
	
	public void setAnimation(Animation<TextureRegion> animation) {
		// A null animation is ignored, keeping the previous animation, size and time.
		if (animation != null) {
			this.animation = animation;
		
			staticTexture = animation.getKeyFrame(0);
			setSize(staticTexture.getRegionWidth(), staticTexture.getRegionHeight());
			stateTime = 0;
		}
	}
	
	public void setOriginType(int type) {
		originType = type;
	}
	
	
	public void setPlay(boolean play) {
		this.playing = play;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
        // Time advances even while not playing and is reset only by setAnimation.
        stateTime +=  delta;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		TextureRegion frame = staticTexture;
        if (playing) {
        	frame = animation.getKeyFrame(stateTime);
        }
        // Any origin type other than the three constants draws at (0, 0).
        float x = 0;
        float y = 0;
        if (originType == CENTER) {
        	 // Halving is integer division: a 33x20 frame at (100, 50) is drawn from (84, 40).
        	 x = getX() - frame.getRegionWidth() / 2;
             y = getY() - frame.getRegionHeight() / 2;
        } else if (originType == CENTER_BOTTOM){
        	 x = getX() - frame.getRegionWidth() / 2;
             y = getY() ;
        } else if (originType == NORMAL) {
        	 x = getX();
             y = getY();
        }
	       batch.draw(frame, x, y);
	}
}
