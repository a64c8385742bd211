package com.dorsarex.learnteluguquickly;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

// Lists the phrases of one category (or of all of them) with a favourite star on each row
public class AGCategoryActivity extends AGBaseActivity {

    public static boolean isAppPurchased = false;

    List<String> entries;
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        isAppPurchased = AGHelper.getBoolean(this, "isAppPurchased", false);
        int position = getIntent().getIntExtra(AGUtility.CATEGORY_POSITION, -1);
        setTitle(getIntent().getStringExtra(AGUtility.CATEGORY_MESSAGE));

        entries = AGCategoryEntries.getEntries(this, position);
        final ListView list = (ListView) findViewById(R.id.category_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                player = AGCategoryEntries.play(AGCategoryActivity.this, player, entries.get(pos));
            }
        });

        // A locked category lists no phrases. The ad listener in AGHelper unlocks it and
        // invalidates this screen, so the phrases are listed before its next draw.
        findViewById(R.id.activity_category).getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        listIfUnlocked(list, position);
                        return true;
                    }
                });
        if (!listIfUnlocked(list, position)) {
            AGHelper.displayAdPurchaseDialog(this, this, position);
        }
    }

    // Fills the list once the category is unlocked or the app is purchased; says whether it is open
    private boolean listIfUnlocked(ListView list, int position) {
        boolean available = position == -1 ? AGUtility.isAllCategoriesAvailable
                : AGUtility.isCategoryAvailable[position];
        if (available || isAppPurchased) {
            if (list.getAdapter() == null) {
                list.setAdapter(new PhraseAdapter(this, entries, AGCategoryEntries.getFavourites(this)));
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    // Rows of English phrase, Telugu text, Roman transcription and a star that adds the entry to
    // or removes it from favourites (the star is selected while the entry is a favourite)
    static class PhraseAdapter extends BaseAdapter {
        private Context context;
        private List<String> entries;
        private List<String> favourites;

        PhraseAdapter(Context context, List<String> entries, List<String> favourites) {
            this.context = context;
            this.entries = entries;
            this.favourites = favourites;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(context).inflate(R.layout.phrase_row, parent, false);
            }
            final String entry = entries.get(position);
            String[] parts = AGCategoryEntries.split(entry);
            ((TextView) row.findViewById(R.id.phrase_english)).setText(parts[0]);
            ((TextView) row.findViewById(R.id.phrase_telugu)).setText(parts[2]);
            ((TextView) row.findViewById(R.id.phrase_roman)).setText(parts[3]);

            ImageView star = (ImageView) row.findViewById(R.id.phrase_star);
            star.setSelected(favourites.contains(entry));
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!favourites.remove(entry)) {
                        favourites.add(entry);
                    }
                    AGCategoryEntries.setFavourites(context, favourites);
                    notifyDataSetChanged();
                }
            });
            return row;
        }
    }
}
