/*
 * Tests the jokes tab's inputs and extras: a fling or a shake brings a new joke only past a
 * threshold, the sensor listener goes away when the tab stops, sound and vibration follow their
 * preference, sharing builds a chooser, the menu opens both screens, and the ad banner reloads
 * every tenth joke and is forgotten on destroy.
 */
package com.jalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdView;
import com.jalribex.manager.ManagerFactory;
import com.jalribex.manager.PreferenceManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensorManager;

public class JokesTest extends AppTest {
  /**
   * Sends down, move and up events 100 ms apart, moving right by distance pixels, a speed of ten
   * times distance per second: 900 px/s for 90, 1500 px/s for 150.
   */
  private void swipe(Jokes jokes, float distance) {
    long time = SystemClock.uptimeMillis();
    jokes.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
    jokes.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100 + distance / 2, 100, 0));
    jokes.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100 + distance, 100, 0));
  }

  @Test
  public void flingBringsANewJokeAndASmallSwipeDoesNot() {
    Jokes jokes = startJokes();
    String first = shownJoke(jokes);
    // The test expects the app's fling rule to refuse 90 pixels and accept 150.
    swipe(jokes, 90);
    assertEquals(first, shownJoke(jokes));
    swipe(jokes, 150);
    assertNotEquals(first, shownJoke(jokes));
  }

  @Test
  public void shakeBringsANewJokeAndAStillPhoneDoesNot() {
    Jokes jokes = startJokes();
    SensorManager sensorManager = (SensorManager) jokes.getSystemService(Context.SENSOR_SERVICE);
    Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    ShadowSensorManager sensors = shadowOf(sensorManager);
    String first = shownJoke(jokes);
    // Starting from 9.81, the magnitudes 9.81 and about 9.71 change by 0 and about 0.1, far below
    // 8.
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.81f}).build());
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0.3f, 9.7f}).build());
    assertEquals(first, shownJoke(jokes));
    // A magnitude of about 19.63 against the previous 9.71 is a change of about 9.9, which crosses
    // the threshold.
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {15, 8, 9.81f}).build());
    assertNotEquals(first, shownJoke(jokes));
    // Stopping the activity must unregister the shake listener, leaving none.
    app.pause().stop();
    assertTrue(sensors.getListeners().isEmpty());
  }

  @Test
  public void soundAndVibrationPlayRoundhouseOnlyWhenOn() {
    Jokes jokes = startJokes();
    Vibrator vibrator = (Vibrator) jokes.getSystemService(Context.VIBRATOR_SERVICE);
    // Nothing plays and nothing vibrates while the preference is off.
    assertTrue(players.isEmpty());
    assertEquals(0, shadowOf(vibrator).getMilliseconds());
    preferences().edit().putBoolean(PreferenceManagerImpl.SOUND_AND_VIBRATION, true).commit();
    jokes.refresh();
    assertEquals(1, players.size());
    assertEquals(R.raw.roundhouse, players.get(0).getSourceResId());
    assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    // The wait before the vibration runs in the background, not on the UI thread.
    assertEquals(0, shadowOf(vibrator).getMilliseconds());
    finishBackgroundWork();
    // One vibration of 100 ms follows the background wait.
    assertEquals(100, shadowOf(vibrator).getMilliseconds());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The clip finishes within the second and the player ends.
    assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
  }

  @Test
  public void shareSendsTheJokeAndTheLink() {
    Jokes jokes = startJokes();
    ((ViewGroup) jokes.findViewById(R.id.jokeslayout)).getChildAt(1).performClick();
    // The app wraps its send intent in a chooser, and the inner intent travels as EXTRA_INTENT.
    Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    // The text is the shown joke, a space and a fixed short link.
    assertEquals(shownJoke(jokes) + " http://bit.ly/iCh3mB", send.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("Cool Chuck Norris Joke", send.getStringExtra(Intent.EXTRA_SUBJECT));
  }

  @Test
  public void menuOpensPreferencesAndAbout() {
    Jokes jokes = startJokes();
    // RoboMenu holds the items the activity adds, so they can be found by id and selected.
    Menu menu = new RoboMenu(jokes);
    jokes.onCreateOptionsMenu(menu);
    jokes.onOptionsItemSelected(menu.findItem(R.id.preferences));
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The started intent is replayed into a built Preferences activity to check that every key has
    // a preference on the screen.
    PreferenceActivity preferences = Robolectric.buildActivity(Preferences.class, started).setup().get();
    for (String key : new String[] {PreferenceManagerImpl.SOUND_AND_VIBRATION, PreferenceManagerImpl.SUBSTITUTE_NAME,
        PreferenceManagerImpl.FIRST_NAME, PreferenceManagerImpl.LAST_NAME, PreferenceManagerImpl.LANGUAGE}) {
      assertNotNull(key, preferences.findPreference(key));
    }
    jokes.onOptionsItemSelected(menu.findItem(R.id.about));
    started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // About is likewise built from its intent and must show the about string.
    About about = Robolectric.buildActivity(About.class, started).setup().get();
    assertEquals(about.getString(R.string.aboutText),
        ((TextView) about.findViewById(R.id.abouttextview)).getText().toString());
  }

  @Test
  public void adBannerIsAddedOnceAndLoadsAtOnceThenEveryTenthRefresh() throws Exception {
    Jokes jokes = startJokes();
    ViewGroup layout = (ViewGroup) jokes.findViewById(R.id.jokeslayout);
    // The banner is child 2 and has already loaded once at startup.
    AdView ad = (AdView) layout.getChildAt(2);
    assertEquals("Ad 1", ad.getText().toString());
    // With startup counted as load 1, refreshes 2 to 9 leave the banner alone and the tenth
    // reloads it.
    for (int refresh = 2; refresh <= 9; refresh++) {
      jokes.refresh();
    }
    assertEquals("Ad 1", ad.getText().toString());
    jokes.refresh();
    assertEquals("Ad 2", ad.getText().toString());
    // The layout still has three children, so refreshing never adds a second banner.
    assertEquals(3, layout.getChildCount());
    app.get().getTabHost().setCurrentTabByTag("sounds");
    Activity sounds = app.get().getLocalActivityManager().getActivity("sounds");
    // Destroying the host destroys both tab activities, which must then be gone from
    // ManagerFactory's map of ad managers.
    app.pause().stop().destroy();
    // advertManagerHash is private and static, so it is read by reflection; its keys are the
    // activities.
    Field managers = ManagerFactory.class.getDeclaredField("advertManagerHash");
    managers.setAccessible(true);
    Map<?, ?> held = (Map<?, ?>) managers.get(null);
    assertTrue(!held.containsKey(jokes) && !held.containsKey(sounds));
  }
}
