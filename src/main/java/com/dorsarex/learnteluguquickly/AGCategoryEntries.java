package com.dorsarex.learnteluguquickly;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Phrase entries for the Learn and Flash card screens. An entry reads
 * phrase|clip^translation*transcription% (English phrase, raw clip name, Telugu text, Roman
 * spelling). A category position is an index of AGUtility.titles; -1 stands for all categories.
 */
public class AGCategoryEntries {

    // Favourite entries are kept in one preference string, one entry a line; entries hold no line break.
    private static final String FAVOURITES_SEPARATOR = "\n";

    // String-array of each category, in AGUtility.titles order
    private static final int[] CATEGORY_ARRAYS = {
            R.array.language,
            R.array.emergency,
            R.array.greetings,
            R.array.expressions,
            R.array.travel,
            R.array.calendar,
            R.array.numbers,
            R.array.shopping,
            R.array.work,
            R.array.food,
            R.array.kitchen,
            R.array.fruits,
            R.array.vegetables,
            R.array.spices,
            R.array.grocery,
            R.array.colours,
            R.array.household,
            R.array.romance,
            R.array.body,
            R.array.time,
            R.array.health,
            R.array.feelings,
            R.array.friendship,
            R.array.general,
            R.array.conversation,
            R.array.relations,
            R.array.directions,
            R.array.driving,
            R.array.weather,
            R.array.accommodation,
            R.array.animals,
            R.array.sports,
            R.array.study,
    };

    // Entries of the category at this position, or of every category for -1
    public static List<String> getEntries(Context context, int categoryPosition) {
        List<String> entries = new ArrayList<String>();
        for (int i = 0; i < CATEGORY_ARRAYS.length; i++) {
            if (categoryPosition == -1 || categoryPosition == i) {
                entries.addAll(Arrays.asList(context.getResources().getStringArray(CATEGORY_ARRAYS[i])));
            }
        }
        return entries;
    }

    // Returns {phrase, clip, translation, transcription}
    public static String[] split(String entry) {
        int clip = entry.indexOf("|");
        int translation = entry.indexOf("^");
        int transcription = entry.indexOf("*");
        int end = entry.indexOf("%");
        return new String[] {entry.substring(0, clip), entry.substring(clip + 1, translation),
                entry.substring(translation + 1, transcription), entry.substring(transcription + 1, end)};
    }

    public static List<String> getFavourites(Context context) {
        String stored = AGHelper.getString(context, AGHelper.FAVOURITES_PREF_STRING, "");
        List<String> favourites = new ArrayList<String>();
        if (stored.length() > 0) {
            favourites.addAll(Arrays.asList(stored.split(FAVOURITES_SEPARATOR)));
        }
        return favourites;
    }

    public static void setFavourites(Context context, List<String> favourites) {
        AGHelper.setString(context, AGHelper.FAVOURITES_PREF_STRING,
                TextUtils.join(FAVOURITES_SEPARATOR, favourites));
    }

    // Releases the previous player and, when sound is on, plays the entry's clip.
    // Returns the new player (null when silent) for the caller to release later.
    public static MediaPlayer play(Context context, MediaPlayer previous, String entry) {
        if (previous != null) {
            previous.release();
        }
        if (!AGHelper.getBoolean(context, AGUtility.IS_SOUND_ON, true)) {
            return null;
        }
        int clipId = context.getResources().getIdentifier(split(entry)[1], "raw", context.getPackageName());
        MediaPlayer player = MediaPlayer.create(context, clipId);
        if (player != null) {
            player.start();
        }
        return player;
    }
}
