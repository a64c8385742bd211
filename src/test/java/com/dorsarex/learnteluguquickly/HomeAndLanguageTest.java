/*
 * Robolectric tests for the language grid, the home screen's bottom-bar tabs and the quiz tab's
 * class pager. Each test builds a screen with the launch flags and "EXIT" extra through open(),
 * which also drains the main looper. It then clicks views and checks texts, drawables, stored
 * preferences and the next started activity. The before and after hooks reset shared static state
 * and the JVM default locale, because a test can change either and the next test would inherit the
 * change. The static helpers at the bottom let a test find a quiz class page and read a TextView's
 * text.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsarex.learnteluguquickly.fragment.FlashCardFragment;
import com.dorsarex.learnteluguquickly.fragment.LearnFragment;
import com.dorsarex.learnteluguquickly.fragment.QuizFragment;
import com.dorsarex.learnteluguquickly.fragment.RecordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The language grid, the home screen and the quiz tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndLanguageTest {

    /**
     * Captured when each test instance is built, before any test body runs. A language choice can
     * change the process-wide default, so restoreLocale() sets this value back.
     */
    private final Locale startLocale = Locale.getDefault();

    @Before
    public void reset() {
        // Building a new activity does not reset static fields, so each test sets them to a known
        // value first.
        AGBaseActivity.isFireBase = false;
        AGHomeActivity.mClassArray = new ArrayList<>();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    /** Started as config.finishAll(screen) starts both screens (from sign-in and from the language grid). */
    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("EXIT", true);
        // setup() takes the activity through create, start, resume and visible. The idle() call
        // then runs work those steps posted to the main looper, so the screen is settled before
        // the test reads it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static View cell(Activity activity, int grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not currently
        // bound, so this helper only works for rows laid out during setup().
        return ((RecyclerView) activity.findViewById(grid)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        // Runs every task currently due on the paused main looper. Clicks that post work need this
        // before their effects can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void languageGridShowsAllAndPopularWithFlagsAndFreeChoiceOpensHome() {
        LanguageSelectionActivity activity = open(LanguageSelectionActivity.class);
        String[] names = activity.getResources().getStringArray(R.array.language_names);
        // The header text embeds the size of the language_names array. For example, 3 names would
        // give "All Languages (3)".
        assertEquals("All Languages (" + names.length + ")", text(activity, R.id.als_tvAllLanguage));
        assertEquals(names.length, ((RecyclerView) activity.findViewById(R.id.acls_rvLanguageAll)).getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(cell(activity, R.id.acls_rvLanguageAll, i), R.id.adl_tvLanguage));
            assertNotNull(((ImageView) cell(activity, R.id.acls_rvLanguageAll, i).findViewById(R.id.adl_ivLanguage)).getDrawable());
        }
        // The popular list is fixed at two entries, English then Hindi, and does not follow the
        // full list.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.acls_rvLanguagePopular)).getAdapter().getItemCount());
        assertEquals("English", text(cell(activity, R.id.acls_rvLanguagePopular, 0), R.id.adl_tvLanguage));
        View hindi = cell(activity, R.id.acls_rvLanguagePopular, 1);
        assertEquals("Hindi", text(hindi, R.id.adl_tvLanguage));

        // A free language is applied at once. Its name goes to the "prefSettings" file, its locale
        // code goes to the default preferences, home is started and the grid finishes itself.
        hindi.performClick();
        assertEquals("Hindi", activity.getSharedPreferences("prefSettings", 0).getString("prefLanguage", null));
        assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(activity).getString("languageLocale", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AGHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidLanguageShowsPurchasePopupWhoseBuyButtonsAnswerUnpaid() {
        LanguageSelectionActivity activity = open(LanguageSelectionActivity.class);
        // The same flow is repeated once for each of the three buy buttons. Spanish is looked up
        // and tapped again on each pass because the previous buy click dismissed the popup.
        for (int buy : new int[]{R.id.iv_lang_buy, R.id.iv_ad_buy, R.id.iv_combo_buy}) {
            View spanish = cell(activity, R.id.acls_rvLanguageAll, 2);
            assertEquals("Spanish", text(spanish, R.id.adl_tvLanguage));
            spanish.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // A paid language only shows the popup. No screen is started until a purchase
            // succeeds.
            assertNull(shadowOf(activity).getNextStartedActivity());

            popup.getContentView().findViewById(buy).performClick();
            assertFalse(popup.isShowing());
            // The billing result arrives on the looper, so the toast only exists after idle().
            idle();
            // The buy attempt fails in the test environment. The error toast, the unset purchase
            // flag and the absence of a started screen together show that nothing was unlocked.
            assertEquals("Error in Billing. Code: 3", ShadowToast.getTextOfLatestToast());
            assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isLanAppPurchased", false));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    private static Fragment shownTab(AGHomeActivity home) {
        // Each tab fragment is placed in the ah_flHome container, so the fragment found there is
        // the one showing.
        return home.getSupportFragmentManager().findFragmentById(R.id.ah_flHome);
    }

    @Test
    public void homeShowsLearnFirstBottomBarSwitchesTabsAndBackLeaves() {
        AGHomeActivity home = open(AGHomeActivity.class);
        assertTrue(shownTab(home) instanceof LearnFragment);
        // items and tabs are parallel arrays. Learn comes last, so the loop ends on the tab the
        // screen opened with.
        int[] items = {R.id.mh_mnFlashCard, R.id.mh_mnQuiz, R.id.mh_mnRecord, R.id.mh_mnLearn};
        Class<?>[] tabs = {FlashCardFragment.class, QuizFragment.class, RecordFragment.class, LearnFragment.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            idle();
            assertEquals(tabs[i], shownTab(home).getClass());
        }
        // Back on home finishes the activity rather than returning to an earlier tab.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    static AGHomeActivity openQuizTab() {
        AGHomeActivity home = open(AGHomeActivity.class);
        home.findViewById(R.id.mh_mnQuiz).performClick();
        idle();
        return home;
    }

    /** The view of a class page of the quiz tab. */
    static View classPage(AGHomeActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.quizClassPager);
        // The pager's adapter keeps the fragments it has created. The loops below move one page at
        // a time, so each page they read has already been created.
        return ((QuizFragment.MyPagerAdapter) pager.getAdapter()).getRegisteredFragment(position).getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void quizTabShowsEightClassesFirstOpenOthersLockedAndShaking() {
        AGHomeActivity home = openQuizTab();
        ViewPager pager = home.findViewById(R.id.quizClassPager);
        assertEquals(8, pager.getAdapter().getCount());
        View first = classPage(home, 0);
        assertEquals("#1", text(first, R.id.tvClassNumberLabel));
        // Only the open first class shows a star count, here 0 out of 54. The locked classes
        // checked below show an empty string there.
        assertEquals("0/54", text(first, R.id.lesson_star_text));
        assertNull(((ImageView) first.findViewById(R.id.imageViewLocked)).getDrawable());
        assertEquals(View.GONE, first.findViewById(R.id.btnQuizPrevLesson).getVisibility());

        for (int page = 1; page < 8; page++) {
            classPage(home, page - 1).findViewById(R.id.btnQuizNextLesson).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
            View view = classPage(home, page);
            assertEquals("#" + (page + 1), text(view, R.id.tvClassNumberLabel));
            assertEquals("", text(view, R.id.lesson_star_text));
            ImageView lock = view.findViewById(R.id.imageViewLocked);
            assertNotNull(lock.getDrawable());
            // Tapping a locked class only starts an animation on its lock icon. The null check
            // that follows shows no screen is opened.
            view.findViewById(R.id.rlBackground).performClick();
            assertNotNull(lock.getAnimation());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        assertEquals(View.GONE, classPage(home, 7).findViewById(R.id.btnQuizNextLesson).getVisibility());
        for (int page = 7; page > 0; page--) {
            classPage(home, page).findViewById(R.id.btnQuizPrevLesson).performClick();
            idle();
            assertEquals(page - 1, pager.getCurrentItem());
        }
        classPage(home, 0).findViewById(R.id.rlBackground).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(AGQuizMapActivity.class.getName(), map.getComponent().getClassName());
        // The extra is one-based, so page 0 sends class 1.
        assertEquals(1, map.getIntExtra("CLASS_CHOSEN", 0));
    }
}
