/*
 * Binds the settings layout. The sound switch reflects and writes the IS_SOUND_ON preference,
 * which defaults to on. Two buttons open the language selection screen and the password change
 * screen. Each toggle is written at once, so AGCategoryEntries.play sees the new value on its next
 * call.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Settings screen: the sound switch read by the quiz screens, and the ways to change the language
 * and the password.
 */
public class AGSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Switch as_swSound = (Switch) findViewById(R.id.as_swSound);
        Button as_btLanguage = (Button) findViewById(R.id.as_btLanguage);
        Button as_btChangePwd = (Button) findViewById(R.id.as_btChangePwd);

        // The default true matches the default AGCategoryEntries.play uses, so on a fresh install
        // the switch shows on and clips do play.
        as_swSound.setChecked(AGHelper.getBoolean(this, AGUtility.IS_SOUND_ON, true));
        as_swSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every change; there is no separate save step and nothing to undo on
                // leaving.
                AGHelper.setBoolean(AGSettingsActivity.this, AGUtility.IS_SOUND_ON, isChecked);
            }
        });

        as_btLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AGSettingsActivity.this, AGLanguageSelection.class));
            }
        });

        as_btChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AGSettingsActivity.this, AGChangePwdActivity.class));
            }
        });
    }
}
