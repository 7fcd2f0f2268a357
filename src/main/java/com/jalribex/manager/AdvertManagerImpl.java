/*
 * Adds a banner to the container and limits how often it loads. counter starts at AD_FREQUENCY, so
 * the constructor's refresh loads at once and resets it to 1. The next nine calls raise it to 10,
 * and the tenth call loads again.
 */
package com.jalribex.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdvertManagerImpl implements AdvertManager {
  private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
  private static final int AD_FREQUENCY = 10;
  private int counter = AD_FREQUENCY;
  private AdView adView;

  public AdvertManagerImpl(Activity activity, ViewGroup adViewContainer) {
    adView = new AdView(activity, AdSize.BANNER, MY_AD_UNIT_ID);
    adViewContainer.addView(adView);
    refreshAdvert();
  }

  // Loads a new ad only once every AD_FREQUENCY refreshes.
  @Override
  public void refreshAdvert() {
    if (counter >= AD_FREQUENCY) {
      adView.loadAd(new AdRequest());
      counter = 1;
    }
    else {
      counter++;
    }
  }

}
