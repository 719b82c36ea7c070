/*
 * Wraps one private SharedPreferences file named news_preferences with typed get and set helpers.
 * The constructor opens the file and creates a single editor that every setter reuses. Each setter
 * puts one value and commits synchronously, so the value is written before the call returns.
 * Getters return a fixed default when a key is absent, and because they read through
 * SharedPreferences, reading a key stored under a different type throws ClassCastException.
 */
package com.draravio.myscn.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static final String TEXT_SIZE = "text_size";
    private static final String PREFERENCES_NAME = "news_preferences";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context mContext;

    public AppPreferences(Context context) {
        this.mContext = context;
        preferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.commit();
    }

    public String getStringPreference(String preference_key) {
        // Absent keys read as an empty string rather than null.
        return preferences.getString(preference_key, "");
    }

    public void setStringPreference(String preference_key, String preference_name) {
        editor.putString(preference_key, preference_name);
        editor.commit();
    }

    public int getIntPreference(String preference_key) {
        // Absent keys read as -1, so a stored -1 looks the same as no value.
        return preferences.getInt(preference_key, -1);
    }

    public void setIntPreference(String preference_key, int preference_name) {
        editor.putInt(preference_key, preference_name);
        editor.commit();
    }

    public long getLongPreference(String preference_key) {
        // Absent keys read as 0.
        return preferences.getLong(preference_key, 0);
    }

    public void setLongPreference(String preference_key, long preference_name) {
        editor.putLong(preference_key, preference_name);
        editor.commit();
    }

    public boolean getBooleanPreference(String preference_key) {
        // Absent keys read as false.
        return preferences.getBoolean(preference_key, false);
    }

    public void setBooleanPreference(String preference_key, boolean preference_name) {
        editor.putBoolean(preference_key, preference_name);
        editor.commit();
    }
}
