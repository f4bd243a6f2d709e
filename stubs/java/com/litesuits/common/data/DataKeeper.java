package com.litesuits.common.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the LiteCommon DataKeeper, which no registry serves: a key-value store kept in the
 * SharedPreferences file of the given name, with only the calls this app makes.
 */
public class DataKeeper {
    private final SharedPreferences preferences;

    public DataKeeper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
