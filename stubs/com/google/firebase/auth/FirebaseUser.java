// Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth): email accounts stay
// unverified, Google / Facebook accounts are verified.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final boolean emailVerified;
    String password;

    FirebaseUser(String uid, String email, String password, boolean emailVerified) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /**
     * No email is sent, and reload leaves emailVerified as it was, so an email account here never
     * becomes verified, unlike on Firebase.
     */
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }

    public Task<Void> reload() {
        return Tasks.forResult(null);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (email != null && email.equals(credential.email) && password.equals(credential.secret)) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
    }

    public Task<Void> updatePassword(String password) {
        this.password = password;
        return Tasks.forResult(null);
    }
}
