/*
 * Shows a grid filled by SoundAdapter, which acts as both the grid's data source and its click
 * handler. The volume keys control the music stream, and each resume counts one advert refresh.
 */
package com.jalribex;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalribex.manager.ManagerFactory;
import com.jalribex.ui.SoundAdapter;

public class Sounds extends Activity {
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.sounds);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    GridView gridview = (GridView) findViewById(R.id.gridview);
    SoundAdapter adapter = new SoundAdapter(this);
    gridview.setAdapter(adapter);
    gridview.setOnItemClickListener(adapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    ViewGroup adViewContainer = (ViewGroup) findViewById(R.id.soundslayout);
    // The layout container is used only the first time the manager is created for this activity.
    ManagerFactory.getAdvertManager(this, adViewContainer).refreshAdvert();
  }

  @Override
  protected void onDestroy() {
    ManagerFactory.removeAdvertManager(this);
    super.onDestroy();
  }
}
