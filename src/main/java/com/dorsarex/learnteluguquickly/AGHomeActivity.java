/*
 * Home screen that swaps four fragments in one container from a bottom navigation bar and, in
 * Firebase mode, loads the signed-in user's quiz classes and profile from the Realtime Database.
 * onCreate starts a one-shot read of users/<uid>/Quiz into the static mClassArray, then starts the
 * email-verification check, then builds the UI without waiting for either. onResume refreshes the
 * profile from the database when online, or rebuilds it from stored preferences when offline.
 * Database callbacks arrive later and write into fields inherited from AGBaseActivity (user,
 * dorsaRex, currentUser) and into preferences. mUser1 and mDatabase1 are set only when isFireBase
 * is true, so checkUser and updatedUser rely on onCreate having run in that mode.
 */
package com.dorsarex.learnteluguquickly;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.dorsarex.learnteluguquickly.core.Constants;
import com.dorsarex.learnteluguquickly.core.PreferencesUser;
import com.dorsarex.learnteluguquickly.fragment.FlashCardFragment;
import com.dorsarex.learnteluguquickly.fragment.LearnFragment;
import com.dorsarex.learnteluguquickly.fragment.QuizFragment;
import com.dorsarex.learnteluguquickly.fragment.RecordFragment;
import com.dorsarex.learnteluguquickly.model.AGLevel;
import com.dorsarex.learnteluguquickly.model.database.DbUserProfile;
import com.dorsarex.learnteluguquickly.model.database.MainAGQuizClass;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class AGHomeActivity extends AGBaseActivity {

    BottomNavigationView bottomNavigationView;
    FirebaseUser mUser1;
    protected Query userQuery1;
    protected DatabaseReference mDatabase1;
    /**
     * Static list shared beyond this activity and kept across recreation. The quiz callback
     * replaces it wholesale, so code that reads it before the read finishes sees the earlier
     * contents.
     */
    public static ArrayList<MainAGQuizClass> mClassArray = new ArrayList<MainAGQuizClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dorsarex.learnteluguquickly.R.layout.activity_home);
        if (isFireBase) {
            mDatabase1 = FirebaseDatabase.getInstance().getReference();
            mUser1 = FirebaseAuth.getInstance().getCurrentUser();
            // A single-value listener delivers the current data once and then detaches, so later
            // changes under this path are not pushed here.
            userQuery1 = mDatabase1.child("users").child(mUser1.getUid()).child("Quiz");
            userQuery1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        // The anonymous subclass keeps the generic element type at runtime, which
                        // Firebase needs to build a typed list despite erasure.
                        GenericTypeIndicator<ArrayList<MainAGQuizClass>> t = new GenericTypeIndicator<ArrayList<MainAGQuizClass>>() {
                        };
                        mClassArray = dataSnapshot.getValue(t);
                        // Index 0 is skipped, so element 0 never gets levels attached. For each
                        // remaining class, every child snapshot that has a "level" child is
                        // deserialized and compared. Example: if class i=2 has classNumber 2 and
                        // some snapshot's level list has quizClassNumber 2 at index 1, that list
                        // becomes class 2's levels. The work grows as classes times snapshots, and
                        // each level list is decoded again for every class.
                        for (int i = 1; i < mClassArray.size(); i++) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                for (DataSnapshot childSnapshot : snapshot.getChildren()) {
                                    if (childSnapshot.getKey().equals("level")) {
                                        GenericTypeIndicator<ArrayList<AGLevel>> t1 = new GenericTypeIndicator<ArrayList<AGLevel>>() {
                                        };
                                        ArrayList<AGLevel> levels = childSnapshot.getValue(t1);
                                        // Only the entry at index 1 decides the match, so each
                                        // level list needs at least two elements.
                                        if (mClassArray.get(i).getClassNumber() == levels.get(1).getQuizClassNumber()) {
                                            mClassArray.get(i).setLevel(levels);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e("DB_ERROR", "onCancelled", databaseError.toException());
                }
            });
            // This starts at once and does not wait for the quiz read above; the two callbacks may
            // finish in either order.
            checkEmailVerify();
        }
        // Runs whether or not Firebase mode is on, so the UI never depends on the database
        // results.
        initComponent();
    }


    private void initComponent() {
        // Records the logged-in state on every creation of this screen.
        SharedPreferences prefs = getSharedPreferences("IS_LOGIN", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Login", "yes");
        editor.apply();
        LearnFragment learnFragment = new LearnFragment();
        getSupportFragmentManager().beginTransaction().replace(com.dorsarex.learnteluguquickly.R.id.ah_flHome, learnFragment, "findThisFragment")
                .addToBackStack(null).commit();
        bottomNavigationView = findViewById(com.dorsarex.learnteluguquickly.R.id.ah_bnBottom);
        // The selection is set before the listener is attached, so it opens no second
        // LearnFragment on top of the one just added.
        bottomNavigationView.setSelectedItemId(com.dorsarex.learnteluguquickly.R.id.mh_mnLearn);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each tap creates a new fragment and pushes a back-stack entry, all under the
                // same tag, so finding by that tag returns whichever was added last.
                switch (item.getItemId()) {
                    case com.dorsarex.learnteluguquickly.R.id.mh_mnFlashCard:
                        FlashCardFragment flashCardFragment = new FlashCardFragment();
                        getSupportFragmentManager().beginTransaction().replace(com.dorsarex.learnteluguquickly.R.id.ah_flHome, flashCardFragment, "findThisFragment")
                                .addToBackStack(null).commit();
                        break;

                    case com.dorsarex.learnteluguquickly.R.id.mh_mnLearn:
                        LearnFragment learnFragment = new LearnFragment();
                        getSupportFragmentManager().beginTransaction().replace(com.dorsarex.learnteluguquickly.R.id.ah_flHome, learnFragment, "findThisFragment")
                                .addToBackStack(null).commit();
                        break;

                    case com.dorsarex.learnteluguquickly.R.id.mh_mnQuiz:
                        QuizFragment quizFragment = new QuizFragment();
                        getSupportFragmentManager().beginTransaction().replace(com.dorsarex.learnteluguquickly.R.id.ah_flHome, quizFragment, "findThisFragment")
                                .addToBackStack(null).commit();
                        break;

                    case com.dorsarex.learnteluguquickly.R.id.mh_mnRecord:
                        RecordFragment recordFragment = new RecordFragment();
                        getSupportFragmentManager().beginTransaction().replace(com.dorsarex.learnteluguquickly.R.id.ah_flHome, recordFragment, "findThisFragment")
                                .addToBackStack(null).commit();
                        break;

                }
                // Returning true lets the bar show the tapped item as selected.
                return true;
            }
        });
    }

    /**
     * Skipped entirely once the stored verify flag is true. reload() fetches the account's current
     * state from the server so the email-verified flag is up to date. Only success is handled, and
     * a failed reload does nothing.
     */
    private void checkEmailVerify() {
        if (!AalterGyan.preferences.getIsVerify()) {
            if (currentUser != null) {
                mAuth.getCurrentUser().reload().addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        currentUser = mAuth.getCurrentUser();
                        // Publishes the uid for other code through the shared Constants field.
                        Constants.DB_USER_ID = currentUser.getUid();
                        updatedUser();
                    }
                });
            }
        }
    }

    /**
     * When verified, reads the whole profile, sets isVerify and writes the full object back to
     * users/<uid>. The local flag is stored right away, before that read returns, so later
     * launches skip the check even if the write never happens.
     */
    private void updatedUser() {
        if (currentUser.isEmailVerified()) {
            userQuery1 = mDatabase1.child("users").child(currentUser.getUid());
            userQuery1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    user = dataSnapshot.getValue(DbUserProfile.class);
                    dorsaRex.setUser(user);
                    if (user != null) {
                        user.setIsVerify(true);
                        mDatabase.child("users").child(currentUser.getUid()).setValue(user);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e("DB_ERROR", "onCancelled", databaseError.toException());
                }
            });
            AalterGyan.preferences.storeIsVerify(currentUser.isEmailVerified());
        } else {
            showErrorMessage(getString(com.dorsarex.learnteluguquickly.R.string.msg_email_not_verified));
        }
    }

    /**
     * Reads the inherited userQuery and keeps only the first child's profile. With isShowMessage
     * true it only shows the not-verified message. Otherwise it marks the profile verified and
     * writes it back.
     */
    private void setVerification(final boolean isShowMessage) {
        userQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only the first child is used
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    user = postSnapshot.getValue(DbUserProfile.class);
                    dorsaRex.setUser(user);

                    Log.e("DB_ERROR", "onCancelled");
                    break;
                }
                // With no children the loop does nothing, so user keeps whatever value it had
                // before this call.
                if (user != null) {
                    if (isShowMessage) {
                        showErrorMessage(getString(com.dorsarex.learnteluguquickly.R.string.msg_email_not_verified));
                    } else {
                        user.setIsVerify(true);
                        mDatabase.child("users").child(currentUser.getUid()).setValue(user);
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("DB_ERROR", "onCancelled", databaseError.toException());
                // Closes any progress dialog left open by the caller when the read fails.
                dismissDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.dorsarex.learnteluguquickly.R.menu.menu, menu);
        // The language item is hidden, so its new title is not seen unless it is made visible
        // later.
        MenuItem item = menu.findItem(com.dorsarex.learnteluguquickly.R.id.mh_mnLanguage);
        item.setVisible(false);
        item.setTitle("Profile");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returns to the parent activity declared for this screen.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case com.dorsarex.learnteluguquickly.R.id.action_settings:
                startActivity(new Intent(this, AGSettingsActivity.class));
                return true;
            case com.dorsarex.learnteluguquickly.R.id.action_info:
                startActivity(new Intent(this, AGInfoActivity.class));
                return true;
            case com.dorsarex.learnteluguquickly.R.id.mh_mnLanguage:
                startActivity(new Intent(this, AGUpdateProfileActivity.class));
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super pops one back-stack entry, then finish() closes the activity anyway, so Back always
     * leaves this screen however many fragments were pushed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFireBase) {
            if (checkConnection()) {
                checkUser();
            } else {
                // Offline path: builds a profile field by field from the stored preference values
                // and saves it again through a new PreferencesUser. Nothing is written to the
                // database here.
                user = new DbUserProfile();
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
                new PreferencesUser(this).storeProfileInformation(user);
            }
        }

    }

    /**
     * Replaces userQuery1 with the profile path and reads it once. dorsaRex receives the result
     * even when it is null, but preferences are updated only for a non-null profile, so a missing
     * record leaves the stored profile as it was.
     */
    private void checkUser() {
        userQuery1 = mDatabase1.child("users").child(mUser1.getUid());
        userQuery1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                user = dataSnapshot.getValue(DbUserProfile.class);
                dorsaRex.setUser(user);
                if (user != null) {
                    new PreferencesUser(AGHomeActivity.this).storeProfileInformation(user);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("DB_ERROR", "onCancelled", databaseError.toException());
            }
        });
    }
}
