/*
 * Robolectric tests for the Learn tab and the screens it opens: category phrase lists, the
 * all-categories list, locked-category dialogs, favourites, the alphabet, sound settings and the
 * settings language choice. Expected rows come straight from the app's string-array resources.
 * Each entry is split by parts() into text, clip name, Telugu and romanised fields, and the clip
 * name is resolved by clip() into a raw resource. Tests move between screens by taking the intent
 * the current activity started and building the target activity from it with next(). reset() puts
 * the static unlock flags back before every test, so the first three categories start open and the
 * rest start locked.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Learn grid, category phrases, all categories, alphabet, favourites, language list. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    private final Locale startLocale = Locale.getDefault();

    @Before
    public void reset() {
        // Activities keep these statics between tests, so every flag is restored here. Categories
        // 0 to 2 start open and the rest start locked.
        AGBaseActivity.isFireBase = false;
        AGHomeActivity.mClassArray = new ArrayList<>();
        for (int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
            AGUtility.isCategoryAvailable[i] = i < 3;
        }
        AGUtility.isAllCategoriesAvailable = false;
        AGUtility.hasLanguageChanged = false;
        AGCategoryActivity.isAppPurchased = false;
        // Gives every media source a 100 ms duration and no preparation delay, so a player created
        // from a raw clip can reach STARTED inside the test.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the window once, as a device does after laying it out (Robolectric only lays it out,
     * and a view that was never drawn ignores invalidate()).
     */
    static void draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view. This draw marks the views as drawn, so a
        // later invalidate() leads to a redraw in frame().
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Runs the main looper through the next frame, where an invalidated window is drawn again. */
    static void frame() {
        // Advancing the clock by 100 ms lets due frame callbacks run, unlike idle(), which only
        // runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static AGHomeActivity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AGHomeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("EXIT", true);
        AGHomeActivity home = Robolectric.buildActivity(AGHomeActivity.class, intent).setup().get();
        idle();
        return home;
    }

    /** Builds the activity the given one has just started, with the intent it built. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // consumed only once. Passing that intent on keeps its extras for the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static View cell(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a new row on every call. After a click, tests
        // call cell() again to see the updated state instead of reusing the old view.
        return list.getAdapter().getView(position, null, list);
    }

    static void tap(AdapterView<?> list, int position) {
        // The position is passed as both the position and the row id.
        list.performItemClick(cell(list, position), position, position);
        idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int overlay(View cell, int icon) {
        // The grid icon is a LayerDrawable whose second layer is the status overlay. Robolectric
        // records which resource that layer came from, for example blankcategory for an open
        // category or lockcategory for a locked one.
        Drawable layer = ((LayerDrawable) ((ImageView) cell.findViewById(icon)).getDrawable()).getDrawable(1);
        return shadowOf(layer).getCreatedFromResId();
    }

    /**
     * An entry has the form text|clip^telugu*roman% and is cut at the first of each marker. For
     * example, "a|b^c*d%" gives {"a", "b", "c", "d"}, and anything after '%' is dropped. An entry
     * missing a marker makes substring throw.
     */
    static String[] parts(String entry) {
        return new String[] {entry.substring(0, entry.indexOf('|')), entry.substring(entry.indexOf('|') + 1, entry.indexOf('^')),
                entry.substring(entry.indexOf('^') + 1, entry.indexOf('*')), entry.substring(entry.indexOf('*') + 1, entry.indexOf('%'))};
    }

    static int clip(String entry) {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no raw resource has that name, which assertPlayed rejects
        // first.
        return context.getResources().getIdentifier(parts(entry)[1], "raw", context.getPackageName());
    }

    static void assertPlayed(MediaPlayer player, String entry) {
        assertNotEquals(0, clip(entry));
        // The player must have been loaded from exactly this entry's raw clip and have been
        // started, not just prepared.
        assertEquals(clip(entry), shadowOf(player).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    /** Phrases of the category at this index of AGUtility.titles (-1: all of them). */
    static List<String> phrases(int position) {
        List<String> all = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < AGUtility.titles.length; i++) {
            if (position == -1 || position == i) {
                // A title maps to its array resource by lowercasing it and removing "/office". For
                // example, "Ab/Office" would look up the array "ab". With -1, every category's
                // array is appended in titles order.
                String name = AGUtility.titles[i].toLowerCase().replace("/office", "");
                all.addAll(Arrays.asList(context.getResources().getStringArray(
                        context.getResources().getIdentifier(name, "array", context.getPackageName()))));
            }
        }
        return all;
    }

    static AGCategoryActivity openCategory(AGHomeActivity home, int position) {
        tap((AdapterView<?>) home.findViewById(R.id.grid), position);
        return next(home, AGCategoryActivity.class);
    }

    static AdapterView<?> list(Activity activity, int id) {
        return (AdapterView<?>) activity.findViewById(id);
    }

    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getItem returns the raw entry string, so rows can be compared with phrases()
            // directly.
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    static AlertDialog lockDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only a showing dialog with this exact title counts as the lock prompt.
        assertEquals("Category locked", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void learnGridShows33TitledCategoriesFirstThreeOpenOthersLocked() {
        AGHomeActivity home = openHome();
        AdapterView<?> grid = list(home, R.id.grid);
        assertEquals(33, grid.getAdapter().getCount());
        for (int i = 0; i < 33; i++) {
            assertEquals(AGUtility.titles[i], text(cell(grid, i), R.id.grid_text));
            // This matches reset(): positions 0 to 2 get the plain overlay and 3 to 32 get the
            // lock.
            assertEquals(i < 3 ? R.drawable.blankcategory : R.drawable.lockcategory, overlay(cell(grid, i), R.id.icon));
        }
        tap(grid, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Emergency", intent.getStringExtra("Category"));
        // The grid passes the category's title and its zero-based position. Tapping position 1
        // gives "Emergency" and 1.
        assertEquals(1, intent.getIntExtra("CategoryPosition", 0));
    }

    @Test
    public void openCategoryListsPhrasesTapPlaysAndStarAddsAndRemovesFavourite() {
        AGCategoryActivity category = openCategory(openHome(), 2);
        // An open category shows no lock dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        AdapterView<?> list = list(category, R.id.category_list);
        List<String> greetings = phrases(2);
        // The list shows the entries of the matching array in resource order, and each row shows
        // fields 0, 2 and 3.
        assertEquals(greetings, rows(list));
        for (int i = 0; i < greetings.size(); i++) {
            String[] parts = parts(greetings.get(i));
            assertEquals(parts[0], text(cell(list, i), R.id.phrase_english));
            assertEquals(parts[2], text(cell(list, i), R.id.phrase_telugu));
            assertEquals(parts[3], text(cell(list, i), R.id.phrase_roman));
        }
        tap(list, 1);
        assertPlayed(category.player, greetings.get(1));

        View row = cell(list, 1);
        row.findViewById(R.id.phrase_star).performClick();
        // Starring stores the whole raw entry as the favourites string. Unstarring the only
        // favourite leaves the string empty.
        assertEquals(greetings.get(1), AGHelper.getString(category, AGHelper.FAVOURITES_PREF_STRING, ""));
        // A freshly built row is read here because the star's selected state is set when the row
        // is bound.
        assertTrue(cell(list, 1).findViewById(R.id.phrase_star).isSelected());
        cell(list, 1).findViewById(R.id.phrase_star).performClick();
        assertEquals("", AGHelper.getString(category, AGHelper.FAVOURITES_PREF_STRING, ""));
        assertFalse(cell(list, 1).findViewById(R.id.phrase_star).isSelected());
    }

    @Test
    public void lockedCategoryAdUnlocksAndKeepsListCancelLeavesPurchasedLocksNothing() {
        AGHomeActivity home = openHome();
        AGCategoryActivity travel = openCategory(home, 4);
        // A locked category opens without an adapter, so no phrases appear until it is unlocked.
        assertNull(list(travel, R.id.category_list).getAdapter());
        draw(travel);
        // The neutral choice unlocks category 4 in the static array. It fills the list in the
        // already open screen, and the home grid's rebuilt cell shows the plain overlay.
        lockDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        frame();
        assertTrue(AGUtility.isCategoryAvailable[4]);
        assertFalse(travel.isFinishing());
        assertEquals(phrases(4), rows(list(travel, R.id.category_list)));
        assertEquals(R.drawable.blankcategory, overlay(cell(list(home, R.id.grid), 4), R.id.icon));

        AGCategoryActivity food = openCategory(home, 9);
        // The negative choice closes the category screen and leaves the category locked.
        lockDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(food.isFinishing());
        assertFalse(AGUtility.isCategoryAvailable[9]);

        // With the purchase flag stored, rebuilt grid cells show every category as open. Opening
        // category 9 and the all-categories cell then adds no dialog, which the shown-dialog count
        // confirms.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("isAppPurchased", true).commit();
        AdapterView<?> grid = list(home, R.id.grid);
        for (int i = 0; i < 33; i++) {
            assertEquals(R.drawable.blankcategory, overlay(cell(grid, i), R.id.icon));
        }
        int dialogs = ShadowDialog.getShownDialogs().size();
        openCategory(home, 9);
        home.findViewById(R.id.imgFirstContainer).performClick();
        next(home, AGCategoryActivity.class);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void lockedCategoryBuyTriesThePurchaseListsNothingAndTheLearnTabThenFindsNoPurchase() {
        // The controller is kept so the home screen can be paused and resumed later. This intent
        // carries no launch flags.
        ActivityController<AGHomeActivity> controller = Robolectric.buildActivity(AGHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AGHomeActivity.class).putExtra("EXIT", true)).setup();
        idle();
        AGCategoryActivity driving = openCategory(controller.get(), 27);
        AlertDialog dialog = lockDialog();
        // The positive choice closes the dialog and records that a purchase was tried. The
        // category screen stays open, still locked and without a list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(driving.isFinishing());
        assertTrue(AGHelper.getBoolean(driving, AGUtility.TRIED_TO_PURCHASE, false));
        assertFalse(AGUtility.isCategoryAvailable[27]);
        assertNull(list(driving, R.id.category_list).getAdapter());

        // Resuming home is when the recorded attempt is checked. With no purchase present, a toast
        // is shown and the attempt flag is cleared.
        controller.pause().resume();
        idle();
        assertEquals("Purchase not found\nPlease purchase", ShadowToast.getTextOfLatestToast());
        // The default here is true, so this only passes if the flag was written as false rather
        // than left unset.
        assertFalse(AGHelper.getBoolean(driving, AGUtility.TRIED_TO_PURCHASE, true));
        assertFalse(AGUtility.isCategoryAvailable[27]);
    }

    @Test
    public void allCategoriesListsEveryPhraseWithItsClipBehindTheSameLock() {
        AGHomeActivity home = openHome();
        // The first shortcut cell on the pager is the all-categories entry, and it uses the same
        // lock overlay as the grid.
        assertEquals(R.drawable.lockcategory, overlay(home.findViewById(R.id.selectCategoryPager), R.id.imgFirstContainer));
        home.findViewById(R.id.imgFirstContainer).performClick();
        AGCategoryActivity all = next(home, AGCategoryActivity.class);
        // -1 is the position that selects every category, matching the phrases(-1) convention.
        assertEquals(-1, all.getIntent().getIntExtra("CategoryPosition", 0));
        assertNull(list(all, R.id.category_list).getAdapter());
        draw(all);
        lockDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        frame();
        assertTrue(AGUtility.isAllCategoriesAvailable);
        List<String> phrases = phrases(-1);
        assertEquals(phrases, rows(list(all, R.id.category_list)));
        for (String phrase : phrases) {
            // The phrase is passed as the failure message, so a missing clip names the entry that
            // lacks one.
            assertNotEquals(phrase, 0, clip(phrase));
        }
        assertFalse(all.isFinishing());
        tap(list(all, R.id.category_list), phrases.size() - 1);
        assertPlayed(all.player, phrases.get(phrases.size() - 1));
    }

    @Test
    public void favouritesListStarredInOrderSurvivesReopeningPlaysRemovesAndSaysWhenEmpty() {
        AGHomeActivity home = openHome();
        home.findViewById(R.id.imgThirdContainer).performClick();
        AGFavouritesActivity empty = next(home, AGFavouritesActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.favourites_empty).getVisibility());
        assertEquals(empty.getString(R.string.learn_no_favourites), text(empty.getWindow().getDecorView(), R.id.favourites_empty));

        AGCategoryActivity greetings = openCategory(home, 2);
        AdapterView<?> list = list(greetings, R.id.category_list);
        // The stars are tapped in the order 3, 0 and then another category's row 2. The favourites
        // list keeps that tapping order, not list order.
        cell(list, 3).findViewById(R.id.phrase_star).performClick();
        cell(list, 0).findViewById(R.id.phrase_star).performClick();
        list = list(openCategory(home, 1), R.id.category_list);
        cell(list, 2).findViewById(R.id.phrase_star).performClick();
        List<String> starred = Arrays.asList(phrases(2).get(3), phrases(2).get(0), phrases(1).get(2));

        home.findViewById(R.id.imgThirdContainer).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The same intent is reused below to rebuild the screen. The second build sees only what
        // was saved in preferences.
        AGFavouritesActivity favourites = Robolectric.buildActivity(AGFavouritesActivity.class, intent).setup().get();
        AdapterView<?> favs = list(favourites, R.id.favourites_list);
        assertEquals(starred, rows(favs));
        assertEquals(View.GONE, favourites.findViewById(R.id.favourites_empty).getVisibility());
        assertEquals(parts(starred.get(1))[2], text(cell(favs, 1), R.id.phrase_telugu));
        tap(favs, 2);
        assertPlayed(favourites.player, starred.get(2));

        cell(favs, 0).findViewById(R.id.phrase_star).performClick();
        // Unstarring in the favourites list removes the row at once.
        assertEquals(starred.subList(1, 3), rows(favs));
        favourites.finish();
        favourites = Robolectric.buildActivity(AGFavouritesActivity.class, intent).setup().get();
        favs = list(favourites, R.id.favourites_list);
        assertEquals(starred.subList(1, 3), rows(favs));
        cell(favs, 0).findViewById(R.id.phrase_star).performClick();
        // After the first click removes row 0, the remaining favourite moves up to position 0, so
        // the same position is clicked twice.
        cell(favs, 0).findViewById(R.id.phrase_star).performClick();
        assertEquals(0, favs.getAdapter().getCount());
        // Emptying the list shows the empty message again and clears the stored string.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.favourites_empty).getVisibility());
        assertEquals("", AGHelper.getString(favourites, AGHelper.FAVOURITES_PREF_STRING, ""));
    }

    @Test
    public void alphabetShowsLettersAndTapPlaysTheLetter() {
        AGHomeActivity home = openHome();
        home.findViewById(R.id.imgSecondContainer).performClick();
        AGAlphabetActivity alphabet = next(home, AGAlphabetActivity.class);
        String[] letters = alphabet.getResources().getStringArray(R.array.alphabet);
        AdapterView<?> grid = list(alphabet, R.id.alphabet_grid);
        assertEquals(letters.length, grid.getAdapter().getCount());
        // Each alphabet cell is a single TextView showing the letter and its romanisation on two
        // lines.
        assertEquals("అ\na", ((TextView) cell(grid, 0)).getText().toString());
        tap(grid, 15);
        // Alphabet entries use the same format as phrases, so the clip name is field 1 of the
        // letter's entry.
        assertPlayed(alphabet.player, letters[15]);
    }

    @Test
    public void soundSwitchedOffInSettingsSilencesPhraseAndLetterTaps() {
        AGHomeActivity home = openHome();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AGSettingsActivity settings = next(home, AGSettingsActivity.class);
        // One click on the sound switch turns sound off. After that, taps in both screens leave
        // player null, so no MediaPlayer is created.
        settings.findViewById(R.id.as_swSound).performClick();
        AGCategoryActivity category = openCategory(home, 0);
        tap(list(category, R.id.category_list), 0);
        assertNull(category.player);
        home.findViewById(R.id.imgSecondContainer).performClick();
        AGAlphabetActivity alphabet = next(home, AGAlphabetActivity.class);
        tap(list(alphabet, R.id.alphabet_grid), 0);
        assertNull(alphabet.player);
    }

    @Test
    public void settingsLanguageChoiceSwitchesLocaleStoresItAndShowsTextsAndPhrasesInThatLanguage() {
        AGHomeActivity home = openHome();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AGSettingsActivity settings = next(home, AGSettingsActivity.class);
        settings.findViewById(R.id.as_btLanguage).performClick();
        AGLanguageSelection languages = next(settings, AGLanguageSelection.class);
        // Row 4 of the language list selects German, and the choice is stored in three places: the
        // default locale, the LANGUAGE_LOCALE preference and "AppLanguage" in the "ConfigData"
        // file.
        tap(list(languages, R.id.languageSelectionLV), 4);
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", AGHelper.getString(languages, AGUtility.LANGUAGE_LOCALE, null));
        assertEquals("de", languages.getSharedPreferences("ConfigData", 0).getString("AppLanguage", null));

        AGSelectCategoryActivity select = next(languages, AGSelectCategoryActivity.class);
        AGUtility.hasLanguageChanged = false;
        assertEquals("Begrüßungen", text(cell(list(select, R.id.grid), 2), R.id.grid_text));
        tap(list(select, R.id.grid), 2);
        AGCategoryActivity greetings = next(select, AGCategoryActivity.class);
        // The grid label is translated, but the extra still carries the title from
        // AGUtility.titles.
        assertEquals(AGUtility.titles[2], greetings.getIntent().getStringExtra("Category"));
        View hello = cell(list(greetings, R.id.category_list), 0);
        assertEquals("Hallo", text(hello, R.id.phrase_english));
        // Only the phrase text follows the language. The Telugu text and the clip, checked next,
        // stay those of the base entry.
        assertEquals("నమస్కారం", text(hello, R.id.phrase_telugu));
        tap(list(greetings, R.id.category_list), 0);
        assertPlayed(greetings.player, phrases(2).get(0));

        ViewPager pager = select.findViewById(R.id.selectCategoryPager);
        pager.setCurrentItem(1);
        idle();
        // Page 1 of the select pager holds three shortcuts that open the alphabet, flash-card
        // category and record-phrase screens, in cell order.
        View page = ((SmartFragmentStatePagerAdapter) pager.getAdapter()).getRegisteredFragment(1).getView();
        int[] cells = {R.id.imgFirstContainer, R.id.imgSecondContainer, R.id.imgThirdContainer};
        Class<?>[] screens = {AGAlphabetActivity.class, AGFlashCardsCategorySelectActivity.class, AGRecordPhraseActivity.class};
        for (int i = 0; i < 3; i++) {
            page.findViewById(cells[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
