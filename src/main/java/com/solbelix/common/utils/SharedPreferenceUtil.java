/*
 * Wraps one private preference file, named by KEY, that getInstance opens on its first call; the
 * context given in later calls is ignored. Getters fall back to 0 or "" for missing keys, except
 * getBoolean, which takes the caller's default. Every put commits at once, so the write is
 * finished before the call returns.
 */
package com.solbelix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

	private static final String KEY = "solbelix_sharedpreferences_p";
	private static SharedPreferenceUtil sharedPreferenceUtil;
	/**
	 * Static and set by the constructor, so all callers share the same preferences.
	 */
	private static SharedPreferences sharedPreferences;

	private SharedPreferenceUtil(Context context) {
		sharedPreferences = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
	}

	public static SharedPreferenceUtil getInstance(Context context) {
		if (sharedPreferenceUtil == null) {
			sharedPreferenceUtil = new SharedPreferenceUtil(context);
		}
		return sharedPreferenceUtil;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sharedPreferences.getBoolean(key, defValue);
	}

	public float getFloat(String key) {
		return sharedPreferences.getFloat(key, 0);
	}

	public int getInt(String key) {
		return sharedPreferences.getInt(key, 0);
	}

	public long getLong(String key) {
		return sharedPreferences.getLong(key, 0);
	}

	public String getString(String key) {
		// Returns "" both for a missing key and when no preferences are open.
		return sharedPreferences == null ? "" : sharedPreferences
				.getString(key, "");
	}

	public boolean has(String key) {
		// Tells a stored 0 or "" apart from a missing key, which the getters cannot do.
		return sharedPreferences.contains(key);
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread; its success result is dropped.
		editor.commit();
	}

	public void putFloat(String key, float value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
