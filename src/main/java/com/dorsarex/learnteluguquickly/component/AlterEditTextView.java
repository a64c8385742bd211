package com.dorsarex.learnteluguquickly.component;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

// Drops focus when the back key is pressed while the keyboard is shown.
public class AlterEditTextView extends AppCompatEditText {

    public AlterEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees back before the keyboard consumes it. Super still runs, so the default
        // back handling also happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
