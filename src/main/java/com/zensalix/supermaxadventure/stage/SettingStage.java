package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.f.a.b.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.j;
import com.badlogic.gdx.utils.z;
import com.zensalix.supermaxadventure.helpers.SettingStore;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class SettingStage extends StackStage {
	private j prev;

	public SettingStage() {
		super(new com.badlogic.gdx.utils.c.a_2(z.stretch));
		setAttribute(SS_HANDLE_INPUT);
        initBackGround();
        initSoundOn();
        initMusicOn();
        initVibrate();
        initFlag();
        initHUDSetting();
        initClose();
	}
	
	
	public  void  initHUDSetting(){
		b_2  hudset = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hudSet));
		hudset.setPosition(610, 238);
		hudset.setName("hudset");
		hudset.setSize(112, 110);
		addActor(hudset);
		hudset.addListener(new com.badlogic.gdx.f.a.c.b_2(){
			@Override
			public  boolean  touchDown(f  event,float x,float y,int pointer,int  button){
				return  true;
			}
		});
	}
	public void initBackGround(){
		b_2 bg = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.settingBackGround));
		bg.setPosition(0,0);
		bg.setSize(800, 480);
		super.addActor(bg);
		
	}
	
	
	
	
	private void initSoundOn() {
		b_2 actor = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.soundOn));
	    b_2 image = new b_2(
                NewAssetsManager.getInstance().getTextureRegion(TexturePath.disable));
	    e container = new e();
	    container.addActor(actor);
	    container.setPosition(101, 238);
		container.setSize(112, 110);
        
        if(!SettingStore.getInstance().sound)
        	container.addActor(image);
        container.addListener(new com.badlogic.gdx.f.a.c.b_2(){
        	public boolean touchDown (f event, float x, float y,
                    int pointer, int button) {
        		if(SettingStore.getInstance().sound) {
        			container.addActor(image);
        			
        			SoundManager.getInstance();
        			SettingStore.getInstance().setSound(false);
        		} else {
        			container.removeActor(image);
        			
        			SoundManager.getInstance();
        			SettingStore.getInstance().setSound(true);
        		}
        		return true;
        	}
        });
        super.addActor(container);
	}

	private void initMusicOn() {
		b_2 actor = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.musicOn));
		b_2 image = new b_2(
                NewAssetsManager.getInstance().getTextureRegion(TexturePath.disable));
		e container = new e();
		container.addActor(actor);
	    container.setPosition(278, 238);
		container.setSize(112, 110);
        if(!SettingStore.getInstance().music)
            container.addActor(image);
        container.addListener(new com.badlogic.gdx.f.a.c.b_2(){
        	public boolean touchDown (f event, float x, float y,
                    int pointer, int button) {
        		if(SettingStore.getInstance().music) {
        			container.addActor(image);
        			
        			SoundManager.getInstance().setMusicPaused(true);
        			SettingStore.getInstance().setMusic(false);
        		} else {
        			container.removeActor(image);
        			
        			SoundManager instance = SoundManager.getInstance();
        			SettingStore.getInstance().setMusic(true);
        			instance.setMusicPaused(false);
        		}
        		return true;
        	}
        });
        super.addActor(container);
	}
	
	private void initVibrate() {
		b_2 actor = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.vibrate));
		b_2 image = new b_2(
                    NewAssetsManager.getInstance().getTextureRegion(TexturePath.disable));
		e container = new e();
		container.addActor(actor);
	    container.setPosition(449, 238);
		container.setSize(112, 110);
        if(!SettingStore.getInstance().vibrate)
            container.addActor(image);
        container.addListener(new com.badlogic.gdx.f.a.c.b_2(){
        	public boolean touchDown (f event, float x, float y,
                    int pointer, int button) {
        		if(SettingStore.getInstance().vibrate) {
        			SettingStore.getInstance().setVibrate(false);
        			container.addActor(image);
        			SettingStore.getInstance().setVibrate(false);
        		} else {
        		    SettingStore.getInstance().setVibrate(true);
        			container.removeActor(image);
        			SettingStore.getInstance().setVibrate(true);
        		}
        		return true;
        	}
        });
        super.addActor(container);
	}
	
	private void initFlag() {
		b_2 actor = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.setting_flag));
		actor.setPosition(319, 93);
		actor.setSize(163, 99);
		super.addActor(actor);
		b_2 text = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.setting_flagText));
		text.setPosition(330,42);
		text.setSize(140, 33);
		super.addActor(text);
	}
	
	private void initLeft() {
		b_2 actor = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.setting_left));
		actor.setPosition(241, 101);
		actor.setSize(21, 36);
		super.addActor(actor);
	}
	
	private void initRigth() {
		b_2 actor = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.setting_right));
		actor.setPosition(537, 101);
		actor.setSize(21, 36);
		super.addActor(actor);
	}
	
	public  void  initClose(){
		b_2 closeButton = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.setting_close));
		closeButton.setPosition(736, 416);
		closeButton.setSize(64, 64);
		closeButton.addListener(new com.badlogic.gdx.f.a.c.b_2(){
			@Override public  boolean touchDown(f event,float x,float y,int pointer,int button){
			  back();
			  return true;
			}
		});
		super.addActor(closeButton);
	}

	
	
}
