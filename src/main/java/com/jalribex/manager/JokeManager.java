/*
 * Hands out jokes one at a time and can discard the cached ones.
 */
package com.jalribex.manager;

public interface JokeManager {
  String getJoke();

  void resetCachedJokes();
}
