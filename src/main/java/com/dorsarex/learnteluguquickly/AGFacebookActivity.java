/*
 * Gives the login and registration screens Google and Facebook sign-in. A subclass starts a
 * provider with openGmailLogin or openFacebookLogin, and both results come back through
 * onActivityResult. That method handles the Google request code itself and hands every other code
 * to the Facebook CallbackManager. A success builds a DbUser from the provider's id (and, for
 * Google, the email and name too) and passes it with the credential to handleFacebookAccessToken
 * or firebaseAuthWithGoogle. A cancel or failure dismisses the dialog and shows a toast. onCreate
 * must run before either login, since it creates the Google client and registers the Facebook
 * callback.
 */
package com.dorsarex.learnteluguquickly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dorsarex.learnteluguquickly.model.database.DbUser;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

/**
 * Base of the login and registration screens: Google and Facebook sign-in. Each provider's result
 * becomes a DbUser and goes on to the Firebase sign-in in AGBaseActivity.
 */
public class AGFacebookActivity extends AGBaseActivity {
    /**
     * Request code that marks the Google result in onActivityResult; results with any other code
     * are sent to callbackManager.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleSignInClient = GoogleSignIn.getClient(this);
        callbackManager = new CallbackManager();
        // The callback is registered on the shared LoginManager instance, and it is only called
        // because onActivityResult forwards non-Google results to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken token) {
                DbUser dbUser = new DbUser();
                dbUser.setTempFacebookId(token.getUserId());
                handleFacebookAccessToken(token, dbUser);
            }

            @Override
            public void onCancel() {
                dismissDialog();
                Toast.makeText(AGFacebookActivity.this, "Facebook login cancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception error) {
                dismissDialog();
                Toast.makeText(AGFacebookActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The account comes back later in onActivityResult under RC_GOOGLE_SIGN_IN, not from this
     * call.
     */
    protected void openGmailLogin() {
        startActivityForResult(googleSignInClient.getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    protected void logOutFromGoogle() {
        googleSignInClient.signOut();
    }

    /**
     * Takes a View so a layout can bind it as a click handler; the view is not used. It requests
     * the email and public_profile read permissions.
     */
    public void openFacebookLogin(View view) {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    protected void logoutFromFacebook() {
        LoginManager.getInstance().logOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // A failed or cancelled Google sign-in ends the flow here: the dialog is dismissed and
            // the exception's message is toasted.
            if (task.isSuccessful()) {
                GoogleSignInAccount account = task.getResult();
                DbUser dbUser = new DbUser();
                dbUser.setTempGooggleId(account.getId());
                dbUser.setTempEmail(account.getEmail());
                dbUser.setTempName(account.getDisplayName());
                firebaseAuthWithGoogle(account, dbUser);
            } else {
                dismissDialog();
                Toast.makeText(this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Facebook login results land here and reach the callback registered in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
