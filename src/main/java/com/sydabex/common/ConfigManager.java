package com.sydabex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps small settings of the game across launches, in the default SharedPreferences.
 */
public class ConfigManager {

	private SharedPreferences preferences;

	public ConfigManager(Context context) {
		// The application context is kept, so the manager never holds on to an activity that is
		// passed in.
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		// commit writes synchronously: the value is on disk when putInt returns, and the calling
		// thread waits for that.
		preferences.edit().putInt(key, value).commit();
	}
}
