/*
 * Stores two boolean flags, verify and skip, in the prefSettings file. Both read as false until
 * they are stored.
 */
package com.dorsarex.learnteluguquickly.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    /**
     * This is the same name as Constants.PREF_SETTINGS, so both refer to one file.
     */
    public final String SHARED_PREF_NAME = "prefSettings";
    Context mContext;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    public Preferences(Context context) {
        this.mContext = context;
        sharedPref = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public void storeIsVerify(boolean isVerify) {
        editor = sharedPref.edit();
        editor.putBoolean(Constants.IS_VERIFY, isVerify);
        // commit writes to disk synchronously before it returns.
        editor.commit();
    }

    public boolean getIsVerify() {
        return sharedPref.getBoolean(Constants.IS_VERIFY, false);
    }

    public void storeIsSkip(boolean isSkip) {
        editor = sharedPref.edit();
        editor.putBoolean(Constants.IS_SKIP, isSkip);
        editor.commit();
    }

    public boolean getIsSkip() {
        return sharedPref.getBoolean(Constants.IS_SKIP, false);
    }
}
