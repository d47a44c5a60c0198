/*
 * Plays sound effects and music, controlled by two switches stored in libGDX Preferences. Both
 * switches default to on when nothing is stored, and each setter writes and flushes its value at
 * once. A looping menu track is loaded at construction and handled apart from the track that
 * playMusic keeps in playingMusic.
 */
package com.symenia.games.big.brain.training.puzzle.soundmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.symenia.games.big.brain.training.puzzle.assetmanager.AssetManager;

public class SoundManager {
	private Preferences prefs = Gdx.app.getPreferences("com.symenia.games.bigbraintraining");
	private final static String key_sound_enabled = "sound_enabled";
	private final static String key_music_enabled = "music_enabled";
	boolean soundEnabled, musicEnabled;
	Music menuMusic;
	Music playingMusic;

	public SoundManager(){
		menuMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/menu" + AssetManager.getMusicExtension()));
		menuMusic.setLooping(true);
		
		soundEnabled = prefs.getBoolean(key_sound_enabled, true);
		musicEnabled = prefs.getBoolean(key_music_enabled, true);
	}
	
	public void playSound(Sound sound){
		playSound(sound, false);
	}
	
	/**
	 * Nothing plays when sound is disabled or the sound is null. stopSound, in contrast, runs
	 * whatever the setting.
	 */
	public void playSound(Sound sound, boolean looping){
		if(soundEnabled && sound != null){
			if(looping){
				sound.loop();
			} else {
				sound.play();
			}
		}
	}
	
	public void stopSound(Sound sound){
		if(sound != null)
			sound.stop();
	}
	
	public void playMusic(Music music){
		playMusic(music, false);
	}
	
	/**
	 * While music is enabled, passing the track already in playingMusic does nothing, so its
	 * looping flag is not reapplied. A different track stops the previous one before starting.
	 * While music is disabled, the track is only recorded as current.
	 */
	public void playMusic(Music music, boolean loop){
		if(musicEnabled){
			if(playingMusic == null){
				playingMusic = music;
				playingMusic.setLooping(loop);
				playingMusic.play();
			} else if(playingMusic != music){
				playingMusic.stop();
				playingMusic = music;
				playingMusic.setLooping(loop);
				playingMusic.play();
			}
		} else {
			playingMusic = music;
		}
	}
	
	public void playMenuMusic(){
		if(musicEnabled && menuMusic != null && !menuMusic.isPlaying())
			menuMusic.play();
	}
	
	public void stopMenuMusic(){
		if(menuMusic != null && menuMusic.isPlaying())
			menuMusic.stop();
	}
	
	public void setSoundEnabled(boolean soundEnabled){
		this.soundEnabled = soundEnabled;
		prefs.putBoolean(key_sound_enabled, soundEnabled);
		prefs.flush();
	}
	
	public void setMusicEnabled(boolean musicEnabled){
		this.musicEnabled = musicEnabled;
		prefs.putBoolean(key_music_enabled, musicEnabled);
		prefs.flush();
		// Only the menu track follows the switch here; playingMusic is neither started nor
		// stopped.
		if(musicEnabled)
			playMenuMusic();
		else
			stopMenuMusic();
	}
	
	public boolean getSoundEnabled(){ return soundEnabled; }
	public boolean getMusicEnabled(){ return musicEnabled; }
}
