/*
 * Fills the info layout with the app name, the installed versionName and AGUtility.EMAIL. The
 * version and the address are each formatted into their own string resource, info_version and
 * info_contact.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Info screen: the app's name, its version and the contact address.
 */
public class AGInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // If the package info cannot be found, the exception is dropped and the empty version is
        // formatted in its place.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        ((TextView) findViewById(R.id.ai_tvAppName)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.ai_tvVersion)).setText(getString(R.string.info_version, version));
        ((TextView) findViewById(R.id.ai_tvEmail)).setText(getString(R.string.info_contact, AGUtility.EMAIL));
    }
}
