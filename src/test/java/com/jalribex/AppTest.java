/*
 * Base for the app's Robolectric tests: before each test it clears ManagerFactory's cached
 * managers, opens the local server with handlers that log each request URI, and parks AsyncTasks
 * on a paused executor. A test then calls startJokes, which drains that executor once, and reads
 * results through shownJoke, the request lists and players. Whenever a test triggers a fetch,
 * finishBackgroundWork (or shownJoke, which calls it) must run before the result can appear.
 */
package com.jalribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.jalribex.manager.ManagerFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import stubs.WebStandIns;

/**
 * A device for the app: an accelerometer, media that plays, and both web stand-ins on a local
 * port, reached through the JVM's proxy settings as the app's own URLs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  protected final List<String> jokeRequests = new ArrayList<String>();
  protected final List<String> translateRequests = new ArrayList<String>();
  protected final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
  protected ActivityController<JalriBex> app;
  private HttpServer server;
  private final PausedExecutorService background = new PausedExecutorService();

  @Before
  public void setUpDevice() throws Exception {
    // The managers live as long as the app's process, and each test is a new process.
    for (String manager : new String[] {"preferenceManager", "jokeManager"}) {
      // Both are private static fields, reached by reflection; nulling them drops whatever the
      // previous test left there.
      Field field = ManagerFactory.class.getDeclaredField(manager);
      field.setAccessible(true);
      field.set(null, null);
    }
    // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/jokes/random/", recorded(jokeRequests, new WebStandIns.JokeService()));
    server.createContext("/ajax/services/language/translate", recorded(translateRequests,
        new WebStandIns.Translator()));
    server.start();
    // AsyncTasks now queue on this executor and run only when finishBackgroundWork calls runAll,
    // so a test can check state before background work happens.
    ShadowPausedAsyncTask.overrideExecutor(background);
    System.setProperty("http.proxyHost", "127.0.0.1");
    // A proxied request carries the full URL, but HttpServer matches contexts by path alone, so
    // /jokes/random/10 from any host reaches JokeService.
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

    Context context = RuntimeEnvironment.getApplication();
    // Registers an accelerometer so that getDefaultSensor(TYPE_ACCELEROMETER) returns one, as the
    // shake test needs.
    shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(
        ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    // ShadowMediaPlayer needs MediaInfo for every data source it is given; this hands each source
    // the same default info so raw resources can play.
    ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
      @Override
      public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
        return new ShadowMediaPlayer.MediaInfo();
      }
    });
    // Records every MediaPlayer the app creates in creation order, so tests read the newest as the
    // last element.
    ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
      @Override
      public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
        players.add(shadow);
      }
    });
  }

  @After
  public void stopStandIns() {
    // The server and executor belong to one test; shutdownNow drops any task the test never ran.
    server.stop(0);
    background.shutdownNow();
  }

  private static HttpHandler recorded(final List<String> requests, final HttpHandler standIn) {
    return new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        // Logs the path and query before answering, so tests can count requests and check their
        // encoded parameters.
        requests.add(exchange.getRequestURI().toString());
        standIn.handle(exchange);
      }
    };
  }

  protected Jokes startJokes() {
    // setup drives the host through create, start and resume, and any fetch that the jokes tab
    // queued waits on the paused executor until it is drained here.
    app = Robolectric.buildActivity(JalriBex.class).setup();
    finishBackgroundWork();
    // Tab activities are looked up by their tag in the host's local activity manager.
    return (Jokes) app.get().getLocalActivityManager().getActivity("jokes");
  }

  /** Runs the app's background tasks, then what they hand back to the UI thread. */
  protected void finishBackgroundWork() {
    // Order matters: tasks run first, their onPostExecute calls are posted to the main looper, and
    // idle then delivers them.
    background.runAll();
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected String shownJoke(Activity jokes) {
    // Drains pending work first, so a fetch started by refresh is shown before the text is read.
    finishBackgroundWork();
    return ((TextView) jokes.findViewById(R.id.jokestextview)).getText().toString();
  }

  /** The stand-in's jokes as the app should show them. */
  protected static List<String> decodedJokes() {
    List<String> decoded = new ArrayList<String>();
    for (String joke : WebStandIns.JokeService.JOKES) {
      // The app shows double quotes as single quotes, so "pardon" becomes 'pardon'; the ampersand,
      // which the service sends as &amp;, must come back as &.
      decoded.add(joke.replace("\"", "'"));
    }
    return decoded;
  }

  protected static SharedPreferences preferences() {
    // This is the same default preferences file that the Preferences screen edits.
    return android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }
}
