/*
 * Wraps the app-private preferences file named after the package and stores ints and booleans by
 * key. Writes use apply, so the new value can be read at once while the disk write is queued.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Integers and flags kept in the app's SharedPreferences; a missing key reads as 0 or false.
 */
public class Preference {
    private SharedPreferences sharedPreferences;

    public Preference(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getInteger(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void setInteger(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
