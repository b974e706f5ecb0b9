/*
 * A countdown bar of nine segments that removes itself when the last one runs out. setTotalTime
 * spreads the given seconds over the nine segments, so setTotalTime(18) makes each last 2 seconds;
 * the constructor's default is 1 second each. act adds delta to elapsedTime and drops one segment
 * each time it reaches that length, discarding any overshoot. The bar turns yellow at 5 segments
 * and red at 2; at 6 and 3 it keeps its previous colour. draw paints the frame and then one bar
 * image per remaining segment, inset by 2 pixels.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class ItemStopTimer extends Actor{
	private float timeScale,totalTime, elapsedTime;
	private TextureRegion progressBar, progressFrame;
	public ItemStopTimer(){
		timeScale = 1;
		totalTime = 9;
		progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.greenprogress);
		progressFrame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressframe);
		elapsedTime = 0;
		setScale(1);
	}
	public void setTotalTime(float time) {
		timeScale = time/9;
		totalTime = 9;
		elapsedTime = 0;
		progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.greenprogress);
	}
	public boolean isTimeOut(){
		return totalTime<=0;
	}
	@Override
	public void act(float delta) {
		elapsedTime += delta;
		if (elapsedTime>=timeScale){
			totalTime--;
			elapsedTime = 0;
		}
		
		if (totalTime<6&&totalTime>3){
			progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowprogress);
		}else if (totalTime<3&&totalTime>0){
			progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.redprogress);
		}else if (totalTime<=0){
			remove();
		}
		super.act(delta);
	}
	@Override
	public float getWidth() {
		return progressFrame.getRegionWidth();
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		if (timeScale>0){
		batch.draw(progressFrame, getX(), getY(), progressFrame.getRegionWidth(), progressFrame.getRegionHeight());
			for (int i = 0; i < totalTime; i++)
				batch.draw(progressBar, getX()+progressBar.getRegionWidth()*i+2, getY()+2, progressBar.getRegionWidth(), progressBar.getRegionHeight());
		}
		
	}
	
}
