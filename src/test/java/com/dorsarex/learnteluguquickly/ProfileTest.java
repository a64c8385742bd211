/*
 * Covers two account screens: change password, reached from settings, and the first-time profile
 * form, reached from the registration screen. Each test starts from the shared SignInTest reset
 * and reuses its helpers for typing, clicking, reading shown messages and reading stored profiles.
 * The profile tests check the order of validation messages and that choosing India reveals the
 * state rows while another country hides them. They also check what is saved to the database and
 * to local preferences, and which screen opens next.
 */
package com.dorsarex.learnteluguquickly;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.dorsarex.learnteluguquickly.core.Constants;
import com.dorsarex.learnteluguquickly.model.database.DbUserProfile;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import static com.dorsarex.learnteluguquickly.SignInTest.assertOpened;
import static com.dorsarex.learnteluguquickly.SignInTest.checkMessages;
import static com.dorsarex.learnteluguquickly.SignInTest.click;
import static com.dorsarex.learnteluguquickly.SignInTest.clickForMessage;
import static com.dorsarex.learnteluguquickly.SignInTest.freshEmail;
import static com.dorsarex.learnteluguquickly.SignInTest.idle;
import static com.dorsarex.learnteluguquickly.SignInTest.open;
import static com.dorsarex.learnteluguquickly.SignInTest.registration;
import static com.dorsarex.learnteluguquickly.SignInTest.stored;
import static com.dorsarex.learnteluguquickly.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Change password (from settings) and the profile form that a signed-in user without a stored
 * profile is sent to from the registration screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void reset() throws Exception {
        // Reuses the sign-in reset so both test classes start from the same stored state.
        new SignInTest().reset();
    }

    @Test
    public void changePasswordFromSettingsChecksInOrderThenFirebaseOffSaysSo() {
        AGSettingsActivity settings = Robolectric.buildActivity(AGSettingsActivity.class).setup().get();
        settings.findViewById(R.id.as_btChangePwd).performClick();
        // The click must have started the change password screen; open checks this and builds it.
        AGChangePwdActivity a = open(settings, AGChangePwdActivity.class);
        // Each row gives values for the three fields, in the order of the id array, plus the name
        // of the message expected for them. The rows follow the order the checks fire in: current,
        // new and confirm must be filled, then the new password must be valid, then the two must
        // match. For example "abc12" fails validity even though both entries agree.
        checkMessages(a, R.id.al_btChangepwd, new int[]{R.id.al_etCurrentPassword, R.id.al_etNewPassword, R.id.al_etConfirmPassword},
                new String[][]{{"", "secret2", "secret2", "err_empty_current_passowrd"},
                        {"secret1", "", "secret2", "err_empty_new_passowrd"}, {"secret1", "secret2", "", "err_empty_confirm_passowrd"},
                        {"secret1", "abc12", "abc12", "err_password_invalid"}, {"secret1", "secret2", "secret3", "err_mismatch_passowrd"}});
        type(a, R.id.al_etConfirmPassword, "secret2");
        // Once the confirmation matches the new password every check passes, and the screen ends
        // on its fallback message announcing a return to the main screen.
        assertEquals("Oops. There was an issue.\nTaking you to the main screen", clickForMessage(a, R.id.al_btChangepwd));
    }

    /** A signed-in user with no profile in the database, the Firebase switch on, opens the app. */
    private static AGProfileActivity openProfile() {
        AGBaseActivity.isFireBase = true;
        // A fresh email avoids clashing with users from earlier tests, and creating the user signs
        // it in with no profile stored.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(freshEmail(), "secret1");
        // The login flag is committed at once so that the registration screen sees it when it is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("IS_LOGIN", Context.MODE_PRIVATE)
                .edit().putString("Login", "yes").commit();
        AGRegistrationActivity registration = registration();
        // Runs pending work so the profile screen has been started by the time open looks for it.
        idle();
        return open(registration, AGProfileActivity.class);
    }

    private static void select(AGProfileActivity a, int spinner, String[] list, String item) {
        ((Spinner) a.findViewById(spinner)).setSelection(Arrays.asList(list).indexOf(item));
        // Spinner selection callbacks arrive through the looper, so time is advanced to let the
        // form react, for example by showing or hiding the state rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void profileSavesDateOccupationCountriesAndStatesThenOpensLanguageSelection() {
        AGProfileActivity a = openProfile();
        click(a, R.id.al_etBirthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // With no date entered, the picker opens on the year 2000 with today's month and day.
        assertPicker(picker, 2000, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Months count from 0, so 2 is March and the field reads 05-Mar-1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(a, R.id.al_etOccupation, "Teacher");
        // Only the birth country is chosen, yet both state rows appear, and the current country
        // saved below is India too.
        select(a, R.id.ap_spBirthCountry, AalterGyan.listCountry, "India");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ap_rlStateBirth).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ap_rlStateCurrent).getVisibility());
        // With India chosen, save asks for the birth state first and then the current state.
        assertEquals(a.getString(R.string.err_birth_state), clickForMessage(a, R.id.al_btSave));
        select(a, R.id.ap_spStateBirth, AalterGyan.listState, "Andhra Pradesh");
        assertEquals(a.getString(R.string.err_current_state), clickForMessage(a, R.id.al_btSave));
        select(a, R.id.ap_spStateCurrent, AalterGyan.listState, "Telangana");

        click(a, R.id.al_btSave);
        DbUserProfile user = stored(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("05-Mar-1990 Teacher India Andhra Pradesh India Telangana", user.getBirthDate() + " " + user.getOccupation()
                + " " + user.getBirthCountry() + " " + user.getBirthState() + " " + user.getCurrentCountry() + " " + user.getCurrentState());
        // The same profile is also kept in local preferences, under keys such as BIRTH_DATE and
        // CURRENT_STATE.
        SharedPreferences local = a.getSharedPreferences(Constants.PREF_USER, Context.MODE_PRIVATE);
        assertEquals("05-Mar-1990", local.getString("BIRTH_DATE", null));
        assertEquals("Telangana", local.getString("CURRENT_STATE", null));
        assertOpened(a, LanguageSelectionActivity.class);

        // Signing in again loads the stored profile, which the home menu's profile screen shows.
        registration();
        // Registering again loads the saved profile, so the update form's picker opens on the
        // stored 1990, month 2, day 5 instead of the default.
        idle();
        AGUpdateProfileActivity update = Robolectric.buildActivity(AGUpdateProfileActivity.class).setup().get();
        click(update, R.id.al_etBirthday);
        assertPicker((DatePickerDialog) ShadowDialog.getLatestDialog(), 1990, 2, 5);
    }

    private static void assertPicker(DatePickerDialog picker, int year, int month, int day) {
        DatePicker shown = picker.getDatePicker();
        // Compares year, month and day as one string, so a failure shows all three.
        assertEquals(year + "-" + month + "-" + day, shown.getYear() + "-" + shown.getMonth() + "-" + shown.getDayOfMonth());
    }

    @Test
    public void profileSavesAStateWhoseRowALaterCountryHidAsUnselected() {
        AGProfileActivity a = openProfile();
        // Typing the date straight into the field satisfies validation without the picker.
        type(a, R.id.al_etBirthday, "05-Mar-1990");
        type(a, R.id.al_etOccupation, "Teacher");
        select(a, R.id.ap_spBirthCountry, AalterGyan.listCountry, "Nepal");
        select(a, R.id.ap_spCurrentCountry, AalterGyan.listCountry, "India");
        // Kerala is picked while India shows the current state row, and switching to Canada then
        // hides that row.
        select(a, R.id.ap_spStateCurrent, AalterGyan.listState, "Kerala");
        select(a, R.id.ap_spCurrentCountry, AalterGyan.listCountry, "Canada");
        assertEquals(View.GONE, a.findViewById(R.id.ap_rlStateCurrent).getVisibility());

        click(a, R.id.al_btSave);
        DbUserProfile user = stored(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Canada", user.getCurrentCountry());
        // The earlier pick in the hidden row is not kept, so the current state is saved empty.
        assertEquals("", user.getCurrentState());
    }

    @Test
    public void profileChecksInOrderThenSkipGoesHomeOnceLanguageChosen() {
        AGProfileActivity a = openProfile();
        // Each save reports only the first problem, in this order: birthday, occupation, birth
        // country.
        assertEquals(a.getString(R.string.err_birthday), clickForMessage(a, R.id.al_btSave));
        type(a, R.id.al_etBirthday, "05-Mar-1990");
        assertEquals(a.getString(R.string.err_occupation), clickForMessage(a, R.id.al_btSave));
        type(a, R.id.al_etOccupation, "Teacher 2");
        assertEquals(a.getString(R.string.err_birth_country), clickForMessage(a, R.id.al_btSave));
        select(a, R.id.ap_spBirthCountry, AalterGyan.listCountry, "Nepal");
        // Nepal hides the birth state row, so no state is required for it.
        assertEquals(View.GONE, a.findViewById(R.id.ap_rlStateBirth).getVisibility());
        // The occupation is checked for letters only after the country, so "Teacher 2" fails only
        // at this point.
        assertEquals(a.getString(R.string.err_alpha_occupation), clickForMessage(a, R.id.al_btSave));

        // With a language already chosen, skip goes straight home and closes the form.
        a.getSharedPreferences("prefSettings", Context.MODE_PRIVATE).edit().putString("prefLanguage", "te").commit();
        click(a, R.id.ap_tvSkip);
        assertOpened(a, AGHomeActivity.class);
        assertTrue(a.isFinishing());
    }
}
