/*
 * Checks, under Robolectric, the screens reached from the options menus. Each test drives a real
 * activity's own menu through fromMenu, which returns the intent the activity started. open then
 * asserts that this intent names the expected screen before building that screen from it. The
 * Firebase switch is turned off before each test and the shared user is cleared after it, so a
 * profile set in one test does not reach the next.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.dorsarex.learnteluguquickly.model.database.DbUserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, info, profile update and web page, reached from the menus. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Before
    public void setUp() {
        // This is a static switch shared by all activities, so it is reset before each test rather
        // than relying on the order the tests run in.
        AGBaseActivity.isFireBase = false;
    }

    @After
    public void tearDown() {
        // The user outlives any one activity, since the home screen in the profile test reads the
        // one set on a fresh AalterGyan; without clearing it, that profile would stay for later
        // tests.
        new AalterGyan().setUser(null);
    }

    @Test
    public void homeMenuSettingsStoresSoundForQuizAndOpensLanguageAndPassword() {
        AGSettingsActivity settings = open(AGSettingsActivity.class, fromMenu(openHome(), R.id.action_settings));
        Switch sound = settings.findViewById(R.id.as_swSound);
        // Sound starts on, and one click turns it off.
        assertTrue(sound.isChecked());
        sound.performClick();

        // A quiz built afterwards reads the choice as it is created, and a second settings screen
        // opened with no intent shows the switch off. Together these show the click was stored,
        // not only changed in the first screen's view.
        Intent quizIntent = new Intent(RuntimeEnvironment.getApplication(), AGQuizPlayActivity.class).putExtra("LEVEL_CHOSEN", 1);
        AGQuizPlayActivity quiz = Robolectric.buildActivity(AGQuizPlayActivity.class, quizIntent).create().get();
        assertFalse(ReflectionHelpers.<Boolean>getField(quiz, "isSoundOn"));
        assertFalse(((Switch) open(AGSettingsActivity.class, null).findViewById(R.id.as_swSound)).isChecked());

        // Each button's intent is read right after its own click, so the language and password
        // checks cannot pick up each other's screen.
        settings.findViewById(R.id.as_btLanguage).performClick();
        open(AGLanguageSelection.class, shadowOf(settings).getNextStartedActivity());
        settings.findViewById(R.id.as_btChangePwd).performClick();
        open(AGChangePwdActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void homeMenuInfoShowsNameVersionAndContact() {
        AGInfoActivity info = open(AGInfoActivity.class, fromMenu(openHome(), R.id.action_info));
        assertEquals("Learn Telugu Quickly", text(info, R.id.ai_tvAppName));
        // Only checks that the version text contains 1.0, so any version with that part passes.
        assertTrue(text(info, R.id.ai_tvVersion).contains("1.0"));
        assertTrue(text(info, R.id.ai_tvEmail).contains(AGUtility.EMAIL));
    }

    @Test
    public void recorderMenuOpensSettingsThroughMenuHandler() {
        Activity recorder = Robolectric.buildActivity(AGRecordPhraseActivity.class).setup().get();
        // The recorder screen's menu also carries the settings item, so this covers that screen's
        // menu handler.
        open(AGSettingsActivity.class, fromMenu(recorder, R.id.action_settings));
    }

    @Test
    public void hiddenProfileItemOpensFormForSignedInUser() {
        // The signed-in user is set directly, and its occupation and birth date must appear in the
        // form fields.
        DbUserProfile profile = new DbUserProfile("Ravi", "ravi.menu@example.com", true);
        profile.setOccupation("Teacher");
        profile.setBirthDate("05-Mar-1990");
        new AalterGyan().setUser(profile);

        // The mh_mnLanguage item is hidden in the home menu, which fromMenu asserts, yet selecting
        // it still opens the profile update form.
        AGUpdateProfileActivity form = open(AGUpdateProfileActivity.class, fromMenu(openHome(), R.id.mh_mnLanguage));
        assertEquals("Teacher", text(form, R.id.al_etOccupation));
        assertEquals("05-Mar-1990", text(form, R.id.al_etBirthday));
    }

    @Test
    public void webPageLoadsGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AGWebPageActivity.class).putExtra("url", "https://example.com/tutor");
        WebView page = open(AGWebPageActivity.class, intent).findViewById(R.id.aw_wvPage);
        assertEquals("https://example.com/tutor", shadowOf(page).getLastLoadedUrl());
    }

    private static AGHomeActivity openHome() {
        return Robolectric.buildActivity(AGHomeActivity.class).setup().get();
    }

    /** Builds the activity's own options menu and selects the item, as a tap in the menu does. */
    private static Intent fromMenu(Activity activity, int itemId) {
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        if (itemId == R.id.mh_mnLanguage) {
            assertFalse(menu.findItem(itemId).isVisible());
        }
        activity.onOptionsItemSelected(menu.findItem(itemId));
        // Takes the oldest started intent not yet read, so each call consumes one started
        // activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * With a null intent the component check is skipped and the screen is built without an intent,
     * as the second settings screen in the sound test is.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (intent != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Reads any TextView, EditText included, as a plain string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
