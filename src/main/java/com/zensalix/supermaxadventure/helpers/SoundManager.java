/*
 * Lazily created singleton that loads and caches sound effects by path and owns at most one
 * current music track. Files come from GameServicesProxy.getFile. A sound is cached only when it
 * loads, so a missing file is looked up again on every request. Playback checks the sound and
 * music flags in SettingStore at the moment of each call. Construction depends on the platform:
 * Android requests a fixed list of effects at volume zero so they are loaded and cached ahead of
 * use, while iOS records paths that playSound will load but never play.
 */
package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.Gdx;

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

	public HashMap<String, com.badlogic.gdx.audio.Sound> sounds = new HashMap<String, com.badlogic.gdx.audio.Sound>();

	public com.badlogic.gdx.audio.Sound getSound(String path) {
		com.badlogic.gdx.audio.Sound sound = sounds.get(path);

		if (sound == null) {
			com.badlogic.gdx.files.FileHandle file = GameServicesProxy.getInstance().getFile(path);
			if (file == null) {
				sound =null;
				
			}else{
				sound = Gdx.audio.newSound(file);
			}
		
			if (sound != null) {
				sounds.put(path, sound);
			}
		}

		return sound;
	}

	public com.badlogic.gdx.audio.Sound playSound(String path, float volume) {
		com.badlogic.gdx.audio.Sound sound = getSound(path);

		// Sounds on the skip list are still loaded and returned, only not played; play() returns
		// an instance id, so the volume applies just to this playback.
		if (sound != null && SettingStore.getInstance().sound) {
			if(!skipSounds.contains(path)){
				sound.setVolume(sound.play(), volume);	
			}
			
		}

		return sound;
	}

	

	public com.badlogic.gdx.audio.Music music;

	public void playMusic(String path, boolean looped) {
		// The previous track is stopped and disposed first, so at most one Music object is held.
		stopMusic();

		com.badlogic.gdx.files.FileHandle file = GameServicesProxy.getInstance().getFile(path);
		com.badlogic.gdx.audio.Music newMusic;
		if (file == null) {
			newMusic = null;
		} else {
			newMusic = Gdx.audio.newMusic(file);
		}

		if (newMusic != null) {
			newMusic.isPlaying();
			if (looped) {
				newMusic.setLooping(looped);
			}

			// When music is disabled the track is still kept, so setMusicPaused(false) can start
			// it later once the setting is on.
			if (SettingStore.getInstance().music) {
				newMusic.play();
			}
		}

		music = newMusic;

	}

	public void stopMusic() {
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
		}
	}

	/**
	 * Pausing always pauses, while resuming happens only when the music setting is enabled.
	 */
	public void setMusicPaused(boolean pause) {
		boolean enabled = SettingStore.getInstance().music;
		if (music != null) {
			if (enabled && !pause) {
				music.play();
			}
			if (pause) {
				music.pause();
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so this list exists when the
	 * constructor's playSound calls check it.
	 */
	private List<String> skipSounds = new ArrayList<String>();

	private SoundManager() {

		if (Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.Android) {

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

		} else if (Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.iOS) {

			skipSounds.add("audio/breakblock.wav");
			skipSounds.add("audio/powerup.mp3");
			skipSounds.add("audio/stomp.wav");
			skipSounds.add("audio/pause.mp3");
		}

	}

	
}
