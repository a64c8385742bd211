/*
 * Robolectric tests check the splash screen's hand-off to registration after
 * AGUtility.SPLASH_DURATION, with static data filled in by then, and sign-up with no active
 * network. printTexts walks the landed screen's view tree and prints its visible texts to standard
 * output.
 */
package com.dorsarex.learnteluguquickly;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts at the splash and lands on the registration screen. Run alone
 * (mvn -q test -Dtest=StartTest) it prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLandsOnRegistrationWithApplicationStaticsFilled() {
        ActivityController<AGSplashActivity> splash = Robolectric.buildActivity(AGSplashActivity.class).setup();
        // Advancing the clock by the splash duration runs the delayed step that starts
        // registration and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AGUtility.SPLASH_DURATION));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(AGRegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The country list and font are static fields filled by the time the splash ends.
        assertTrue(Arrays.asList(AalterGyan.listCountry).contains("India"));
        assertNotNull(AalterGyan.fontSegoe);

        // Registration is built from the splash's intent, as it would be on a device.
        AGRegistrationActivity registration = Robolectric.buildActivity(AGRegistrationActivity.class, next).setup().get();
        System.out.println("Screen: " + registration.getClass().getSimpleName());
        printTexts(registration.getWindow().getDecorView());
        assertEquals("Already have an account? Login here",
                ((TextView) registration.findViewById(R.id.ar_tvAlreadyAccount)).getText().toString());
    }

    @Test
    public void signUpWithoutNetworkSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the sign-up tap show the no-internet dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        AGRegistrationActivity registration = Robolectric.buildActivity(AGRegistrationActivity.class).setup().get();
        ((TextView) registration.findViewById(R.id.al_etName)).setText("Ravi");
        ((TextView) registration.findViewById(R.id.al_etEmail)).setText("ravi@example.com");
        ((TextView) registration.findViewById(R.id.al_etPassword)).setText("secret1");
        registration.findViewById(R.id.ar_btnSignUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(registration.getString(R.string.msg_no_internet), message.getText().toString());
    }

    /**
     * Depth first, prints each shown TextView, including subclasses such as buttons and edit
     * fields, whose text is not empty.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
