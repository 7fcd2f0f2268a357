/*
 * Stand-in for the ad service's banner view (the ad network is not rebuilt): a plain
 * banner-sized placeholder that reaches no network and shows how many ads it has loaded.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
  private int adsLoaded;

  public AdView(Activity activity, AdSize adSize, String adUnitId) {
    super(activity);
    float density = activity.getResources().getDisplayMetrics().density;
    setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.LTGRAY);
    setTextColor(Color.BLACK);
  }

  /**
   * Unlike the library's, this loadAd fetches nothing: it only counts calls and shows "Ad N", and
   * the constructor ignores adUnitId.
   */
  public void loadAd(AdRequest adRequest) {
    adsLoaded++;
    setText("Ad " + adsLoaded);
  }
}
