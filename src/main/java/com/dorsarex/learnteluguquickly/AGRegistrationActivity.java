/*
 * Sign-up screen offering email registration plus Google and Facebook login, built on
 * AGFacebookActivity and the helpers it exposes (config, preferences, currentUser). onCreate picks
 * the footer link text and may forward an already logged-in user onward. It also attaches an emoji
 * filter to the name field and Done-key handling to all three fields. onClickedEvent routes each
 * tap; on the email path, isValidate first copies the three field texts into email, password and
 * name, and only then does createUserEmail receive them.
 */
package com.dorsarex.learnteluguquickly;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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

public class AGRegistrationActivity extends AGFacebookActivity {

    /**
     * Filled by isValidate from the text fields; the values are stale until it runs.
     */
    String email, password, name;

    @BindView(R.id.al_etEmail)
    AlterEditTextView al_etEmail;

    @BindView(R.id.al_etPassword)
    AlterEditTextView al_etPassword;

    @BindView(R.id.ar_btnSignUp)
    Button btnSignUp;

    @BindView(R.id.ar_tvAlreadyAccount)
    TypefaceTextView ar_tvAlreadyAccount;

    @BindView(R.id.al_llFacebook)
    LinearLayout al_llFacebook;

    @BindView(R.id.al_llGoogle)
    LinearLayout al_llGoogle;

    @BindView(R.id.al_etName)
    AlterEditTextView al_etName;

    /**
     * The footer text and the link part at its end, both chosen in onCreate.
     */
    String footerText, footerLink;
    SpannableStringBuilder spannableStringBuilder;


    /**
     * Keeps letters, digits and spaces. The first surrogate, symbol, digit, other punctuation or
     * connector punctuation character cuts off everything from that point on, while other
     * disallowed characters are only dropped. Returning null accepts the input unchanged;
     * otherwise the filtered text replaces it. Example: "ab1c" yields "ab" because the digit stops
     * the loop, while "a-b" yields "ab" because a dash is not a stopping type and is only skipped.
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            int keepOriginal = 1;
            StringBuilder sb = new StringBuilder(end - start);
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                // This check runs before isCharAllowed, so decimal digits end the scan even though
                // isCharAllowed would accept them. Emoji, encoded as surrogate pairs, are also
                // caught here.
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                        || type == Character.DECIMAL_DIGIT_NUMBER
                        || type == Character.OTHER_PUNCTUATION
                        || type == Character.CONNECTOR_PUNCTUATION) {
                    keepOriginal = 0;
                    break;
                } else {
                    char character = source.charAt(index);

                    if (isCharAllowed(character)) {
                        sb.append(character);
                    } else {
                        keepOriginal = 0;
                    }
                }
            }
            if (keepOriginal == 1) {
                return null;
            } else {
                // Spans from the original text are copied onto the result so that styled input
                // keeps its styling.
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(sb);
                    TextUtils.copySpansFrom(
                            (Spanned) source, start, sb.length(),
                            null, sp, 0
                    );
                    return sp;
                } else {
                    return sb;
                }
            }
        }
    };
    /**
     * Allows letters, digits and Unicode space characters.
     */
    private final static boolean isCharAllowed(char character) {
        return Character.isLetterOrDigit(character)
                || Character.isSpaceChar(character);
    }


    // Characters rejected by the input filter below
    private String blockCharacterSet = "~`!#$%^&*()=+{}[]\\|;:'\"<>,./?\u2022\u221a\u03c0\u00f7\u00d7\u00b6\u2206\u00a3\u20ac\ua750\u00a2\u00b0\u00a9\u00ae\u2122\u2105";

    // Input filter that blocks input matching blockCharacterSet
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The whole inserted text must appear as a contiguous substring of blockCharacterSet
            // to be rejected. A typed "#" or a pasted "()" returns "" and is dropped, but "a#" is
            // kept because it is not a substring; null accepts the input as is.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };


