package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final public class SoundManager{

	public static SoundManager instance;
	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}

		return instance;
	}

	public HashMap<String, com.badlogic.gdx.b.b_2> sounds = new HashMap<String, com.badlogic.gdx.b.b_2>();

	public com.badlogic.gdx.b.b_2 getSound(String path) {
		com.badlogic.gdx.b.b_2 sound = sounds.get(path);

		if (sound == null) {
			com.badlogic.gdx.c.a_2 file = GameServicesProxy.getInstance().getFile(path);
			if (file == null) {
				sound =null;
				
			}else{
				sound = f_2.c.a(file);
			}
		
			if (sound != null) {
				sounds.put(path, sound);
			}
		}

		return sound;
	}

	public com.badlogic.gdx.b.b_2 playSound(String path, float volume) {
		com.badlogic.gdx.b.b_2 sound = getSound(path);

		if (SettingStore.getInstance().sound) {
			if(!skipSounds.contains(path)){
				sound.a(sound.a(), volume);	
			}
			
		}

		return sound;
	}

	

	public com.badlogic.gdx.b.a_2 music;

	public void playMusic(String path, boolean looped) {
		stopMusic();

		com.badlogic.gdx.c.a_2 file = GameServicesProxy.getInstance().getFile(path);
		com.badlogic.gdx.b.a_2 tmpMusic;
		if (file == null) {
			tmpMusic = null;
		} else {
			tmpMusic = f_2.c.b(file);
		}

		if (tmpMusic != null) {
			tmpMusic.d();
			if (looped) {
				tmpMusic.a(looped);
			}

			if (SettingStore.getInstance().music) {
				tmpMusic.a();
			}
		}

		music = tmpMusic;

	}

	public void stopMusic() {
		if (music != null) {
			music.c();
			music.dispose();
			music = null;
		}
	}

	public void setMusicPaused(boolean pause) {
		boolean enabled = SettingStore.getInstance().music;
		if (music != null) {
			if (enabled && !pause) {
				music.a();
			}
			if (pause) {
				music.b();
			}
		}
	}

	private List<String> skipSounds = new ArrayList<String>();

	private SoundManager() {

		if (f_2.a.c() == com.badlogic.gdx.a_2.a_3.Android) {

			playSound("audio/shot.mp3", 0);
			playSound("audio/breakblock.wav", 0);
			playSound("audio/coin.wav", 0);
			playSound("audio/powerup.mp3", 0);
			playSound("audio/jump.wav", 0);
			playSound("audio/powerup.mp3", 0);
			playSound("audio/powerup.mp3", 0);
			playSound("audio/powerup.mp3", 0);
			playSound("audio/stomp.wav", 0);
			playSound("audio/kick.wav", 0);
			playSound("audio/bump.wav", 0);
			playSound("audio/die.mp3", 0);
			playSound("audio/pause.mp3", 0);
			playSound("audio/failed.wav", 0);
			playSound("audio/win2.wav", 0);
			playSound("audio/u_open_treasure.mp3", 0);

		} else if (f_2.a.c() == com.badlogic.gdx.a_2.a_3.iOS) {

			skipSounds.add("audio/breakblock.wav");
			skipSounds.add("audio/powerup.mp3");
			skipSounds.add("audio/stomp.wav");
			skipSounds.add("audio/pause.mp3");
		}

	}

	
}
