/*
 * Builds its whole screen from the preferences resource; PreferenceActivity stores each edit
 * itself, so nothing here reads or writes values.
 */
package com.jalribex;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the default shared preferences, whose keys PreferenceManagerImpl reads.
 */
public class Preferences extends PreferenceActivity {
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    addPreferencesFromResource(R.layout.preferences);
  }
}
