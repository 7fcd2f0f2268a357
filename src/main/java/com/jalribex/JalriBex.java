/*
 * Builds the app's main screen as two tabs, each hosting its own activity: jokes first, then
 * sounds.
 */
package com.jalribex;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class JalriBex extends TabActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);

    TabHost tabHost = getTabHost();

    Intent jokesIntent = new Intent().setClass(this, Jokes.class);
    // The tag identifies the tab inside the TabHost, the indicator is the label the user sees, and
    // the intent names the activity the tab runs.
    TabHost.TabSpec jokesTabSpec = tabHost.newTabSpec("jokes").setIndicator("Jokes").setContent(jokesIntent);
    tabHost.addTab(jokesTabSpec);

    Intent soundsIntent = new Intent().setClass(this, Sounds.class);
    TabHost.TabSpec soundsTabSpec = tabHost.newTabSpec("sounds").setIndicator("Sounds").setContent(soundsIntent);
    tabHost.addTab(soundsTabSpec);
  }
}
