/*
 * Wraps the private "share_data" preferences file, choosing the typed getter or putter from the
 * runtime class of the default or value passed in.
 */
package com.galraro.xinke.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value by the class of the value given (String, Boolean, Integer, Long,
 * Float), as firstLaunch and the web page's Token are kept.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    /**
     * def decides the type that is read: getParam("firstLaunch", true) calls getBoolean and
     * returns a Boolean. Anything that is not a Boolean, Integer, Long or Float, null included, is
     * read as a String.
     */
    public Object getParam(String key, Object def) {
        if (def instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return preferences.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return preferences.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return preferences.getFloat(key, (Float) def);
        }
        return preferences.getString(key, (String) def);
    }

    public void setParam(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A value of any other class, such as a Double, reaches this String cast and throws
            // ClassCastException; null is stored through putString.
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background and reports no failure, but getParam sees the new
        // value at once.
        editor.apply();
    }
}
