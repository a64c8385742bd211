/*
 * Lists the stored favourite entries, plays a tapped entry's clip, and lets the star drop a
 * favourite. The adapter gets the same list as both its entries and its favourites. A star tap
 * therefore removes the entry from the shown list, saves what is left and redraws. The empty view
 * appears once no favourites remain.
 */
package com.dorsarex.learnteluguquickly;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

// Lists the starred phrases; the star removes a phrase from the list
public class AGFavouritesActivity extends AGBaseActivity {

    List<String> favourites;
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        setTitle(R.string.favourites);

        // Comes back as an empty list when nothing is stored, and the empty view then shows at
        // once.
        favourites = AGCategoryEntries.getFavourites(this);
        ListView list = (ListView) findViewById(R.id.favourites_list);
        list.setEmptyView(findViewById(R.id.favourites_empty));
        // The listed entries are the favourites themselves, so removing a favourite drops its row
        list.setAdapter(new AGCategoryActivity.PhraseAdapter(this, favourites, favourites));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes favourites directly; it stays in step with the rows because the
                // adapter draws from this same list.
                player = AGCategoryEntries.play(AGFavouritesActivity.this, player, favourites.get(position));
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
