/*
 * Wraps one SharedPreferences file named app_preferences with typed getters and setters. Every put
 * opens its own editor and applies it, so keys written one after another are not stored together
 * as one change. The single instance is created lazily, and only init sets the preferences it
 * reads from.
 */
package com.peldefen.jungkook.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the app's one preferences file. init must run first, which App.onCreate
 * does.
 */
public class SharedPreferenceUtil {
    private static SharedPreferenceUtil instance;

    private SharedPreferences preferences;

    private SharedPreferenceUtil() {
    }

    public static synchronized SharedPreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtil();
        }
        return instance;
    }

    public void init(Context context) {
        // The file is opened by name, so calling init again reaches the same stored values.
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        // Reading a key that was stored under another type throws ClassCastException, so keys such
        // as ad_time and last_popup_time must stay longs.
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
