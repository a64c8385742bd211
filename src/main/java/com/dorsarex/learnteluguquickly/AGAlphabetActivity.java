/*
 * Shows the alphabet string-array as a grid and plays a letter's clip when it is tapped. Each
 * array item uses the entry format parsed by AGCategoryEntries.split. The grid label is the item's
 * Telugu text over its Roman spelling, while the full raw item stays in letters so that a tapped
 * position maps back to its clip. One MediaPlayer is handed from clip to clip and released when
 * the screen is destroyed.
 */
package com.dorsarex.learnteluguquickly;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

// Shows the Telugu letters with their Roman spelling in a grid; a tap plays the letter
public class AGAlphabetActivity extends AGBaseActivity {

    String[] letters;
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabet);
        setTitle(R.string.title_activity_alphabet);

        // letters and labels are filled in the same order, so grid position i is always
        // letters[i].
        letters = getResources().getStringArray(R.array.alphabet);
        List<String> labels = new ArrayList<String>();
        for (String letter : letters) {
            String[] parts = AGCategoryEntries.split(letter);
            labels.add(parts[2] + "\n" + parts[3]);
        }

        GridView grid = (GridView) findViewById(R.id.alphabet_grid);
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.alphabet_item, labels));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // play releases the previous player before it creates the next one, so only one
                // clip sounds at a time; it returns null while sound is off.
                player = AGCategoryEntries.play(AGAlphabetActivity.this, player, letters[position]);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // player is still null if no letter was tapped, or if the last tap came while sound was
        // off.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
