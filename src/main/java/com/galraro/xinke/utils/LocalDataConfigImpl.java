/*
 * Wraps one private SharedPreferences file behind a single static instance: init opens the file
 * and stores the instance, and every getter and setter reads or writes that file, with the caller
 * giving the default value.
 */
package com.galraro.xinke.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store (token, login_bean, vi, oaid, isqsn, ...), one SharedPreferences
 * file opened once by App.
 */
public class LocalDataConfigImpl {

    private static LocalDataConfigImpl instance;

    private final SharedPreferences preferences;

    private LocalDataConfigImpl(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Each call replaces the instance, so the last name passed wins; getLocalDataConfigImpl
     * returns null until this has run once.
     */
    public static void init(Context context, String name) {
        instance = new LocalDataConfigImpl(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static LocalDataConfigImpl getLocalDataConfigImpl() {
        return instance;
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    /**
     * apply() updates the in-memory values at once, so a following get sees the new value, while
     * the disk write happens in the background.
     */
    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
