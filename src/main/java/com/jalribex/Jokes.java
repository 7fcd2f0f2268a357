/*
 * Displays jokes from the shared joke manager and loads a new one on every resume and on every
 * refresh call. The gesture and shake listeners are given this activity, which implements
 * RefreshAction. refresh may play a sound, counts one advert refresh, then gets the joke on a
 * background thread and shows it on the UI thread, keeping it in currentJoke for sharing. Any
 * settings change empties the joke cache, so the next fetch requests a fresh batch.
 */
package com.jalribex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalribex.manager.ManagerFactory;
import com.jalribex.manager.PreferenceManager;
import com.jalribex.manager.PreferenceManagerImpl;
import com.jalribex.ui.GestureListener;
import com.jalribex.ui.ShakeListener;

public class Jokes extends Activity implements RefreshAction {
  private static final String MARKETPLACE_BITLY = "http://bit.ly/iCh3mB";
  private static final String SHARE_TITLE = "Cool Chuck Norris Joke";
  private ShakeListener shakeListener;
  private GestureDetector gestureDetector;
  private TextView textView;
  private Intent aboutActivity;
  private Intent preferenceActivity;
  private Vibrator vibrator;
  private SensorManager sensorManager;
  /**
   * Kept in a field because SharedPreferences holds its listeners only weakly, so a listener
   * referenced nowhere else could be collected and stop firing.
   */
  private OnSharedPreferenceChangeListener onSharedPreferenceChangeListener;
  /**
   * Empty until the first fetch completes, so sharing before then sends only the link.
   */
  private String currentJoke = "";

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    // Must run before any manager is requested, because the preference manager is built from this
    // context on first use.
    ManagerFactory.setContext(this);
    setupServices();
    setupUi();

    Toast.makeText(this, "Fling for a new joke!", Toast.LENGTH_SHORT).show();
  }

  private void setupServices() {
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    shakeListener = new ShakeListener(this);
    gestureDetector = new GestureDetector(new GestureListener(this));
    onSharedPreferenceChangeListener = new OnSharedPreferenceChangeListener() {
      @Override
      public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        ManagerFactory.getJokeManager().resetCachedJokes();
      }
    };
    ManagerFactory.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(
        onSharedPreferenceChangeListener);
    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
  }

  private void setupUi() {
    setContentView(R.layout.jokes);
    textView = (TextView) findViewById(R.id.jokestextview);
    // Lets the volume keys adjust the music stream that MediaPlayer plays the sound effects on.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    aboutActivity = new Intent(this, About.class);
    preferenceActivity = new Intent(this, Preferences.class);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.layout.menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.preferences:
      showPreferences();
      break;
    case R.id.about:
      showAbout();
      break;
    default:
      break;
    }
    // Reports every item as handled, unknown ones included.
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The gesture detector's result decides whether the touch counts as consumed.
    return gestureDetector.onTouchEvent(event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    PreferenceManager pm = ManagerFactory.getPreferenceManager();
    pm.load(getBaseContext());
    // Registered on each resume and removed in onPause, so a hidden tab does not react to shakes.
    sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
        SensorManager.SENSOR_DELAY_NORMAL);
    refresh();
  }

  @Override
  protected void onPause() {
    sensorManager.unregisterListener(shakeListener);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Drops this activity from the factory's table, so a recreated activity gets a new manager
    // bound to its own layout.
    ManagerFactory.removeAdvertManager(this);
    super.onDestroy();
  }

  private void showPreferences() {
    startActivity(preferenceActivity);
  }

  private void showAbout() {
    startActivity(aboutActivity);
  }

  @Override
  public void refresh() {
    // Read once into a final local, so the background task sees the same value that chose the
    // sound.
    final boolean soundAndVibration = ManagerFactory.getPreferenceManager().getBoolean(
        PreferenceManagerImpl.SOUND_AND_VIBRATION);
    if (soundAndVibration) {
      playSound(R.raw.roundhouse);
    }

    ViewGroup adViewContainer = (ViewGroup) findViewById(R.id.jokeslayout);
    // Counts as one advert refresh, and only some of these calls load a new ad.
    ManagerFactory.getAdvertManager(this, adViewContainer).refreshAdvert();

    // The wait and the fetch run off the UI thread, so the screen stays responsive meanwhile.
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... params) {
        // The 600 ms sleep blocks this thread, so the 100 ms vibration comes after the sound has
        // started.
        if (soundAndVibration) {
          sleep(600);
          vibrator.vibrate(100L);
        }
        // Takes one cached joke, fetching a new batch first if the cache is empty.
        return ManagerFactory.getJokeManager().getJoke();
      }

      @Override
      protected void onPostExecute(String joke) {
        currentJoke = joke;
        textView.setText(currentJoke);
      }
    }.execute();
  }

  private void playSound(int id) {
    MediaPlayer mp = MediaPlayer.create(getBaseContext(), id);
    // Each sound gets its own player, so each is released once its clip ends.
    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer player) {
        player.release();
      }
    });
    mp.start();
  }

  /**
   * An interruption is swallowed, so the wait just ends early and the vibration still follows.
   */
  private void sleep(int milliseconds) {
    try {
      Thread.sleep(milliseconds);
    }
    catch (InterruptedException e) {
    }
  }

  /**
   * Sends currentJoke, a space and MARKETPLACE_BITLY as plain text, with SHARE_TITLE as subject,
   * through a chooser titled by the share string.
   */
  public void share(View view) {
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    StringBuffer extraText = new StringBuffer(currentJoke);
    extraText.append(" ").append(MARKETPLACE_BITLY);
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, SHARE_TITLE);
    sendIntent.putExtra(Intent.EXTRA_TEXT, extraText.toString());
    startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
  }
}
