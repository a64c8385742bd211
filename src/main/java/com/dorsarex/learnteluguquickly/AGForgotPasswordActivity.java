/*
 * Sends a password reset email for the address the user types. A click validates the address,
 * checks connectivity, shows a progress dialog and asks mAuth, inherited from AGBaseActivity, to
 * send the reset email. The completion listener hides the progress dialog and shows either a
 * success dialog whose OK button closes this screen or an error message. Views are bound in
 * onCreate, which must happen after setContentView so the views exist.
 */
package com.dorsarex.learnteluguquickly;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.learnteluguquickly.model.DataDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public class AGForgotPasswordActivity extends AGBaseActivity{
    @BindView(R.id.afp_etEmail)
    EditText afp_etEmail;

    @BindView(R.id.al_btForgot)
    Button al_btForgot;

    /**
     * Set by isValidate as a side effect; the send call reads the field text again instead of
     * using it.
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.al_btForgot)
    public void onClickedEvent(View view) {
        // Only the forgot button is routed here, so other views passed in are ignored.
        if (view == al_btForgot) {
            try {
                if (isValidate()) {
                    if (checkConnection()) {
                        showProgressDialog();
                        // The completion listener also runs when the task fails, so it is the one
                        // that shows the failure message; the failure listener only dismisses the
                        // progress dialog.
                        mAuth.sendPasswordResetEmail(afp_etEmail.getText().toString()).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                dismissDialog();
                            }
                        }).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                dismissDialog();
                                if (task.isSuccessful()) {
                                    String msg = getResources().getString(R.string.txt_reset_email_success);
                                    DataDialog dataDialog = new DataDialog();
                                    dataDialog.setMessage(msg);
                                    dataDialog.setCancelable(true);
                                    dataDialog.setNormal(true);
                                    dataDialog.setPositiveButtonTxt(getResources().getString(R.string.txt_ok));

                                    // Pressing OK on the success dialog finishes the activity,
                                    // returning the user to the previous screen.
                                    dataDialog.setPositiveClick(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                    showMaterialProgressDialog(dataDialog);
                                } else {
                                    String msg = getResources().getString(R.string.txt_reset_email_failed);
                                    showErrorMessage(msg);
                                }
                            }
                        });
                    } else {
                        showErrorMessage(getString(R.string.msg_no_internet));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The checks run in order and the first failure picks the message. Example: "abc" passes the
     * empty check, fails the email pattern, shows err_invalid_email and returns false; nothing is
     * sent.
     */
    private boolean isValidate() {
        boolean isValid = false;
        String msg = "";
        email = afp_etEmail.getText().toString();
        if (!config.isValidString(email)) {
            isValid = false;
            msg = getResources().getString(R.string.err_empty_email);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isValid = false;
            msg = getResources().getString(R.string.err_invalid_email);
        } else {
            isValid = true;
        }

        if (!isValid) {
            showErrorMessage(msg);
        }
        return isValid;
    }
}
