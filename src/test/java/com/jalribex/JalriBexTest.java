/*
 * Tests the tab host activity: both tabs exist and start their activities, the jokes tab shows a
 * fetched joke with its hint toast, and the sounds grid toasts and plays the tapped clip.
 */
package com.jalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.ViewGroup;
import android.widget.GridView;

import com.google.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class JalriBexTest extends AppTest {
  @Test
  public void startOpensBothTabsAndShowsAJoke() {
    Jokes jokes = startJokes();
    assertEquals(2, app.get().getTabHost().getTabWidget().getTabCount());
    assertTrue(decodedJokes().contains(shownJoke(jokes)));
    assertTrue(ShadowToast.showedToast("Fling for a new joke!"));
    // Switching to the tab is what starts the sounds activity, so it is looked up only afterwards.
    app.get().getTabHost().setCurrentTabByTag("sounds");
    assertTrue(app.get().getLocalActivityManager().getActivity("sounds") instanceof Sounds);
  }

  @Test
  public void soundsGridPlaysTheTappedCell() {
    startJokes();
    app.get().getTabHost().setCurrentTabByTag("sounds");
    Sounds sounds = (Sounds) app.get().getLocalActivityManager().getActivity("sounds");
    GridView grid = (GridView) sounds.findViewById(R.id.gridview);
    assertEquals(6, grid.getAdapter().getCount());
    // Position 1 is the second cell, which the test expects to be Texas Ranger.
    grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
    assertEquals("Texas Ranger", ShadowToast.getTextOfLatestToast());
    ShadowMediaPlayer player = players.get(players.size() - 1);
    assertEquals(R.raw.texasranger, player.getSourceResId());
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    // Advancing the clock by one second lets the clip finish; END is the state after release, so
    // the app is expected to release the player on completion.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(ShadowMediaPlayer.State.END, player.getState());
    ViewGroup layout = (ViewGroup) sounds.findViewById(R.id.soundslayout);
    // Child 1 of the sounds layout is the banner, loaded once when the tab opened.
    assertEquals("Ad 1", ((AdView) layout.getChildAt(1)).getText().toString());
  }
}
