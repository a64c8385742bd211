// Stand-in for the Facebook SDK's callback manager: turns the login screen's result (see
// login/LoginManager) into the registered callback's onSuccess, onCancel or onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

public class CallbackManager {
    public FacebookCallback<AccessToken> callback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data != null && data.getStringExtra(LoginManager.EXTRA_TOKEN) != null) {
            callback.onSuccess(new AccessToken(data.getStringExtra(LoginManager.EXTRA_TOKEN),
                    data.getStringExtra(LoginManager.EXTRA_USER_ID)));
        } else {
            String error = data == null ? null : data.getStringExtra(LoginManager.EXTRA_ERROR);
            callback.onError(new Exception(error == null ? "Login failed" : error));
        }
        return true;
    }
}
