/*
 * Loads raw sound resources into a SoundPool of four streams and plays them by a key the caller
 * picks. addSound must run for a key before playSound can look that key up.
 */
package com.sydabex.makeupgirl.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Loads short raw sounds into a SoundPool and plays them by key.
 */
public class SoundManager {

	private Context context;
	private SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

	public SoundManager(Context context) {
		this.context = context;
	}

	public void addSound(int key, int rawResId) {
		// The key maps to the id that the pool returns from load, and playSound passes that id
		// back to the pool.
		soundIds.put(key, soundPool.load(context, rawResId, 1));
	}

	public void playSound(int key) {
		// Plays the sound once at full volume on both channels, with priority 1, no loop and
		// normal rate.
		soundPool.play(soundIds.get(key), 1f, 1f, 1, 0, 1f);
	}
}
