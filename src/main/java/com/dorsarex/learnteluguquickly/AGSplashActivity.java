package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: shows the app icon and name for AGUtility.SPLASH_DURATION, then opens the
 * registration screen, which forwards a signed-in user by itself.
 */
public class AGSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(AGSplashActivity.this, AGRegistrationActivity.class));
                finish();
            }
        }, AGUtility.SPLASH_DURATION);
    }
}
