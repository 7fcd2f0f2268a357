/*
 * Stand-ins for the two web services the app calls, as handlers of an HttpServer on this machine
 * (the tests start one); the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=PORT)
 * send the app's own requests there.
 * - JokeService: a small working replacement for the jokes service, which is gone.
 *   GET /jokes/random/N[?firstName=F&lastName=L] answers N jokes from its own list, in the
 *   service's form, with the default name replaced when both names are given.
 * - Translator: a plain stand-in for the old translate service, which can't be rebuilt; it does
 *   not translate, it marks the text with the target language, e.g. "[fr] text".
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebStandIns {
  public static class JokeService implements HttpHandler {
    /** Any ten of these hold a quote and an ampersand, which the service sends HTML-encoded. */
    public static final List<String> JOKES = Arrays.asList(
        "Chuck Norris counted to infinity. Twice.",
        "Chuck Norris doesn't read books; he stares them down until they talk.",
        "When Chuck Norris does a push-up, he pushes the Earth down.",
        "Chuck Norris can slam a revolving door.",
        "Chuck Norris once said \"pardon\" and the whole room apologised.",
        "Chuck Norris can divide by zero & get a whole number.",
        "Chuck Norris doesn't wear a watch. He decides what time it is.",
        "The word \"impossible\" is in Chuck Norris's dictionary, crossed out.",
        "Chuck Norris makes onions cry & then comforts them.",
        "Chuck Norris can hear sign language.",
        "Chuck Norris's keyboard has a \"Ctrl\" key only: he is always in control.",
        "Chuck Norris beat the sun & the moon in a staring contest.");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      int count = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
      Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
      String firstName = query.get("firstName");
      String lastName = query.get("lastName");
      List<String> jokes = new ArrayList<String>(JOKES);
      Collections.shuffle(jokes);
      StringBuilder value = new StringBuilder();
      for (int i = 0; i < count; i++) {
        String joke = jokes.get(i % jokes.size());
        if (firstName != null && lastName != null) {
          joke = joke.replace("Chuck", firstName).replace("Norris", lastName);
        }
        joke = jsonText(joke.replace("&", "&amp;").replace("\"", "&quot;"));
        // Here the ids run from 1 to N within one reply and items have no categories array, unlike
        // the jokes service, whose ids were its own joke numbers and whose items listed
        // categories.
        value.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"joke\":\"").append(joke)
            .append("\"}");
      }
      answer(exchange, "{\"type\":\"success\",\"value\":[" + value + "]}");
    }
  }

  public static class Translator implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
      Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      String langpair = form.get("langpair");
      String target = langpair.substring(langpair.indexOf('|') + 1);
      if (!Arrays.asList(Locale.getISOLanguages()).contains(target)) {
        answer(exchange, "{\"responseData\":null,\"responseDetails\":\"invalid translation language pair\","
            + "\"responseStatus\":400}");
        return;
      }
      String text = jsonText("[" + target + "] " + form.get("q"));
      answer(exchange, "{\"responseData\":{\"translatedText\":\"" + text + "\"},\"responseDetails\":null,"
          + "\"responseStatus\":200}");
    }
  }

  private static Map<String, String> form(String encoded) {
    Map<String, String> form = new HashMap<String, String>();
    for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
      int equals = pair.indexOf('=');
      if (equals > 0) {
        form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
      }
    }
    return form;
  }

  private static String jsonText(String text) {
    return text.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  private static void answer(HttpExchange exchange, String json) throws IOException {
    byte[] body = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
