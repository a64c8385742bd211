/*
 * Login screen offering Google, Facebook and email sign-in, relying on sign-in, timer,
 * connection-check and error helpers inherited through AGFacebookActivity. ButterKnife binds the
 * views in onCreate and routes their clicks to onClickedEvent, which checks the network before
 * starting any sign-in and, for email, validates the fields first. The Done key on either text
 * field clears its focus and hides the keyboard.
 */
package com.dorsarex.learnteluguquickly;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.learnteluguquickly.component.AlterEditTextView;
import com.dorsarex.learnteluguquickly.component.TypefaceTextView;
import com.dorsarex.learnteluguquickly.model.database.DbUser;

public class AGLoginActivity extends AGFacebookActivity {

    @BindView(R.id.al_llGoogle)
    LinearLayout al_llGoogle;
    @BindView(R.id.al_llFacebook)
    LinearLayout al_llFacebook;
    @BindView(R.id.al_tvNoAccount)
    TypefaceTextView al_tvNoAccount;
    @BindView(R.id.al_etEmail)
    AlterEditTextView al_etEmail;
    @BindView(R.id.al_etPassword)
    AlterEditTextView al_etPassword;
    @BindView(R.id.al_btLogin)
    Button al_btLogin;
    @BindView(R.id.al_btForgot)
    Button al_btForgot;

    /**
     * Filled by isValidate with the text it last checked.
     */
    String email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView so the bound views exist; the fields are null before this.
        ButterKnife.bind(this);
        config.showHashKey();
        al_btLogin.setTypeface(AalterGyan.fontSegoe);
        al_btForgot.setTypeface(AalterGyan.fontSegoe);
        String strNoAccount = getString(R.string.txt_dont_account, getString(R.string.txt_register_here));
        SpannableStringBuilder notificationText = new SpannableStringBuilder(strNoAccount);
        // Characters 23 to 35 of the formatted text are underlined and italic, because end index
        // 36 is exclusive. The range is fixed, so a string shorter than 36 characters makes
        // setSpan throw, and the range must match where the register text falls in each
        // translation.
        notificationText.setSpan(new UnderlineSpan(), 23, 36, 0);
        notificationText.setSpan(new StyleSpan(Typeface.ITALIC), 23, 36, 0);
        al_tvNoAccount.setText(notificationText);
        al_etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes Done; any other action returns false, so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    al_etEmail.clearFocus();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        al_etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    al_etPassword.clearFocus();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

    }

    @OnClick({R.id.al_llGoogle, R.id.al_llFacebook, R.id.al_tvNoAccount, R.id.al_btForgot, R.id.al_btLogin})
    public void onClickedEvent(View v) {
        // Views are matched by identity against the bound fields.
        if (v == al_llGoogle) {
            if(checkConnection()) {
                startTimer();
                // The Google button is disabled and any earlier Google session is signed out
                // before the login opens.
                config.disableButton(al_llGoogle);
                logOutFromGoogle();
                openGmailLogin();
            }else{
                showErrorMessage(getString(R.string.msg_no_internet));
            }
        } else if (v == al_llFacebook) {
            if(checkConnection()){
                startTimer();
                // Facebook follows the same order: sign out, then open the login with the button
                // passed along.
                logoutFromFacebook();
            openFacebookLogin(al_llFacebook);
            }
            else{
                showErrorMessage(getString(R.string.msg_no_internet));
            }
        } else if (v == al_btLogin) {
            // Validation runs before the connection check, so bad input shows its message even
            // when offline.
            if (isValidate()) {
                if(checkConnection()){
                    startTimer();
                    // These locals hide the email and password fields; the authentication id is
                    // empty for an email sign-in.
                    String authentication_id = "", email = al_etEmail.getText().toString(), password = al_etPassword.getText().toString();
                    signEmail(new DbUser(authentication_id, email, password));
                }
                else{
                    showErrorMessage(getString(R.string.msg_no_internet));
                }

            }
        }else if(v==al_btForgot){
            startActivity(new Intent(AGLoginActivity.this,AGForgotPasswordActivity.class));
        }else if(v==al_tvNoAccount){
            // finish() just closes this screen, returning to whatever lies beneath it in the back
            // stack.
            finish();
        }
    }

    /**
     * Checks in order: email present, email matching Patterns.EMAIL_ADDRESS, password present.
     * Only the first failure is shown, so an empty email with an empty password reports just the
     * email. The password is checked only for presence.
     */
    private boolean isValidate() {
        boolean isValid = false;
        String errorMessage = "";
        email = al_etEmail.getText().toString();
        password = al_etPassword.getText().toString();
        if (!config.isValidString(email)) {
            errorMessage = getResources().getString(R.string.err_empty_email);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorMessage = getResources().getString(R.string.err_invalid_email);
        } else if (!config.isValidString(password)) {
            errorMessage = getResources().getString(R.string.err_empty_passowrd);
        } else {
            isValid = true;
        }
        if (!isValid) {
            showErrorMessage(errorMessage);
        }
        return isValid;
    }
}
