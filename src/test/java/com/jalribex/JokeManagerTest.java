/*
 * Tests how jokes are fetched and cached: one request brings ten, the name and language
 * preferences shape the request URL and the translation, and a failed fetch falls back to a fixed
 * message. Tests set preferences before startJokes whenever the first fetch must already use them.
 */
package com.jalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;

import com.jalribex.manager.PreferenceManagerImpl;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JokeManagerTest extends AppTest {
  /**
   * The URL the app requests, asking for ten jokes at a time, as the server logs it.
   */
  private static final String API = "http://api.icndb.com/jokes/random/10";

  @Test
  public void tenDecodedJokesComeFromOneRequestAndEachIsShownOnce() {
    Jokes jokes = startJokes();
    Set<String> shown = new HashSet<String>();
    shown.add(shownJoke(jokes));
    // The first joke plus nine refreshes uses up the whole batch; a set of size ten proves that no
    // joke repeated.
    for (int i = 1; i < 10; i++) {
      jokes.refresh();
      shown.add(shownJoke(jokes));
    }
    assertEquals(10, shown.size());
    assertTrue(shown.toString(), decodedJokes().containsAll(shown));
    assertEquals(1, jokeRequests.size());
    // The eleventh refresh finds the batch used up and starts a refill.
    jokes.refresh();
    // The refill is fetched by a background task, not within refresh() on the UI thread.
    assertEquals(1, jokeRequests.size());
    finishBackgroundWork();
    assertEquals(2, jokeRequests.size());
  }

  @Test
  public void unreachableServiceGivesTheDefaultResponse() {
    // The proxy now points at port 1, where no server here listens, so the fetch fails.
    System.setProperty("http.proxyPort", "1");
    assertEquals("I can't think of anything funny about Chuck Norris.", shownJoke(startJokes()));
  }

  @Test
  public void namesAreSentEncodedOnlyWhenBothAreSet() {
    preferences().edit().putBoolean(PreferenceManagerImpl.SUBSTITUTE_NAME, true)
        .putString(PreferenceManagerImpl.FIRST_NAME, "Jean Luc").putString(PreferenceManagerImpl.LAST_NAME, "O&Neil")
        .commit();
    Jokes jokes = startJokes();
    // URL encoding turns the space into + and the & into %26.
    assertEquals(API + "?firstName=Jean+Luc&lastName=O%26Neil", jokeRequests.get(0));
    // The service sends & as &amp;, which the app must decode again.
    assertTrue(shownJoke(jokes).contains("Jean Luc O&Neil"));
    // An empty last name counts as unset, so the next request carries no names at all.
    preferences().edit().putString(PreferenceManagerImpl.LAST_NAME, "").commit();
    jokes.refresh();
    finishBackgroundWork();
    assertEquals(API, jokeRequests.get(1));
  }

  @Test
  public void aChangeOnThePreferenceScreenEmptiesTheCache() {
    Jokes jokes = startJokes();
    Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
    ((CheckBoxPreference) screen.findPreference(PreferenceManagerImpl.SUBSTITUTE_NAME)).setChecked(true);
    ((EditTextPreference) screen.findPreference(PreferenceManagerImpl.FIRST_NAME)).setText("Bruce");
    ((EditTextPreference) screen.findPreference(PreferenceManagerImpl.LAST_NAME)).setText("Lee");
    // Pausing and resuming the host must pick up the edited preferences and refetch, which becomes
    // request 1.
    app.pause().resume();
    assertTrue(shownJoke(jokes).contains("Bruce Lee"));
    assertEquals(API + "?firstName=Bruce&lastName=Lee", jokeRequests.get(1));
  }

  @Test
  public void frenchJokesComeThroughTheTranslator() {
    preferences().edit().putString(PreferenceManagerImpl.LANGUAGE, "fr").commit();
    String joke = shownJoke(startJokes());
    // Five characters is the length of "[fr] ", so what remains must be a decoded English joke.
    assertTrue(joke, joke.startsWith("[fr] ") && decodedJokes().contains(joke.substring(5)));
  }

  @Test
  public void englishSkipsTheTranslatorAndATranslatorErrorShowsEnglish() {
    preferences().edit().putString(PreferenceManagerImpl.LANGUAGE, "en").commit();
    Jokes jokes = startJokes();
    assertTrue(decodedJokes().contains(shownJoke(jokes)));
    assertTrue(translateRequests.isEmpty());
    // Cherokee is in the client's list, but the service answers an error for it.
    preferences().edit().putString(PreferenceManagerImpl.LANGUAGE, "chr").commit();
    // The translator checks the target against Locale.getISOLanguages, which holds only two-letter
    // codes, so it refuses chr.
    jokes.refresh();
    assertTrue(decodedJokes().contains(shownJoke(jokes)));
    // Only chr reached the translator, because en made no request, and its error reply falls back
    // to the English text.
    assertEquals(1, translateRequests.size());
  }
}
