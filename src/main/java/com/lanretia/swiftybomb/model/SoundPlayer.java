/*
 * Loads two sound effects and plays them at a shared volume only while the on flag is set; unload
 * disposes both.
 */
package com.lanretia.swiftybomb.model;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundPlayer {

	Audio audio = Gdx.audio;
	
	/**
	 * Field initializers run during construction, so Gdx must already be initialized when a
	 * SoundPlayer is created.
	 */
	Sound s_hitwall = Gdx.audio.newSound(Gdx.files.internal("sounds/explosion.mp3"));
	Sound s_get_point = Gdx.audio.newSound(Gdx.files.internal("sounds/getpoint.wav"));
	public boolean sound_on;
	
	long id;
	
	float volume = 0.2f;;
	
	public SoundPlayer ()
	{
		sound_on = true;
	}
	
	public void toggleSound()
	{
		if(sound_on)
			sound_on = false;
		
		else 
			sound_on = true;
	}
	
	public void playGetPoint()
	{
		if(sound_on)
			s_get_point.play(volume);
	}
	
	/**
	 * Takes effect on the next play call; sounds already playing keep their volume.
	 */
	public void setVolume(float value)
	{
		volume = value;
	}
	
	public void playHitWall()
	{
		if(sound_on)
			s_hitwall.play(volume);
	}
	
	public void unload()
	{
		s_hitwall.dispose();
		s_get_point.dispose();
	}
}
