/*
 * Wraps the app's default shared preferences and holds the key names used across the app. A
 * missing key never fails: booleans default to false and strings to "", so an unset name or
 * language reads as empty.
 */
package com.jalribex.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManagerImpl implements PreferenceManager {
  public static final String SOUND_AND_VIBRATION = "soundAndVibrationPreference";
  public static final String FIRST_NAME = "firstNamePreference";
  public static final String LAST_NAME = "lastNamePreference";
  public static final String SUBSTITUTE_NAME = "substituteNamePreference";
  public static final String LANGUAGE = "languagePreference";
  private SharedPreferences settings;

  public PreferenceManagerImpl(Context context) {
    load(context);
  }

  @Override
  public void load(Context context) {
    // Replaces the held instance, and it runs both from the constructor and on each Jokes resume.
    this.settings = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return settings;
  }

  @Override
  public boolean getBoolean(String key) {
    return settings.getBoolean(key, false);
  }

  @Override
  public String getString(String key) {
    return settings.getString(key, "");
  }
}
