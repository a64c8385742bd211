/*
 * Shared base activity that prepares preferences, Firebase Auth and Database handles, and dialog
 * helpers in onCreate, then runs the sign-in and registration flows on top of them. Email
 * registration, email sign-in, Facebook and Google credentials all go through Firebase Auth. When
 * isFireBase is set, each success path leads to the users/<uid> record, either writing it through
 * writeNewUser or reading it through checkUser or socialLogin. gotoNextRegistration then picks the
 * next screen from that profile. The callbacks share currentUser, user and the two dialog fields,
 * so onCreate must run before any flow. startTimer acts as a timed fallback that closes a progress
 * dialog still open after the countdown.
 */
package com.dorsarex.learnteluguquickly;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.learnteluguquickly.core.Config;
import com.dorsarex.learnteluguquickly.core.PreferencesUser;
import com.dorsarex.learnteluguquickly.model.DataDialog;
import com.dorsarex.learnteluguquickly.model.database.DbUser;
import com.dorsarex.learnteluguquickly.model.database.DbUserProfile;
import com.dorsarex.learnteluguquickly.network.ConnectivityReceiver;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Timer;
import java.util.TimerTask;

public class AGBaseActivity extends AppCompatActivity  implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Static, so these arrays are shared by every instance; onCreate copies the references held by
     * AalterGyan rather than building its own lists.
     */
    protected static String listCountry[], listState[], listLanguage[], listLanguageStateWise[];
    protected AalterGyan dorsaRex;
    protected Typeface fontSegoe;
    protected SharedPreferences prefUser, prefSettings;
    protected SharedPreferences.Editor editUser, editSettings;
    protected DatabaseReference mDatabase;
    protected Config config;
    protected Query userQuery;
    protected FirebaseAuth mAuth;
    protected FirebaseUser currentUser;
    /**
     * Log tag for the email registration and sign-in callbacks; the other callbacks log under
     * their own literal tags.
     */
    private String TAG = "FirebaseDBTAG";
    /**
     * Static switch read by every auth callback. When false, a successful sign-in skips the
     * database steps, sets isLogin and goes straight to LanguageSelectionActivity.
     */
    public static boolean isFireBase = false;
    public static boolean isLogin = false;
    /**
     * Profile that drives the routing in gotoNextRegistration. While it is null, routing first
     * loads it, from the database when online or from stored preferences when offline.
     */
    DbUserProfile user;
    PreferencesUser preferencesUser;
    /**
     * Only the most recently created dialog of each kind is kept, so dismissDialog and the timer
     * can close only that one.
     */
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    CountDownTimer countDownTimer;
    // 30 seconds
    public int CountInMilliseconds = 1000 * 1 * 30 * 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StrictMode is most commonly used to catch accidental disk or network access on the application's main thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        // Leaked SQLite cursors and unclosed Closeable objects are only logged; penaltyLog never
        // ends the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().build());

        // Everything below depends on this activity being a valid Context, so these helpers must
        // be created in onCreate and not at field initialisation.
        config = new Config(this);
        dorsaRex = new AalterGyan();
        fontSegoe = AalterGyan.fontSegoe;

        listCountry = AalterGyan.listCountry;
        listState = AalterGyan.listState;
        listLanguage = AalterGyan.listLanguage;

        prefUser = getSharedPreferences("prefUser", MODE_PRIVATE);
        editUser = prefUser.edit();

        prefSettings = getSharedPreferences("prefSettings", MODE_PRIVATE);
        editSettings = prefSettings.edit();

        preferencesUser=new PreferencesUser(this);


        //Firebase Database init
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();


        dorsaRex = new AalterGyan();
        user = dorsaRex.getUserProfile();
       // Starts at the whole users node; checkUser and socialLogin repoint it to users/<uid>
       // before reading.
       userQuery = mDatabase.child("users");

    }

    /**
     * Uses the currently focused view's window token; with no focused view nothing is hidden and
     * the call is a no-op.
     */
    protected void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();

        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Builds one of two dialog kinds from a DataDialog. When isNormal is true it builds an
     * AlertDialog, otherwise a ProgressDialog. Title and message are applied only when
     * config.isValidString accepts them, and a button is added only when its text is non-null. The
     * result is stored in alertDialog or progressDialog, replacing any earlier reference.
     */
    protected void showMaterialProgressDialog(@NonNull DataDialog dataDialog) {

        String title = dataDialog.getTitle();
        String message =dataDialog.getMessage();
        String positiveButton = dataDialog.getPositiveButtonTxt();
        DialogInterface.OnClickListener positiveClick = dataDialog.getPositiveClick();
        String negativeButton = dataDialog.getNegativeButtonTxt();
        DialogInterface.OnClickListener negativeClick = dataDialog.getNegativeClick();


        if (dataDialog.isNormal()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (config.isValidString(title)) {
                builder.setTitle(title);
            }

            if (config.isValidString(message)) {
                builder.setMessage(message);
            }

            if (positiveButton != null) {
                builder.setPositiveButton(positiveButton, positiveClick);
            }

            if (negativeButton != null) {
                builder.setNegativeButton(negativeButton, negativeClick);
            }

            builder.setCancelable(dataDialog.isCancelable());
            alertDialog = builder.create();

            // The typeface lookups must come after show(), because the dialog's message, title and
            // button views are only inflated once it is shown.
            alertDialog.show();

            ((TextView) alertDialog.findViewById(android.R.id.message)).setTypeface(AalterGyan.fontSegoe);
            ((TextView) alertDialog.getWindow().findViewById(R.id.alertTitle)).setTypeface(AalterGyan.fontSegoe);
            ((Button) alertDialog.findViewById(android.R.id.button1)).setTypeface(AalterGyan.fontSegoe);
            ((Button) alertDialog.findViewById(android.R.id.button2)).setTypeface(AalterGyan.fontSegoe);
        } else {
            progressDialog = new ProgressDialog(this);
            if (config.isValidString(title)) {
                progressDialog.setTitle("");
            }

            if (config.isValidString(message)) {
                progressDialog.setMessage(message);
            }

            if (positiveButton != null) {
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButton, positiveClick);
            }

            if (negativeButton != null) {
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButton, negativeClick);
            }

            progressDialog.setCancelable(dataDialog.isCancelable());
            progressDialog.show();

        }

    }
    /**
     * Leaves the normal flag at DataDialog's default, unlike showErrorMessage, which sets it to
     * true explicitly. The dialog is not cancellable unless that default says so.
     */
    protected void showProgressDialog() {
            DataDialog dataDialog =new DataDialog();
        dataDialog.setTitle(getResources().getString(R.string.txt_ok));
        dataDialog.setMessage(getResources().getString(R.string.msg_authentication));
        showMaterialProgressDialog(dataDialog);
    }
    /**
     * Cancellable AlertDialog with a single OK button. Its click calls dismissDialog, which also
     * closes any progress dialog still showing behind it.
     */
    protected void showErrorMessage(String msg) {
        DataDialog dataDialog =new DataDialog();
        dataDialog.setMessage(msg);
        dataDialog.setCancelable(true);
        dataDialog.setNormal(true);
        dataDialog.setPositiveButtonTxt(getResources().getString(R.string.txt_ok));
        dataDialog.setPositiveClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog();
            }
        });
        showMaterialProgressDialog(dataDialog);
    }

    /**
     * Each dialog is checked for null and for isShowing before dismiss, so this is harmless to
     * call repeatedly or before any dialog exists. onDestroy relies on that.
     */
    protected void dismissDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing())
            this.progressDialog.dismiss();

        if (this.alertDialog != null && this.alertDialog.isShowing())
            this.alertDialog.dismiss();
    }

    /**
     * Registration path: check connectivity, show the progress dialog, then create the Firebase
     * account. On success with isFireBase set, the chain continues through sendVerification, then
     * writeNewUser, then gotoNextRegistration. Failure shows the exception message and closes the
     * dialog. The catch covers only exceptions thrown while starting the request, not inside the
     * callback.
     */
    protected void createUserEmail(final DbUser dbUser)
    {
        try{
            if(checkConnection())
            {
                showProgressDialog();
                mAuth.createUserWithEmailAndPassword(dbUser.getDbUser().getEmail(), dbUser.getPassword())
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // Sign in success, update UI with the signed-in user's information
                                    Log.d(TAG, "createUserWithEmail:success");
                                    currentUser = mAuth.getCurrentUser();
                                    if(isFireBase){
                                        sendVerification(dbUser);
                                    }else{
                                        Toast.makeText(AGBaseActivity.this, "Oops. Registration failed, but the show must go on!"+
                                                        "\nTaking you to the main screen",
                                                Toast.LENGTH_LONG).show();

                                        isLogin = true;
                                        config.finishAll(LanguageSelectionActivity.class);
                                    }

                                } else {
                                    // If sign in fails, display a message to the user.
                                    Log.w(TAG, "signInAnonymously", task.getException());
                                    Toast.makeText(AGBaseActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    dismissDialog();
                                }
                            }
                        });
            }else{
                showErrorMessage(getString(R.string.msg_no_internet));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
   /**
    * Sign-in path: unlike registration, a successful sign-in skips email verification and routes
    * straight through gotoNextRegistration. Wrong credentials show err_invalid_login in an error
    * dialog. The progress dialog then stays behind it until the user presses OK.
    */
   protected void signEmail(DbUser user) {
        try{
            if(checkConnection()) {
                showProgressDialog();
                mAuth.signInWithEmailAndPassword(user.getDbUser().getEmail(), user.getPassword())
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    currentUser = mAuth.getCurrentUser();
                                    if (isFireBase) {
                                        gotoNextRegistration();
                                    } else {
                                        Toast.makeText(AGBaseActivity.this, "Oops. Login failed, but the show must go on!" +
                                                        "\nTaking you to the main screen",
                                                Toast.LENGTH_LONG).show();
                                        isLogin = true;
                                        config.finishAll(LanguageSelectionActivity.class);
                                    }
                                } else {
                                    String msgErr = getResources().getString(R.string.err_invalid_login);
                                    showErrorMessage(msgErr);
                                }
                            }
                        });
            }else {
                showErrorMessage(getString(R.string.msg_no_internet));
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void bg(){
        final Handler handler = new Handler();
        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 0, 10000);
    }

    /**
     * Does nothing when currentUser is null. On success it stamps today's date from config as the
     * registration date before the profile is written. On failure it closes the dialog and the
     * chain stops there.
     */
    protected void sendVerification(final DbUser dbUser) {
        if (currentUser != null) {
            currentUser.sendEmailVerification()
                    .addOnCompleteListener(this, new OnCompleteListener() {
                        @Override
                        public void onComplete(@NonNull Task task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(AGBaseActivity.this,"Verification email sent to "+currentUser.getEmail(),Toast.LENGTH_SHORT).show();
                                dbUser.getDbUser().setRegisterDate(config.getCurrentDate());
                                writeNewUser(currentUser.getUid(),dbUser);
                            } else {
                                dismissDialog();
                                Log.e(TAG, "sendEmailVerification", task.getException());
                                Toast.makeText(AGBaseActivity.this,"Failed to send verification email.",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
    /**
     * A profile id rejected by config.isValidString is replaced with the Firebase uid, so the
     * stored record always carries an id. setValue overwrites the whole users/<uid> node. The
     * write is not awaited: the verification flag is stored and navigation proceeds immediately.
     */
    private void writeNewUser(String userId,DbUser dbUser) {
            DbUserProfile profile=dbUser.getDbUser();

            if(!config.isValidString(profile.getUserId())) {
                profile.setUserId(userId);
            }
            mDatabase.child("users").child(userId).setValue(profile);
            AalterGyan.preferences.storeIsVerify(profile.getIsVerify());
            gotoNextRegistration();
    }
    /**
     * Decides the next screen. If the skip preference is set, it goes to LanguageSelectionActivity
     * when no prefLanguage is stored, otherwise to AGHomeActivity. Otherwise the profile must be
     * loaded first, and then it must have birth date, occupation, birth country and current
     * country. Example: a profile with occupation null goes to AGProfileActivity. One with all
     * four filled and prefLanguage "te" goes to AGHomeActivity.
     */
    protected void gotoNextRegistration() {

        String language = prefSettings.getString("prefLanguage", null);
        if(AalterGyan.preferences.getIsSkip())
        {
            if (language == null) {
                config.finishAll(LanguageSelectionActivity.class);
            } else {
                config.finishAll(AGHomeActivity.class);
            }
        }else {
            if(user==null)
            {
               if (checkConnection()){

                   // Asynchronous. checkUser calls back into this method once the record is
                   // loaded, or goes to AGProfileActivity when there is none.
                   checkUser();
               }else {
                   // Offline: rebuild the profile from the locally stored preferences
                   user=new DbUserProfile();
                   user.setBirthCountry(preferencesUser.getCountryOfBirth());
                   user.setBirthDate(preferencesUser.getDateOfBirth());
                   user.setBirthState(preferencesUser.getStateOfBirth());
                   user.setCurrentCountry(preferencesUser.getCurrentCountry());
                   user.setCurrentState(preferencesUser.getCurrentState());
                   user.setEmail(preferencesUser.getUserOfEmail());
                   user.setOccupation(preferencesUser.getUserOfOccupation());
                   user.setUserName(preferencesUser.getUserOfName());
                   user.setUserId(preferencesUser.getUserOfId());
                   user.setLanguageLearning(preferencesUser.getUserOfLanguageLearning());
                   user.setMotherTongue(preferencesUser.getUserOfMotherTongue());
                   PreferencesUser   preferencesUser1=new PreferencesUser(this);
                   preferencesUser1.storeProfileInformation(user);
                   gotoNextRegistration();
               }
            }else {
                // Closes the progress dialog shown by the sign-in flow before leaving the screen.
                dismissDialog();

                if (user.getBirthDate() != null && user.getOccupation() != null
                        && user.getBirthCountry() != null && user.getCurrentCountry() != null) {
                    if (language == null) {
                        config.finishAll(LanguageSelectionActivity.class);
                    } else {
                        config.finishAll(AGHomeActivity.class);
                    }
                } else {
                    config.finishAll(AGProfileActivity.class);
                }
            }


        }
    }
    /**
     * Requires currentUser to be non-null, since it reads users/<uid> exactly once. getValue
     * yields null when the node is absent, which sends a signed-in user without a record to
     * AGProfileActivity. A found record is cached in preferences with its verification flag, and
     * then routing re-enters gotoNextRegistration with user set.
     */
    private void checkUser() {
        userQuery = mDatabase.child("users").child(currentUser.getUid());
        userQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                    user = dataSnapshot .getValue(DbUserProfile.class);
                    dorsaRex.setUser(user);
                    if(user==null)
                    {
                        dismissDialog();
                        config.finishAll(AGProfileActivity.class);
                    }else {
                        PreferencesUser   preferencesUser1=new PreferencesUser(AGBaseActivity.this);
                        preferencesUser1.storeProfileInformation(user);
                        AalterGyan.preferences.storeIsVerify(user.getIsVerify());
                        gotoNextRegistration();
                    }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("DB_ERROR", "onCancelled", databaseError.toException());
                Toast.makeText(AGBaseActivity.this, databaseError.getMessage(),
                        Toast.LENGTH_SHORT).show();
                dismissDialog();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Closing dialogs here keeps a dialog from outliving this activity's window.
        super.onDestroy();

        dismissDialog();
    }

    /**
     * Exchanges the Facebook access token for a Firebase credential. Unlike the email flows, it
     * neither checks connectivity nor opens the progress dialog itself. On success with isFireBase
     * set, it passes the Facebook id to socialLogin with isFacebookId true.
     */
    protected void handleFacebookAccessToken(AccessToken token, final DbUser dbUser) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            currentUser = mAuth.getCurrentUser();
                            Log.e("current user : "+currentUser.getEmail()," : "+currentUser.getUid());
                            if(isFireBase){
                               socialLogin(task,dbUser,dbUser.getTempFacebookId(),true);
                            }else{
                                Toast.makeText(AGBaseActivity.this, "Oops. Login failed, but the show must go on!"+
                                                "\nTaking you to the main screen",
                                        Toast.LENGTH_LONG).show();
                                isLogin = true;
                                config.finishAll(LanguageSelectionActivity.class);
                            }

                        } else {
                            Log.w(TAG, task.getException().getMessage(), task.getException());
                            Toast.makeText(AGBaseActivity.this, task.getException().getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            dismissDialog();
                        }
                    }


                });
    }
    /**
     * Reads users/<uid> once. When the node exists, the mapped profile replaces user. The null
     * check is on the field, so a profile already held from onCreate also counts as found. A found
     * profile is cached and routed. Otherwise a new verified profile is built from the temporary
     * name and email, and written through writeNewUser.
     */
    private void socialLogin(Task<AuthResult> task,final DbUser dbUser,final String id,final boolean isFacebookId) {
        userQuery = mDatabase.child("users").child(currentUser.getUid());
        userQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    Log.e("", " found: " + dataSnapshot.getValue());
                    user = dataSnapshot.getValue(DbUserProfile.class);
                    Log.e("User ", " : " + user.getEmail());
                    dorsaRex.setUser(user);
                } else {
                    Log.e("User ", "Not found: ");
                }
                if(user==null) {
                    // First social login: create the profile in the database
                    DbUserProfile profile=new DbUserProfile();
                    profile.setUserName(dbUser.getTempName());
                    profile.setEmail(dbUser.getTempEmail());
                    profile.setRegisterDate(config.getCurrentDate());
                    profile.setIsVerify(true);
                    // The same id parameter serves both providers; the flag decides whether it is
                    // stored as the Facebook id or the Google id.
                    if(isFacebookId){
                        profile.setFacebookId(id);
                    }else {
                        profile.setGoogleId(id);
                    }
                    dbUser.setDbUser(profile);
                    writeNewUser(currentUser.getUid(),dbUser);
                }else {
                    PreferencesUser   preferencesUser1=new PreferencesUser(AGBaseActivity.this);
                    preferencesUser1.storeProfileInformation(user);
                    AalterGyan.preferences.storeIsVerify(user.getIsVerify());
                    gotoNextRegistration();
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                Toast.makeText(AGBaseActivity.this, firebaseError.getMessage(),
                        Toast.LENGTH_SHORT).show();

                    dismissDialog();

            }
        });

    }

    /**
     * Builds a Firebase credential from the Google ID token alone, passing null for the access
     * token. Success with isFireBase set hands the Google id to socialLogin with isFacebookId
     * false.
     */
    protected void firebaseAuthWithGoogle(GoogleSignInAccount acct, final DbUser dbUser) {
        Log.d("TAG", "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {


                        if (task.isSuccessful()) {
                            currentUser = mAuth.getCurrentUser();

                            if(isFireBase){
                                socialLogin(task,dbUser,dbUser.getTempGooggleId(),false);

                            }else{
                                Toast.makeText(AGBaseActivity.this, "Oops. Login failed, but the show must go on!"+
                                                "\nTaking you to the main screen",
                                        Toast.LENGTH_LONG).show();
                                isLogin = true;
                                config.finishAll(LanguageSelectionActivity.class);
                            }


                        } else {
                            // If sign in fails, display a message to the user.
                            dismissDialog();
                            Toast.makeText(AGBaseActivity.this, task.getException().getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Delegates to the static ConnectivityReceiver state rather than querying the system on each
     * call.
     */
    protected boolean checkConnection() {
        return  ConnectivityReceiver.isConnected();
    }

    @Override

    protected void onResume() {
        super.onResume();
        // register connection status listener
        AalterGyan.getInstance().setConnectivityListener(this);

    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }
    /**
     * Counts down CountInMilliseconds in one-second ticks, which gives about 30 ticks for 30000
     * ms. Each tick only logs the remaining seconds modulo 60, formatted to two digits. For
     * example, 29500 ms gives 29500 / 1000 = 29, logged as "29".
     */
    public void startTimer(){
        countDownTimer= new CountDownTimer(CountInMilliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                Log.e("updated_time_song "," : "+String.format("%02d", (millisUntilFinished / 1000) % 60));

            }

            @Override
            public void onFinish() {

                Log.e("Finish  "," : ");
                // A progress dialog still open when time runs out is treated as a stalled sign-in.
                // It is closed, isLogin is set and the user is sent to LanguageSelectionActivity.
                if (progressDialog != null && progressDialog.isShowing()) {
                    Log.e("Finish  "," : progressDialog ");
                    progressDialog.dismiss();
                    Toast.makeText(AGBaseActivity.this, "Oops. Login failed, but the show must go on!"+
                                    "\nTaking you to the main screen",
                            Toast.LENGTH_LONG).show();
                    isLogin = true;
                    config.finishAll(LanguageSelectionActivity.class);

                }
                // An alert dialog still showing is only closed; it causes no navigation.
                if (alertDialog != null && alertDialog.isShowing()) {
                    Log.e("Finish  "," : alertDialog ");
                    alertDialog.dismiss();
                }

            }
        }.start();
    }
}
