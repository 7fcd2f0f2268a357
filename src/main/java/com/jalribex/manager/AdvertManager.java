/*
 * Operation for asking an activity's banner ad to refresh.
 */
package com.jalribex.manager;

public interface AdvertManager {
  public void refreshAdvert();
}