    int currentVersion = 0;
    int oldVersion;
    int olderVersionCheck;
    String u_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);


        // The user's stored email, where an empty string means none is recorded; it decides both
        // the footer link and what tapping that link does.
        u_email = preferencesUser.getUserOfEmail();

        // After an app update with a known email, the footer offers to skip; otherwise, including
        // on every start without an update, it links to the login screen.
        if (config.isAppUpdated()) {
            if (u_email.equals("")) {
                footerLink = getString(R.string.txt_login_here);
                footerText = getString(R.string.txt_already_account, footerLink);

            } else {
                footerLink = getString(R.string.txt_skip);
                footerText = getString(R.string.txt_not_interested, footerLink);

            }
        } else {
            footerLink = getString(R.string.txt_login_here);
            footerText = getString(R.string.txt_already_account, footerLink);
        }

        spannableStringBuilder = new SpannableStringBuilder(footerText);

        // The link text is taken to sit at the end of footerText, so its start is the length
        // difference. Span ends are exclusive, so the end is the link's end. Example: a
        // 30-character string with a 10-character link gives start 20 and end 30, styling
        // characters 20 to 29.
        int startIndexOfLink = footerText.length() - footerLink.length();
        int endIndexOfLink = startIndexOfLink + footerLink.length();
        //italic and underline
        spannableStringBuilder.setSpan(new UnderlineSpan(), startIndexOfLink, endIndexOfLink, 0);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.ITALIC),startIndexOfLink, endIndexOfLink, 0);
        al_etName.setFilters(new InputFilter[]{EMOJI_FILTER});
        btnSignUp.setTypeface(AalterGyan.fontSegoe);
        ar_tvAlreadyAccount.setText(spannableStringBuilder);

        // IS_SKIP being true, or a current user with a uid, forwards to the next step, but only
        // when the IS_LOGIN preferences hold a Login value other than "no". Because && binds
        // tighter than ||, isSkip alone is enough.
        boolean isSkip = prefSettings.getBoolean("IS_SKIP", false);

        SharedPreferences settings = getSharedPreferences("IS_LOGIN", MODE_PRIVATE);
        String loginState = settings.getString("Login", "no");
        if (!loginState.equals("no")) {
            if (isSkip || null != currentUser && null != currentUser.getUid()) {
                gotoNextRegistration();
            }
        }

        // When the inherited isLogin flag is set, AGHomeActivity.class is passed to
        // config.finishAll.
        if (isLogin) {
            config.finishAll(AGHomeActivity.class);
        }

        // For each field, the keyboard's Done action clears focus, hides the keyboard and returns
        // true to consume the event; other actions return false and get the default handling.
        al_etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    al_etName.clearFocus();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });


        al_etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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

    /**
     * Butter Knife routes all four views here, and the tapped view is identified by reference
     * comparison.
     */
    @OnClick({R.id.ar_btnSignUp, R.id.al_llFacebook, R.id.al_llGoogle, R.id.ar_tvAlreadyAccount})
    public void onClickedEvent(View v) {
        // Both social paths require a connection and call startTimer first, and each logs out of
        // its provider before opening that provider's login. Google also disables its button
        // through config, while Facebook shows a progress dialog.
        if (v == al_llGoogle) {
            if (checkConnection()) {
                startTimer();
                config.disableButton(al_llGoogle);
                logOutFromGoogle();
                openGmailLogin();
            } else {
                showErrorMessage(getString(R.string.msg_no_internet));
            }
        } else if (v == al_llFacebook) {
            if (checkConnection()) {
                startTimer();
                showProgressDialog();
                logoutFromFacebook();
                openFacebookLogin(al_llFacebook);
            } else {
                showErrorMessage(getString(R.string.msg_no_internet));
            }
        } else if (v == btnSignUp) {
            // isValidate must run first because it fills the name, email and password used by
            // DbUser; the network check follows only for valid input.
            if (isValidate()) {
                if (checkConnection()) {
                    startTimer();
                    createUserEmail(new DbUser(name, email, password));
                } else {
                    showErrorMessage(getString(R.string.msg_no_internet));
                }
            }
        } else if (v == ar_tvAlreadyAccount) {
            // Mirrors the branching in onCreate so the action matches the footer text: either open
            // the login screen, or store the skip flag and move on.
            if (config.isAppUpdated()) {
                if (u_email.equals("")) {
                    startActivity(new Intent(AGRegistrationActivity.this, AGLoginActivity.class));
                } else {
                    AalterGyan.preferences.storeIsSkip(true);
                    gotoNextRegistration();
                }
            } else {
                startActivity(new Intent(AGRegistrationActivity.this, AGLoginActivity.class));
            }
        }
    }


    /**
     * Checks run in this order: name, email presence, email format against Patterns.EMAIL_ADDRESS,
     * password presence, password length. Only the first failure's message is shown. A password
     * needs at least 6 characters, so "abc12" fails the last check; config.isValidString decides
     * what counts as empty.
     */
    private boolean isValidate() {

        email = al_etEmail.getText().toString();
        password = al_etPassword.getText().toString();
        name = al_etName.getText().toString();
        String msg = "";
        boolean isValid = true;

        if (!config.isValidString(name)) {
            isValid = false;
            msg = getResources().getString(R.string.err_empty_name);
        } else if ((!config.isValidString(email))) {
            isValid = false;
            msg = getResources().getString(R.string.err_empty_email);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isValid = false;
            msg = getResources().getString(R.string.err_invalid_email);
        } else if (!config.isValidString(password)) {
            isValid = false;
            msg = getResources().getString(R.string.err_empty_passowrd);
        } else if (password.length() < 6) {
            isValid = false;
            msg = getResources().getString(R.string.err_password_invalid);
        }
        if (!isValid) {
            showErrorMessage(msg);
        }
        return isValid;
    }
}
