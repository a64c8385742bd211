/*
 * Application subclass that sets up process-wide state once at startup and exposes it through
 * static fields and a singleton accessor. attachBaseContext installs MultiDex before onCreate
 * runs. onCreate then starts crash reporting, creates Preferences, loads the country, state and
 * language name arrays and the print font, and obtains Firebase database and auth handles. Other
 * classes read these statics directly, so they hold values only after onCreate has run.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.view.View;

import com.dorsarex.learnteluguquickly.core.Preferences;
import com.dorsarex.learnteluguquickly.model.database.DbUserProfile;
import com.dorsarex.learnteluguquickly.network.ConnectivityReceiver;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports are sent by email to the configured address, and the user sees a short toast with
 * the crash_toast_text string when a crash is caught.
 */
@ReportsCrashes(
        formKey = "", // This is required for backward compatibility but not used
        mailTo = "contact@mail.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text,
        resDialogTitle = R.string.crash_title,
        resNotifTitle = R.string.crash_title,
        resNotifText = R.string.crash_title)
public class AalterGyan extends Application {
    /**
     * AalterGyan Application class
     */
    public static String[] listCountry;
    public static String[] listState;
    public static String[] listLanguage;

    public static String[] listLanguageStateWise;

    public static Typeface fontSegoe;

    public static Preferences preferences;
    private static AalterGyan mInstance;
    /**
     * Static, so setUser on any instance replaces the single profile that every getUserProfile
     * call returns. It is null until setUser is first called.
     */
    private static DbUserProfile user;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private DatabaseReference mDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        // The following line triggers the initialization of ACRA
        ACRA.init(this);

        mInstance = this;

        preferences = new Preferences(getApplicationContext());

        listCountry = getResources().getStringArray(R.array.country_names);
        listState = getResources().getStringArray(R.array.state_names);
        listLanguage = getResources().getStringArray(R.array.language_names);

        fontSegoe = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_segoe_print));

        mDatabase = FirebaseDatabase.getInstance().getReference();

        mAuth = FirebaseAuth.getInstance();
        // Captured once at startup, so a later sign-in or sign-out does not change this field.
        currentUser = mAuth.getCurrentUser();
    }

    /**
     * Returns null if called before onCreate has stored the instance.
     */
    public static synchronized AalterGyan getInstance() {
        return mInstance;
    }

    public DbUserProfile getUserProfile() {
        return user;
    }

    public void setUser(DbUserProfile user) {
        AalterGyan.user = user;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Stores a single static listener, so each call replaces the previous one.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void fav_click(View v) {
    }

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
    }
}
