/*
 * Robolectric tests for picking flash-card categories and walking the decks. Selection is checked
 * twice through the same checkSelection: once from the home screen's flash-card tab and once from
 * the second page of AGSelectCategoryActivity. The deck tests compare each side against the raw
 * phrases from LearnTest, in category order. The ad test swaps InterstitialAd.show for a counter
 * and checks that unpaid moves show one ad per FLASHCARD_AD_COUNTER and that purchased moves show
 * none. reset clears static state before every test.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static com.dorsarex.learnteluguquickly.LearnTest.assertPlayed;
import static com.dorsarex.learnteluguquickly.LearnTest.cell;
import static com.dorsarex.learnteluguquickly.LearnTest.idle;
import static com.dorsarex.learnteluguquickly.LearnTest.next;
import static com.dorsarex.learnteluguquickly.LearnTest.overlay;
import static com.dorsarex.learnteluguquickly.LearnTest.parts;
import static com.dorsarex.learnteluguquickly.LearnTest.phrases;
import static com.dorsarex.learnteluguquickly.LearnTest.tap;
import static com.dorsarex.learnteluguquickly.LearnTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Flash-card category selection (tab and activity) and the cards in both directions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashCardsTest.ShownAds.class)
public class FlashCardsTest {

    /** Counts the interstitials shown (the stand-in itself only posts onAdClosed). */
    @Implements(InterstitialAd.class)
    public static class ShownAds {
        /**
         * Static so that every InterstitialAd adds to one count; reset sets it back to zero before
         * each test.
         */
        static int shown;

        /**
         * Replaces show, so nothing is displayed and each call only adds one to shown.
         */
        @Implementation
        protected void show() {
            shown++;
        }
    }

    @Before
    public void reset() {
        // These statics would otherwise carry over from one test to the next in the same run.
        AGBaseActivity.isFireBase = false;
        AGHomeActivity.mClassArray = new ArrayList<>();
        AGUtility.hasLanguageChanged = false;
        ShownAds.shown = 0;
        // Gives every data source the same media info (duration 100, no preparation delay), so a
        // player can be created for any clip the tests tap.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Home → Flash cards tab: the selection views live in the home activity. */
    private static Activity flashTab() {
        AGHomeActivity home = LearnTest.openHome();
        // Clicking the menu entry brings in the tab, and idle runs the posted work so the grid is
        // filled before it is read.
        home.findViewById(R.id.mh_mnFlashCard).performClick();
        idle();
        return home;
    }

    /** AGSelectCategoryActivity's second page → flash cards. */
    private static Activity flashActivity() {
        AGSelectCategoryActivity select = Robolectric.buildActivity(AGSelectCategoryActivity.class).setup().get();
        idle();
        ViewPager pager = select.findViewById(R.id.selectCategoryPager);
        ((SmartFragmentStatePagerAdapter) pager.getAdapter()).getRegisteredFragment(1).getView()
                .findViewById(R.id.imgSecondContainer).performClick();
        return next(select, AGFlashCardsCategorySelectActivity.class);
    }

    private static AdapterView<?> grid(Activity screen) {
        return (AdapterView<?>) screen.findViewById(R.id.flash_card_selectcategories_grid);
    }

    private static List<Integer> ticked(Activity screen) {
        List<Integer> ticked = new ArrayList<>();
        // 33 is the number of category arrays in AGCategoryEntries. A cell counts as ticked when
        // its icon's overlay drawable is the tick.
        for (int i = 0; i < 33; i++) {
            if (overlay(cell(grid(screen), i), R.id.flash_card_grid_icon) == R.drawable.categoryselecttick) {
                ticked.add(i);
            }
        }
        return ticked;
    }

    private static void checkSelection(Activity screen) {
        // Every category must be listed, and cell 4 must read Travel, the fifth title.
        assertEquals(33, grid(screen).getAdapter().getCount());
        assertEquals("Travel", text(cell(grid(screen), 4), R.id.flash_card_grid_text));
        for (int button : new int[] {R.id.flash_Next_BaseToTranslated, R.id.flash_Next_TranslatedToBase}) {
            // The toast is reset for each button, so the check sees this click's toast rather than
            // the one before it.
            ShadowToast.reset();
            screen.findViewById(button).performClick();
            assertEquals("Select at least one category", ShadowToast.getTextOfLatestToast());
            // With nothing ticked, neither direction button may start an activity.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // Taps toggle: 4 and 7 are ticked, then a second tap on 4 unticks it, leaving only 7.
        tap(grid(screen), 4);
        tap(grid(screen), 7);
        assertEquals(List.of(4, 7), ticked(screen));
        tap(grid(screen), 4);
        assertEquals(List.of(7), ticked(screen));
        screen.findViewById(R.id.tv_flash_select_all).performClick();
        assertEquals(33, ticked(screen).size());
        screen.findViewById(R.id.tv_flash_select_none).performClick();
        assertEquals(List.of(), ticked(screen));
    }

    @Test
    public void flashTabTogglesTicksSelectsAllAndNoneAndNothingChosenSaysSo() {
        checkSelection(flashTab());
    }

    @Test
    public void flashSelectActivityFromSelectCategoryTogglesSelectsAllAndNoneAndNothingChosenSaysSo() {
        checkSelection(flashActivity());
    }

    private static AGFlashCardsActivity start(Activity screen, int button, int... categories) {
        for (int category : categories) {
            tap(grid(screen), category);
        }
        screen.findViewById(button).performClick();
        // Categories are tapped in the given order, but the deck follows category index; the
        // Telugu-first test depends on that.
        return next(screen, AGFlashCardsActivity.class);
    }

    private static String card(AGFlashCardsActivity cards) {
        return text(cards.getWindow().getDecorView(), R.id.flash_card_text);
    }

    private static String side(String entry, boolean english) {
        String[] parts = parts(entry);
        // Mirrors showCard: either the English phrase, or the Telugu text and the Roman spelling
        // on two lines.
        return english ? parts[0] : parts[2] + "\n" + parts[3];
    }

    private static void assertCard(AGFlashCardsActivity cards, int i, List<String> expected, boolean english) {
        // The position text is one-based over the whole deck, for example "1/n" on the first card.
        assertEquals((i + 1) + "/" + expected.size(), text(cards.getWindow().getDecorView(), R.id.flash_card_position));
        assertEquals(side(expected.get(i), english), card(cards));
    }

    /** Walks every card: front, tap to the back (playing it), next; then back through with previous. */
    private static void walk(AGFlashCardsActivity cards, List<String> expected, boolean englishFront) {
        for (int i = 0; i < expected.size(); i++) {
            assertCard(cards, i, expected, englishFront);
            cards.findViewById(R.id.flash_card_text).performClick();
            assertCard(cards, i, expected, !englishFront);
            assertPlayed(cards.player, expected.get(i));
            // On the last card, next does nothing, so after the loop the last card still shows its
            // turned side.
            cards.findViewById(R.id.flash_card_next).performClick();
        }
        assertCard(cards, expected.size() - 1, expected, !englishFront);
        // Going back starts at the second-last card, and each move resets to the front side.
        for (int i = expected.size() - 2; i >= 0; i--) {
            cards.findViewById(R.id.flash_card_prev).performClick();
            assertCard(cards, i, expected, englishFront);
        }
    }

    @Test
    public void englishToTeluguCardsFromTheChosenCategoriesTurnPlayAndMove() {
        // Categories 1 and 5, so the deck is phrases(1) followed by phrases(5), with English
        // first.
        AGFlashCardsActivity cards = start(flashTab(), R.id.flash_Next_BaseToTranslated, 1, 5);
        List<String> expected = phrases(1);
        expected.addAll(phrases(5));
        walk(cards, expected, true);
    }

    @Test
    public void teluguToEnglishCardsFromTheChosenCategoriesTurnPlayAndMove() {
        // Tapped as 12 then 2, yet the deck lists category 2 first. englishFront is false because
        // translatedToBase puts the Telugu on the front.
        AGFlashCardsActivity cards = start(flashActivity(), R.id.flash_Next_TranslatedToBase, 12, 2);
        List<String> expected = phrases(2);
        expected.addAll(phrases(12));
        walk(cards, expected, false);
    }

    @Test
    public void interstitialEveryFlashcardAdCounterCardsWhenUnpaidAndCardsGoOnNoneWhenPaid() {
        Activity tab = flashTab();
        tab.findViewById(R.id.tv_flash_select_all).performClick();
        AGFlashCardsActivity cards = start(tab, R.id.flash_Next_BaseToTranslated);
        // Each click is one move. After move m the count must be m / counter by integer division:
        // 0 until the counter-th move, then 1, then 2 at twice the counter.
        for (int move = 1; move <= 2 * AGUtility.FLASHCARD_AD_COUNTER; move++) {
            cards.findViewById(R.id.flash_card_next).performClick();
            // idle lets the ad load, so onAdLoaded calls show before the count is read.
            idle();
            assertEquals(move / AGUtility.FLASHCARD_AD_COUNTER, ShownAds.shown);
        }
        cards.findViewById(R.id.flash_card_next).performClick();
        // The deck holds every category, so phrases(-1) matches it. After 2×counter moves one more
        // click lands on index 2×counter+1, front side up.
        assertCard(cards, 2 * AGUtility.FLASHCARD_AD_COUNTER + 1, phrases(-1), true);

        // The purchase flag is read in onCreate, so a new activity is built with the same intent
        // after it is set; the existing one would keep showing ads.
        PreferenceManager.getDefaultSharedPreferences(tab).edit().putBoolean("isAppPurchased", true).commit();
        Intent intent = cards.getIntent();
        AGFlashCardsActivity paid = Robolectric.buildActivity(AGFlashCardsActivity.class, intent).setup().get();
        for (int move = 1; move <= AGUtility.FLASHCARD_AD_COUNTER; move++) {
            paid.findViewById(R.id.flash_card_next).performClick();
        }
        idle();
        // The count stays at the 2 from the unpaid run, so a full counter's worth of paid moves
        // shows no ad.
        assertEquals(2, ShownAds.shown);
    }
}
