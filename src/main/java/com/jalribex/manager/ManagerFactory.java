package com.jalribex.manager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Hashtable;

/**
 * Process-wide holders. Each manager is created on first request and then shared.
 */
public class ManagerFactory {
  private static PreferenceManager preferenceManager;
  private static JokeManager jokeManager;
  private static Hashtable<Activity, AdvertManager> advertManagerHash = new Hashtable<Activity, AdvertManager>();
  private static Context context;

  /**
   * Must be called before the first getPreferenceManager. A later call does not affect a manager
   * that already exists.
   */
  public static void setContext(Activity activity) {
    context = activity.getBaseContext();
  }

  public static PreferenceManager getPreferenceManager() {
    if (preferenceManager == null) {
      preferenceManager = new PreferenceManagerImpl(context);
    }
    return preferenceManager;
  }

  public static JokeManager getJokeManager() {
    if (jokeManager == null) {
      jokeManager = new JokeManagerImpl();
    }
    return jokeManager;
  }

  /**
   * One AdvertManager per activity instance, kept until removeAdvertManager. The container is used
   * only when the manager is first created.
   */
  public static AdvertManager getAdvertManager(Activity activity, ViewGroup adViewContainer) {
    AdvertManager am;
    if (advertManagerHash.containsKey(activity)) {
      am = advertManagerHash.get(activity);
    }
    else {
      am = new AdvertManagerImpl(activity, adViewContainer);
      advertManagerHash.put(activity, am);
    }
    return am;
  }

  /**
   * Called when the activity is destroyed, so the table does not keep it and its views alive.
   */
  public static void removeAdvertManager(Activity activity) {
    advertManagerHash.remove(activity);
  }
}
