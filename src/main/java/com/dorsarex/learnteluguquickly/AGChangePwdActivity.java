/*
 * Lets a signed-in user change their password. Three text fields are checked locally, then the
 * account is reauthenticated with the current password, and only if that succeeds is it given the
 * new one. onCreate binds the views, sets their typeface, captures the email from user and makes
 * each field's Done key clear focus and hide the keyboard. A button click runs isValidate first,
 * then needs isFireBase and checkConnection to pass before two chained Firebase tasks run, each
 * reporting success or failure through its own completion callback. The fields msg, currentpwd,
 * newpwd and confirmpwd are shared by the click handler, isValidate and the callbacks.
 */
package com.dorsarex.learnteluguquickly;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.learnteluguquickly.component.AlterEditTextView;
import com.dorsarex.learnteluguquickly.model.DataDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;

public class AGChangePwdActivity extends AGBaseActivity {
    @BindView(R.id.al_etCurrentPassword)
    AlterEditTextView al_etCurrentPassword;
    @BindView(R.id.al_etNewPassword)
    AlterEditTextView al_etNewPassword;
    @BindView(R.id.al_etConfirmPassword)
    AlterEditTextView al_etConfirmPassword;
    @BindView(R.id.al_btChangepwd)
    Button al_btChangepwd;
    /**
     * currentpwd, newpwd and confirmpwd hold the raw field text from the latest isValidate call.
     * msg holds the text shown by the latest Firebase callback, and email is set once in onCreate.
     */
    String msg, currentpwd, newpwd, confirmpwd, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        ButterKnife.bind(this);

        al_btChangepwd.setTypeface(fontSegoe);
        al_etCurrentPassword.setTypeface(fontSegoe);
        al_etNewPassword.setTypeface(fontSegoe);
        al_etConfirmPassword.setTypeface(fontSegoe);
        // email stays null when user is null at creation, and it is later read as the login for
        // reauthentication.
        if(user != null) {
            email = user.getEmail();
        }

        al_etCurrentPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the Done action is consumed here; returning false for any other action
                // leaves it to the field's default handling. The two listeners below behave the
                // same way for their own fields.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    al_etCurrentPassword.clearFocus();
                    hideKeyboard();
                    return true;
                }
                return false;
            }

        });
        al_etNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    al_etNewPassword.clearFocus();
                    hideKeyboard();
                    return true;
                }
                return false;
            }

        });
        al_etConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    al_etConfirmPassword.clearFocus();
                    hideKeyboard();
                    return true;
                }
                return false;
            }

        });
    }

    // region Events Section
    @OnClick(value = {R.id.al_btChangepwd})
    public void onClickedEvent(View v) {
        if (v == al_btChangepwd) {
            // This try covers only the code that runs synchronously in this call. Exceptions
            // thrown later inside the task callbacks are not caught by it.
            try {
                if (isValidate()) {
                    if (isFireBase) {
                        if(checkConnection()) {
                            //change password remotely
                            showProgressDialog();
                            final String pwd = al_etCurrentPassword.getText().toString();
                            final String newPwd = al_etNewPassword.getText().toString();

                            // Firebase needs a recent sign-in before updatePassword, so a
                            // credential is built from the stored email and the typed current
                            // password and used to reauthenticate first. A wrong current password
                            // fails at this step and shows the auth error.
                            AuthCredential credential = EmailAuthProvider
                                    .getCredential(email, pwd);
                            currentUser.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        dismissDialog();
                                        // The update starts only inside the successful
                                        // reauthentication callback, so the two tasks always run
                                        // in that order and a failed reauthentication never
                                        // reaches it.
                                        currentUser.updatePassword(newPwd).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    msg = getResources().getString(R.string.txt_change_pwd_success);
                                                    DataDialog dataDialog = new DataDialog();
                                                    dataDialog.setMessage(msg);
                                                    dataDialog.setCancelable(true);
                                                    dataDialog.setNormal(true);
                                                    dataDialog.setPositiveButtonTxt(getResources().getString(R.string.txt_ok));
                                                    // Only the OK button is wired to finish the
                                                    // activity, returning the user from this screen
                                                    // after a successful change.
                                                    dataDialog.setPositiveClick(new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            finish();
                                                        }
                                                    });
                                                    showMaterialProgressDialog(dataDialog);
                                                    Log.e("ChangePwd", "Password updated");
                                                } else {
                                                    // On failure the screen stays open, so the user can
                                                    // correct the fields and tap the button again.
                                                    msg = getResources().getString(R.string.txt_change_pwd_unsuccess);
                                                    showErrorMessage(msg);
                                                    Log.e("ChangePwd", "Error password not updated");
                                                }
                                            }
                                        });
                                    } else {
                                        // The progress dialog is dismissed on both outcomes of
                                        // reauthentication, so it does not stay up after the task
                                        // completes.
                                        dismissDialog();
                                        msg = getResources().getString(R.string.txt_change_pwd_error_auth);
                                        showErrorMessage(msg);
                                        Log.e("ChangePwd", "Error auth failed");
                                    }
                                }
                            });
                        } else {
                            showErrorMessage(getString(R.string.msg_no_internet));
                        }
                    } else {
                        showErrorMessage("Oops. There was an issue.\nTaking you to the main screen");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // endregion

    // region User defined methods
    private boolean isValidate() {
        // Checks run in a fixed order and stop at the first failure, so only one message is shown.
        // For example, current "abc", new "12345" and confirm "12346" pass the empty checks, then
        // fail the length check (5 < 6) before the mismatch check is reached.
        boolean valid = false;
        // This local msg shadows the field, so validation messages never overwrite the value that
        // the Firebase callbacks set.
        String msg = "";

        currentpwd = al_etCurrentPassword.getText().toString();
        newpwd = al_etNewPassword.getText().toString();
        confirmpwd = al_etConfirmPassword.getText().toString();
        if (!config.isValidString(currentpwd)) {
            msg = getResources().getString(R.string.err_empty_current_passowrd);
        } else if (!config.isValidString(newpwd)) {
            msg = getResources().getString(R.string.err_empty_new_passowrd);
        } else if (!config.isValidString(confirmpwd)) {
            msg = getResources().getString(R.string.err_empty_confirm_passowrd);
        } else if (newpwd.length() < 6) {
            msg = getResources().getString(R.string.err_password_invalid);
        } else if (!newpwd.equals(confirmpwd)) {
            msg = getResources().getString(R.string.err_mismatch_passowrd);
        } else {
            valid = true;
        }

        if (!valid) {
            showErrorMessage(msg);
        }

        return valid;
    }
    // endregion
}
