/*
 * Builds a full-screen settings page on a stretched 800x480 viewport through a fixed sequence of
 * init calls in the constructor. Sound, music and vibration each get a group holding an icon and
 * an optional overlay mark. The mark is present exactly when the matching SettingStore flag is
 * false. A tap flips that flag and adds or removes the mark to match. The music toggle also pauses
 * or resumes playback through SoundManager, and the close image pops this stage.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Scaling;
import com.zensalix.supermaxadventure.helpers.SettingStore;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class SettingStage extends StackStage {
	private InputProcessor prev;

	public SettingStage() {
		// Stretch scaling maps the 800x480 world onto any screen size. All positions below are in
		// that space, whatever the device aspect ratio.
		super(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, 800, 480));
		setAttribute(SS_HANDLE_INPUT);
        // The background is added first so it draws behind every control.
        initBackGround();
        initSoundOn();
        initMusicOn();
        initVibrate();
        initFlag();
        initHUDSetting();
        initClose();
	}
	
	
	public  void  initHUDSetting(){
		Image  hudset = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hudSet));
		hudset.setPosition(610, 238);
		hudset.setName("hudset");
		hudset.setSize(112, 110);
		addActor(hudset);
		// This listener only returns true, which marks the touch as handled without doing anything
		// else.
		hudset.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
			@Override
			public  boolean  touchDown(InputEvent  event,float x,float y,int pointer,int  button){
				return  true;
			}
		});
	}
	public void initBackGround(){
		Image bg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.settingBackGround));
		bg.setPosition(0,0);
		bg.setSize(800, 480);
		super.addActor(bg);
		
	}
	
	
	
	
	private void initSoundOn() {
		Image icon = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.soundOn));
	    Image disabledMark = new Image(
                NewAssetsManager.getInstance().getTextureRegion(TexturePath.disable));
	    // The group keeps the mark over the icon and moves both together. Because the listener
	    // sits on the group, a tap on either image toggles the setting.
	    Group container = new Group();
	    container.addActor(icon);
	    container.setPosition(101, 238);
		container.setSize(112, 110);
        
        // Initial state comes from SettingStore: the mark is shown only when sound is off.
        if(!SettingStore.getInstance().sound)
        	container.addActor(disabledMark);
        container.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
        	public boolean touchDown (InputEvent event, float x, float y,
                    int pointer, int button) {
        		// The direction is chosen from the stored flag, not from the mark. Example: sound
        		// on means the tap adds the mark and stores false.
        		if(SettingStore.getInstance().sound) {
        			container.addActor(disabledMark);
        			
        			SoundManager.getInstance();
        			SettingStore.getInstance().setSound(false);
        		} else {
        			container.removeActor(disabledMark);
        			
        			SoundManager.getInstance();
        			SettingStore.getInstance().setSound(true);
        		}
        		return true;
        	}
        });
        super.addActor(container);
	}

	private void initMusicOn() {
		Image icon = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.musicOn));
		Image disabledMark = new Image(
                NewAssetsManager.getInstance().getTextureRegion(TexturePath.disable));
		Group container = new Group();
		container.addActor(icon);
	    container.setPosition(278, 238);
		container.setSize(112, 110);
        if(!SettingStore.getInstance().music)
            container.addActor(disabledMark);
        container.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
        	public boolean touchDown (InputEvent event, float x, float y,
                    int pointer, int button) {
        		// Turning music off pauses playback before storing false. Turning it on stores
        		// true before unpausing.
        		if(SettingStore.getInstance().music) {
        			container.addActor(disabledMark);
        			
        			SoundManager.getInstance().setMusicPaused(true);
        			SettingStore.getInstance().setMusic(false);
        		} else {
        			container.removeActor(disabledMark);
        			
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
		Image icon = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.vibrate));
		Image disabledMark = new Image(
                    NewAssetsManager.getInstance().getTextureRegion(TexturePath.disable));
		Group container = new Group();
		container.addActor(icon);
	    container.setPosition(449, 238);
		container.setSize(112, 110);
        if(!SettingStore.getInstance().vibrate)
            container.addActor(disabledMark);
        container.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
        	public boolean touchDown (InputEvent event, float x, float y,
                    int pointer, int button) {
        		// Same toggle pattern as sound and music, touching only SettingStore and the mark.
        		if(SettingStore.getInstance().vibrate) {
        			SettingStore.getInstance().setVibrate(false);
        			container.addActor(disabledMark);
        			SettingStore.getInstance().setVibrate(false);
        		} else {
        		    SettingStore.getInstance().setVibrate(true);
        			container.removeActor(disabledMark);
        			SettingStore.getInstance().setVibrate(true);
        		}
        		return true;
        	}
        });
        super.addActor(container);
	}
	
	/**
	 * The flag and its caption are plain images with no listener.
	 */
	private void initFlag() {
		Image actor = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.setting_flag));
		actor.setPosition(319, 93);
		actor.setSize(163, 99);
		super.addActor(actor);
		Image text = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.setting_flagText));
		text.setPosition(330,42);
		text.setSize(140, 33);
		super.addActor(text);
	}
	
	private void initLeft() {
		Image actor = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.setting_left));
		actor.setPosition(241, 101);
		actor.setSize(21, 36);
		super.addActor(actor);
	}
	
	private void initRigth() {
		Image actor = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.setting_right));
		actor.setPosition(537, 101);
		actor.setSize(21, 36);
		super.addActor(actor);
	}
	
	/**
	 * A 64x64 button in the top-right corner (736+64=800, 416+64=480). Tapping it pops the top
	 * stage of the owning screen.
	 */
	public  void  initClose(){
		Image closeButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.setting_close));
		closeButton.setPosition(736, 416);
		closeButton.setSize(64, 64);
		closeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
			@Override public  boolean touchDown(InputEvent event,float x,float y,int pointer,int button){
			  back();
			  return true;
			}
		});
		super.addActor(closeButton);
	}

	
	
}
