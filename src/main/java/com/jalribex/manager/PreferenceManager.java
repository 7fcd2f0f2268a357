/*
 * Read access by key to the app's default shared preferences.
 */
package com.jalribex.manager;

import android.content.Context;
import android.content.SharedPreferences;

public interface PreferenceManager {
  void load(Context context);

  SharedPreferences getSharedPreferences();

  boolean getBoolean(String key);

  String getString(String key);
}
