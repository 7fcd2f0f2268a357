/*
 * Serves jokes from a queue that is filled in batches from a JSON web API, and translates each
 * joke it serves. When the queue is empty, getJoke builds the request, adding the user's names if
 * set, reads the whole response, and queues each non-empty joke after unescaping two HTML
 * entities. It then removes and returns the head of the queue, or a fixed fallback line if nothing
 * was queued.
 */
package com.jalribex.manager;

import com.google.api.translate.Language;
import com.google.api.translate.Translate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JokeManagerImpl implements JokeManager {
  private static final String API = "http://api.icndb.com/jokes/random/10";
  private static final String VALUE_KEY = "value";
  private static final String JOKE_KEY = "joke";
  private static final String GET_REQUEST_METHOD = "GET";
  private static final String DEFAULT_RESPONSE = "I can't think of anything funny about Chuck Norris.";
  /**
   * A shared cache that only the two synchronized methods read or change.
   */
  private List<String> jokes = new ArrayList<String>();

  // Synchronized because Jokes calls getJoke on background threads that may overlap.
  @Override
  public synchronized String getJoke() {
    // A failed fetch leaves the list empty, so the next call tries again.
    if (this.jokes.size() < 1) {
      String jsonResponse = getJsonResponse();
      parseJsonResponse(jsonResponse);
    }
    String joke;
    if (this.jokes.size() > 0) {
      joke = this.jokes.get(0);
      this.jokes.remove(0);
    }
    else {
      joke = DEFAULT_RESPONSE;
    }
    // The language is read on every call, so a change applies to jokes that are already cached.
    return translate(joke, ManagerFactory.getPreferenceManager().getString(PreferenceManagerImpl.LANGUAGE));
  }

  @Override
  public synchronized void resetCachedJokes() {
    jokes.clear();
  }

  private String getJsonResponse() {
    HttpURLConnection urlConnection = null;
    StringBuilder json = new StringBuilder();
    try {
      StringBuilder buffer = new StringBuilder(API);
      PreferenceManager pm = ManagerFactory.getPreferenceManager();
      String firstName = pm.getString(PreferenceManagerImpl.FIRST_NAME);
      String lastName = pm.getString(PreferenceManagerImpl.LAST_NAME);
      // Names are added only when substitution is on and both names are non-empty, otherwise the
      // URL has no query.
      if (pm.getBoolean(PreferenceManagerImpl.SUBSTITUTE_NAME) && firstName != null && !"".equals(firstName)
          && lastName != null && !"".equals(lastName)) {
        // Encoding keeps spaces or ampersands in a name from breaking the query, e.g. "Mary Ann"
        // becomes "Mary+Ann".
        buffer.append("?firstName=").append(URLEncoder.encode(firstName, "UTF-8"))
            .append("&lastName=").append(URLEncoder.encode(lastName, "UTF-8"));
      }
      URL url = new URL(buffer.toString());
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestMethod(GET_REQUEST_METHOD);
      urlConnection.connect();
      BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
      String line = "";
      while ((line = reader.readLine()) != null) {
        // readLine strips line endings, so a newline is added back after each line.
        json.append(line + '\n');
      }
    }
    catch (Exception e) {
    }
    finally {
      urlConnection.disconnect();
    }
    return json.toString();
  }

  private void parseJsonResponse(String jsonResponse) {
    try {
      // Expects an object whose value field is an array of objects with a joke field. A JSON error
      // stops parsing but keeps the jokes already added, and an empty response adds none.
      JSONArray array = new JSONObject(jsonResponse).getJSONArray(VALUE_KEY);
      for (int i = 0; i < array.length(); i++) {
        JSONObject object = array.getJSONObject(i);
        String joke = object.getString(JOKE_KEY);
        if (joke != null && !"".equals(joke)) {
          this.jokes.add(replaceCharacters(joke));
        }
      }
    }
    catch (JSONException e) {
    }
  }

  private String replaceCharacters(String joke) {
    // &quot; is replaced first, so "&amp;quot;" ends as "&quot;" rather than a quote.
    return joke.replaceAll("&quot;", "'").replaceAll("&amp;", "&");
  }

  private String translate(String phrase, String preference) {
    Language preferenceLanguage = Language.fromString(preference);
    // Text is returned unchanged when English is chosen, or when automatic detection is chosen and
    // the device locale is English. Any other case goes to the translation service with English as
    // source, and the original text is returned if that call throws.
    if ((Language.AUTO_DETECT.equals(preferenceLanguage) && Language.ENGLISH.equals(Language.fromString(Locale
        .getDefault().getLanguage())))
        || Language.ENGLISH.equals(preferenceLanguage)) {
      return phrase;
    }
    Translate.setHttpReferrer("app.example");
    try {
      return Translate.execute(phrase, Language.ENGLISH, preferenceLanguage);
    }
    catch (Exception e) {
      return phrase;
    }
  }
}
