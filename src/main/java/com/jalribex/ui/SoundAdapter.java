/*
 * Shows a fixed set of sound clips as text tiles and plays the matching clip when one is tapped.
 * Two parallel lists are filled once in the constructor, holding a label and a raw resource id at
 * the same index. getCount and getView read only the labels, while onItemClick uses the tapped
 * position to look up both.
 */
package com.jalribex.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalribex.R;

import java.util.ArrayList;
import java.util.List;

public class SoundAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {


    /**
     * Raw resource ids, index-aligned with positionLabel; both lists must gain entries together,
     * or a tap would play the wrong clip or run past the end of this list.
     */
    private List<Integer> positionSound;
    private List<String> positionLabel;
    private Context context;

    public SoundAdapter(Context context) {
        super();
        positionSound = new ArrayList<Integer>();
        positionLabel = new ArrayList<String>();
        this.context = context;
        initialiseLabelSounds();
    }

    @Override
    public int getCount() {
        return positionLabel.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh TextView is built on each call rather than reusing convertView.
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.GRAY);
        textView.setText(positionLabel.get(position));
        textView.setHapticFeedbackEnabled(true);
        textView.setPadding(10,10,10,10);
        // Fixing the tile at exactly two lines keeps one-line and two-line labels the same height.
        textView.setMaxLines(2);
        textView.setMinLines(2);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(15);
        return textView;
    }

    /**
     * The order of these calls sets each tile's position: index 0 pairs "Hi, partner" with its
     * clip, index 5 pairs "Focus your eyes" with its clip.
     */
    private void initialiseLabelSounds() {
        positionLabel.add("Hi, partner");
        positionSound.add(R.raw.hipartner);

        positionLabel.add("Texas Ranger");
        positionSound.add(R.raw.texasranger);

        positionLabel.add("You're in");
        positionSound.add(R.raw.yourein);

        positionLabel.add("You're out");
        positionSound.add(R.raw.youreout);

        positionLabel.add("Hi, this is...");
        positionSound.add(R.raw.hithisischucknorris);

        positionLabel.add("Focus your eyes");
        positionSound.add(R.raw.focusyoureyes);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Toast.makeText(context, positionLabel.get(position), Toast.LENGTH_SHORT).show();
        // The same position indexes both lists, so the toast text and the played clip come from
        // the same pair.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, positionSound.get(position));
        // Each tap gets its own player, so each is released once its clip ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mediaPlayer.start();
    }
}
