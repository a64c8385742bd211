/*
 * Robolectric tests cover registration, login, password reset and Google and Facebook sign-in,
 * each reached from the registration screen. Static helpers type into fields, tap with an idle
 * after each tap, read the message of the latest dialog, pop the next started intent and build
 * that screen from it. The @Before method resets static login and Firebase flags, the user held
 * through AalterGyan and ButterKnife's click switch, because they would otherwise carry from one
 * test into the next. Auth accounts made with FirebaseAuth persist between tests, so new emails
 * and ids use System.nanoTime to stay distinct.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.dorsarex.learnteluguquickly.model.database.DbUserProfile;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register, log in, reset the password and sign in with Google or Facebook, each
 * started from the registration screen, through the auth and database stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * answer checks that the started intent carries one of these actions.
     */
    private static final String GOOGLE = "com.google.android.gms.auth.GOOGLE_SIGN_IN", FACEBOOK = "com.facebook.LOGIN";

    /** Also resets ButterKnife's shared click switch, which a test ending right after a click leaves off. */
    @Before
    public void reset() throws Exception {
        // The field is not public and is static, so it is made accessible and set with a null
        // receiver.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        AGBaseActivity.isLogin = false;
        AGBaseActivity.isFireBase = false;
        // Clearing the user held through AalterGyan makes each test start with no signed-in user.
        new AalterGyan().setUser(null);
        Application app = RuntimeEnvironment.getApplication();
        // The package info is given one signature, so code that reads the app's signatures finds
        // one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
    }

    static String freshEmail() {
        return "u" + System.nanoTime() + "@example.com";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** ButterKnife ignores a click until the one before has posted its re-enable: idle after each. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Throws NullPointerException if the tap showed no dialog.
     */
    static String clickForMessage(Activity a, int id) {
        click(a, id);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Each case: the texts for the fields, then the name of the message the button must show. */
    static void checkMessages(Activity a, int button, int[] fields, String[][] cases) {
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                type(a, fields[i], c[i]);
            }
            int message = a.getResources().getIdentifier(c[fields.length], "string", a.getPackageName());
            assertEquals(a.getString(message), clickForMessage(a, button));
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Pops the next started intent; a NullPointerException here means nothing was started.
     */
    static Intent assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Building from the started intent passes along any extras it carries.
     */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, assertOpened(from, screen)).setup().get();
    }

    static DbUserProfile stored(String uid) {
        // A one-element array lets the anonymous listener hand back its result; it stays null if
        // nothing is delivered during the idle.
        final DbUserProfile[] found = new DbUserProfile[1];
        FirebaseDatabase.getInstance().getReference().child("users").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        found[0] = snapshot.getValue(DbUserProfile.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        idle();
        return found[0];
    }

    static AGRegistrationActivity registration() {
        return Robolectric.buildActivity(AGRegistrationActivity.class).setup().get();
    }

    /**
     * Taps the login link on registration and builds the login screen it started.
     */
    private static AGLoginActivity login(AGRegistrationActivity registration) {
        click(registration, R.id.ar_tvAlreadyAccount);
        return open(registration, AGLoginActivity.class);
    }

    /**
     * The registration screen uses these al_ ids for its fields too.
     */
    private static void fill(Activity a, String name, String email, String password) {
        type(a, R.id.al_etName, name);
        type(a, R.id.al_etEmail, email);
        type(a, R.id.al_etPassword, password);
    }

    @Test
    public void registerByEmailChecksFieldsThenCreatesAccountAndOpensLanguageSelection() {
        AGRegistrationActivity a = registration();
        checkMessages(a, R.id.ar_btnSignUp, new int[]{R.id.al_etName, R.id.al_etEmail, R.id.al_etPassword}, new String[][]{
                {"", "x@example.com", "secret1", "err_empty_name"}, {"Ravi", "", "secret1", "err_empty_email"},
                {"Ravi", "ravi@", "secret1", "err_invalid_email"}, {"Ravi", "x@example.com", "", "err_empty_passowrd"},
                {"Ravi", "x@example.com", "abc12", "err_password_invalid"}});

        // All field errors are checked first; a new address then lets sign-up create the account.
        String email = freshEmail();
        fill(a, "Ravi", email, "secret1");
        click(a, R.id.ar_btnSignUp);
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oops. Registration failed, but the show must go on!"));
        assertTrue(AGBaseActivity.isLogin);
        assertOpened(a, LanguageSelectionActivity.class);
        // Registration finishes itself once language selection starts.
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerWithTakenEmailShowsErrorThenLinksGoToLoginAndBack() {
        String email = freshEmail();
        // The account exists before the screen opens, so sign-up with the same email must fail and
        // leave the screen in place.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        AGRegistrationActivity a = registration();
        fill(a, "Ravi", email, "other12");
        click(a, R.id.ar_btnSignUp);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already in use"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        AGLoginActivity login = login(a);
        // The no-account link on login finishes it, returning to registration.
        click(login, R.id.al_tvNoAccount);
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInChecksFieldsAndWrongPasswordThenRightOneOpensLanguageSelection() {
        String email = freshEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        AGLoginActivity a = login(registration());
        // The wrong-password case runs last, so the email typed there stays for the successful
        // login below.
        checkMessages(a, R.id.al_btLogin, new int[]{R.id.al_etEmail, R.id.al_etPassword}, new String[][]{
                {"", "secret1", "err_empty_email"}, {"ravi@", "secret1", "err_invalid_email"},
                {email, "", "err_empty_passowrd"}, {email, "wrong12", "err_invalid_login"}});

        type(a, R.id.al_etPassword, "secret1");
        click(a, R.id.al_btLogin);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oops. Login failed, but the show must go on!"));
        assertTrue(AGBaseActivity.isLogin);
        assertOpened(a, LanguageSelectionActivity.class);
    }

    @Test
    public void forgotFromLoginChecksThenUnknownEmailFailsAndKnownGetsDialogWhoseOkCloses() {
        String email = freshEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        AGLoginActivity login = login(registration());
        click(login, R.id.al_btForgot);
        AGForgotPasswordActivity a = open(login, AGForgotPasswordActivity.class);
        // A fresh address has no account, so the reset must fail with its message.
        checkMessages(a, R.id.al_btForgot, new int[]{R.id.afp_etEmail}, new String[][]{
                {"", "err_empty_email"}, {"ravi@", "err_invalid_email"}, {freshEmail(), "txt_reset_email_failed"}});
        assertFalse(a.isFinishing());

        type(a, R.id.afp_etEmail, email);
        assertEquals(a.getString(R.string.txt_reset_email_success), clickForMessage(a, R.id.al_btForgot));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    /** Taps the provider's row, checks the started intent and answers it. */
    private static void answer(Activity a, int button, String action, int requestCode, int result, Intent data) {
        click(a, button);
        // The result request is also listed as a plain start; popping it keeps later
        // getNextStartedActivity checks from seeing it.
        shadowOf(a).getNextStartedActivity();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        // The result goes back under the started intent's request code, then idling runs what it
        // posts.
        shadowOf(a).receiveResult(started.intent, result, data);
        idle();
    }

    /**
     * The stored-profile test checks the id, email and display name against these extras.
     */
    private static Intent googleAccount(String id) {
        return new Intent().putExtra("id", id).putExtra("idToken", "token-" + id)
                .putExtra("email", id + "@gmail.example").putExtra("displayName", "Ravi " + id);
    }

    private static Intent facebookToken(String userId) {
        return new Intent().putExtra("token", "token-" + userId).putExtra("userId", userId);
    }

    @Test
    public void googleSignInFromBothScreensCancelStaysThenAccountOpensLanguageSelection() {
        AGRegistrationActivity registration = registration();
        // Both screens must behave alike; isLogin is cleared at the end of each pass so the next
        // one starts signed out.
        for (Activity a : new Activity[]{registration, login(registration)}) {
            answer(a, R.id.al_llGoogle, GOOGLE, 9001, Activity.RESULT_CANCELED, null);
            assertFalse(AGBaseActivity.isLogin);
            assertNull(shadowOf(a).getNextStartedActivity());

            answer(a, R.id.al_llGoogle, GOOGLE, 9001, Activity.RESULT_OK, googleAccount("g" + System.nanoTime()));
            assertTrue(AGBaseActivity.isLogin);
            assertOpened(a, LanguageSelectionActivity.class);
            AGBaseActivity.isLogin = false;
        }
    }

    @Test
    public void facebookSignInFromBothScreensCancelStaysThenTokenOpensLanguageSelection() {
        AGRegistrationActivity registration = registration();
        // Login comes first here, the reverse of the Google test.
        for (Activity a : new Activity[]{login(registration), registration}) {
            answer(a, R.id.al_llFacebook, FACEBOOK, 64206, Activity.RESULT_CANCELED, null);
            assertEquals("Facebook login cancelled", ShadowToast.getTextOfLatestToast());
            // registration's progress dialog is gone
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());

            answer(a, R.id.al_llFacebook, FACEBOOK, 64206, Activity.RESULT_OK, facebookToken("fb" + System.nanoTime()));
            assertTrue(AGBaseActivity.isLogin);
            assertOpened(a, LanguageSelectionActivity.class);
            AGBaseActivity.isLogin = false;
        }
    }

    @Test
    public void socialSignInWithFirebaseOnStoresNewUserAndOpensProfile() {
        // With Firebase on, a new social user is stored under the auth uid and the profile screen
        // opens instead of language selection.
        AGBaseActivity.isFireBase = true;
        AGRegistrationActivity a = registration();
        String id = "g" + System.nanoTime();
        answer(a, R.id.al_llGoogle, GOOGLE, 9001, Activity.RESULT_OK, googleAccount(id));
        DbUserProfile user = stored(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(id, user.getGoogleId());
        assertEquals(id + "@gmail.example", user.getEmail());
        assertEquals("Ravi " + id, user.getUserName());
        assertOpened(a, AGProfileActivity.class);

        new AalterGyan().setUser(null); // a fresh start of the app
        a = registration();
        id = "fb" + System.nanoTime();
        answer(a, R.id.al_llFacebook, FACEBOOK, 64206, Activity.RESULT_OK, facebookToken(id));
        assertEquals(id, stored(FirebaseAuth.getInstance().getCurrentUser().getUid()).getFacebookId());
        assertOpened(a, AGProfileActivity.class);
    }

    @Test
    public void signInScreensWithoutNetworkSaySo() {
        // A null active network makes the screens see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AGRegistrationActivity registration = registration();
        AGLoginActivity login = login(registration);
        String noInternet = login.getString(R.string.msg_no_internet);
        assertEquals(noInternet, clickForMessage(registration, R.id.al_llGoogle));
        assertEquals(noInternet, clickForMessage(registration, R.id.al_llFacebook));
        assertEquals(noInternet, clickForMessage(login, R.id.al_llGoogle));
        assertEquals(noInternet, clickForMessage(login, R.id.al_llFacebook));
        type(login, R.id.al_etEmail, "ravi@example.com");
        type(login, R.id.al_etPassword, "secret1");
        // Login reaches the network check only with valid fields, so real values are typed first.
        assertEquals(noInternet, clickForMessage(login, R.id.al_btLogin));
        assertNull(shadowOf(registration).getNextStartedActivity());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The reset screen opens without a network and only its send button reports the missing
        // connection.
        click(login, R.id.al_btForgot);
        AGForgotPasswordActivity forgot = open(login, AGForgotPasswordActivity.class);
        type(forgot, R.id.afp_etEmail, "ravi@example.com");
        assertEquals(noInternet, clickForMessage(forgot, R.id.al_btForgot));
    }
}
