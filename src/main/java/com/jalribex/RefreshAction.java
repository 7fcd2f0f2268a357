/*
 * Single-method callback for loading fresh content, implemented by Jokes.
 */
package com.jalribex;

public interface RefreshAction {
  void refresh();
}
