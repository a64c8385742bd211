/*
 * Shows the result screen after a quiz level. It reads the played level and a lock flag from the
 * launching Intent, then shows the score out of 400, a status message and zero to three stars that
 * fade in one after another with optional sounds. Four buttons lead on from here: back to the quiz
 * map, replay the same level, play the next level, or share the score as plain text. When the app
 * is not purchased, the main-menu and retry buttons first request an interstitial ad, and for
 * retry the level is started from the ad listener instead of the click handler. On each resume,
 * when AGBaseActivity.isFireBase is set, the signed-in user's quiz data is read once from Firebase
 * and written into the shared AGHomeActivity.mClassArray.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.learnteluguquickly.model.AGLevel;
import com.dorsarex.learnteluguquickly.model.database.MainAGQuizClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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

public class AGQuizOptionsActivity extends Activity {


    /**
     * Sound preference, reloaded in onCreate and read by the delayed star runnables at the moment
     * they fire.
     */
    private boolean isSoundOn= true;

    private ImageView imgStarOne;
    private ImageView imgStarTwo;
    private ImageView imgStarThree;

    private TextView txtScore;
    private TextView txtScoreStatus;

    private Button btnMainMenu;
    private Button btnRetry;
    private Button btnNext;
    private Button btnQuizShare;

    /**
     * Click-type codes passed to displayInterstitialAd so its listener can tell what was clicked;
     * only CLICKED_RETRY leads to any action there.
     */
    private int CLICKED_RETRY = 1;
    private int CLICKED_MAIN = 2;

    private Typeface custom_font;

    /**
     * Loaded once in onCreate; when true, no ad is requested and retry starts the level directly.
     */
    private boolean isAppPurchased;

    private Context thisActivityContext;
    private Activity thisActivity;
    AGLevel currentLevelObj;
    boolean isNextLevelLocked;

    /**
     * Firebase handles, reassigned on every onResume while the Firebase flag is set.
     */
    protected DatabaseReference mDatabase1;
    FirebaseUser mUser1;
    protected Query userQuery1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The level object must be present in the Intent, because the log two lines below and
        // every later score and level lookup dereference it.
        currentLevelObj = (AGLevel) getIntent().getSerializableExtra("currentLevelObject");
        // The value of the "isNextLevelUnlocked" extra is stored as isNextLevelLocked, and every
        // later check treats true as locked; if the extra is absent, the default true leaves Next
        // disabled.
        isNextLevelLocked = getIntent().getBooleanExtra("isNextLevelUnlocked", true);
        Log.d("DEBUG:OPTIONS", "Next locked? " + isNextLevelLocked);
        Log.d("DEBUG:OPTIONS", "Level Played? " + currentLevelObj.getLevelNumber());
        setContentView(R.layout.activity_quiz_options);

        thisActivity = this;
        thisActivityContext = this;

        isAppPurchased = AGHelper.getBoolean(AGQuizOptionsActivity.this, "isAppPurchased", false);

        // custom_font is kept in a field for the score texts, while the second font is applied
        // only to the action bar title.
        custom_font=Typeface.createFromAsset(getAssets(), "segoeprb_1.ttf");
        Typeface custom_font2=Typeface.createFromAsset(getAssets(), "segoepr_1.ttf");
        // Looks up the platform's action bar title view by its system id name; the view may not be
        // found, which is why it is null-checked before use.
        final int actionBarTitleId = getResources().getIdentifier("action_bar_title", "id", "android");
        final TextView actionBarTitle = (TextView) findViewById(actionBarTitleId);
        if (actionBarTitle != null)
            actionBarTitle.setTypeface(custom_font2);


        isSoundOn= AGHelper.getBoolean(AGQuizOptionsActivity.this, "isSoundOn", true);

        btnMainMenu=(Button) findViewById(R.id.btnMainMenu);
        btnRetry=(Button) findViewById(R.id.btnRetry);
        btnNext=(Button) findViewById(R.id.btnQuizNext);
        btnQuizShare = (Button) findViewById(R.id.btnQuizShare);

        txtScore = (TextView) findViewById(R.id.tvLevelScore);
        imgStarOne = (ImageView) findViewById(R.id.imageStar1Count);
        imgStarTwo = (ImageView) findViewById(R.id.imageStar2Count);
        imgStarThree = (ImageView) findViewById(R.id.imageStar3Count);
        txtScoreStatus = (TextView) findViewById(R.id.tvLevelScoreStatus);
        TextView txtScoreText = (TextView) findViewById(R.id.tvLevelScoreText);

        txtScore.setTypeface(custom_font);
        txtScoreStatus.setTypeface(custom_font);
        txtScoreText.setTypeface(custom_font);

        btnMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The ad is only requested here and the map starts at once without waiting for it;
                // the ad listener takes no action for CLICKED_MAIN.
                if(!isAppPurchased) {
                    displayInterstitialAd(thisActivityContext, thisActivity, CLICKED_MAIN);
                }

                Intent optionIntent = new Intent(getApplicationContext(), AGQuizMapActivity.class);
                startActivity(optionIntent);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!isAppPurchased) {
                    // the ad listener restarts the level once the ad is closed or fails
                    displayInterstitialAd(thisActivityContext, thisActivity, CLICKED_RETRY);
                } else {
                    // Purchased users skip the ad, and replay works by passing the same level
                    // number to the play screen.
                    int levelNum = currentLevelObj.getLevelNumber();
                    Intent intent = new Intent(getApplicationContext(), AGQuizPlayActivity.class);
                    intent.putExtra("LEVEL_CHOSEN", levelNum);
                    startActivity(intent);
                }



            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Repeats the enabled state set in showOptions, so a click arriving while the
                // level is locked does nothing.
                if(!isNextLevelLocked) {

                    // The next level is the current number plus one, for example level 4 leads to
                    // level 5.
                    int levelNum = currentLevelObj.getLevelNumber() + 1;
                    Intent intent = new Intent(getApplicationContext(), AGQuizPlayActivity.class);
                    intent.putExtra("LEVEL_CHOSEN", levelNum);
                    startActivity(intent);
                }
            }
        });

        btnQuizShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text is built from the stored level score with a fixed "out of 400"
                // total, matching the on-screen score.
                String shareString = "I scored "+ currentLevelObj.getLevelScore() + " out of 400";
                Intent quizShareIntent = new Intent(Intent.ACTION_SEND);
                quizShareIntent.setType("text/plain");
                quizShareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.quiz_share_string_subject));
                quizShareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                startActivity(Intent.createChooser(quizShareIntent, "Share via"));

                // The toast appears right after the chooser is launched, whether or not the user
                // completes the share.
                Toast.makeText(thisActivityContext, "Share clicked", Toast.LENGTH_SHORT).show();
            }
        });

        // showOptions relies on every view looked up above and on currentLevelObj, so it has to
        // run last.
        showOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mUser1.getUid() is called directly, so this path needs a signed-in Firebase user.
        if(AGBaseActivity.isFireBase)
        {
            mDatabase1 = FirebaseDatabase.getInstance().getReference();
            mUser1 = FirebaseAuth.getInstance().getCurrentUser();
            userQuery1 = mDatabase1.child("users").child(mUser1.getUid()).child("Quiz");
            // A single-value listener reads the "Quiz" node once, and its callback runs later,
            // after onResume has returned.
            userQuery1.addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Null or empty data leaves AGHomeActivity.mClassArray exactly as it was.
                    if(dataSnapshot !=null && dataSnapshot.getValue() != null) {

                        GenericTypeIndicator<ArrayList<MainAGQuizClass>> t = new GenericTypeIndicator<ArrayList<MainAGQuizClass>>() {};
                        // Replaces the shared class list with the one deserialized from Firebase,
                        // so other screens reading AGHomeActivity.mClassArray see this new list.
                        AGHomeActivity.mClassArray = null;
                        AGHomeActivity.mClassArray =  dataSnapshot.getValue(t);

                        // The index starts at 1, so entry 0 is never matched. For each class
                        // entry, every child snapshot is scanned, and its "level" child is
                        // deserialized. When that list matches the class, it replaces the class's
                        // levels. For example, a class with classNumber 3 takes the level list
                        // whose element 1 has quizClassNumber 3.
                        for (int index = 1; index < AGHomeActivity.mClassArray.size(); ++index) {
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                for(DataSnapshot oneclass : ds.getChildren()) {
                                    if (oneclass.getKey().equals("level")) {
                                        GenericTypeIndicator<ArrayList<AGLevel>> tLevel = new GenericTypeIndicator<ArrayList<AGLevel>>() {};
                                        ArrayList<AGLevel> arrayLevel = oneclass.getValue(tLevel);
                                        // Element 1 of the level list supplies its class number,
                                        // so each level list must have at least two entries.
                                        if (AGHomeActivity.mClassArray.get(index).getClassNumber() == arrayLevel.get(1).getQuizClassNumber()) {
                                            AGHomeActivity.mClassArray.get(index).setLevel(arrayLevel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On failure the error is only logged, and mClassArray keeps its previous
                    // content.
                    Log.e("DB_ERROR", "onCancelled", databaseError.toException() );
                }

            });

        }
    }
    @Override
    public void onBackPressed() {
        Log.d("DEBUG:BACK", "Back button pressed!");
    }

    /**
     * A new InterstitialAd is built and a load is requested on every call, and it is shown as soon
     * as it finishes loading. For a retry click, the level restarts either when loading fails or
     * when the user closes the ad.
     */
    public void displayInterstitialAd(final Context context, Activity activityObj, final int clickType) {

        final InterstitialAd interstitialAd = new InterstitialAd(context);
        String adId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        interstitialAd.setAdUnitId(adId);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(final int errorCode) {
                Log.e("AD OUTPUT", "in onFailedToReceiveAd ClickType: " + clickType);
                // The failure path starts the same level as onAdClosed does, so a retry still
                // happens when no ad can be shown.
                if (clickType == CLICKED_RETRY) {
                    int levelNum = currentLevelObj.getLevelNumber() ;
                    Intent intent = new Intent(getApplicationContext(), AGQuizPlayActivity.class);
                    intent.putExtra("LEVEL_CHOSEN", levelNum);
                    startActivity(intent);
                }

            }

            @Override
            public void onAdClosed() {
                Log.e("AD OUTPUT", "in onAdClosed ClickType: " + clickType);
                if (clickType == CLICKED_RETRY) {

                    int levelNum = currentLevelObj.getLevelNumber() ;
                    Intent intent = new Intent(getApplicationContext(), AGQuizPlayActivity.class);
                    intent.putExtra("LEVEL_CHOSEN", levelNum);
                    startActivity(intent);

                }
            }

        });
    }

    /**
     * Sets Next's enabled state from the lock flag, resets all three stars to blank, writes the
     * score as "score/400", and picks a status text and star count from the score. Next's
     * visibility is decided separately by the score, so with zero stars the button is hidden even
     * when it is unlocked.
     */
    private void showOptions() {

        if (isNextLevelLocked) {
            btnNext.setEnabled(false);
        }else{
            btnNext.setEnabled(true);
        }

        imgStarOne.setBackground(getResources().getDrawable(R.drawable.levelstarblank_option) );
        imgStarTwo.setBackground(getResources().getDrawable(R.drawable.levelstarblank_option) );
        imgStarThree.setBackground(getResources().getDrawable(R.drawable.levelstarblank_option) );

        int score = currentLevelObj.getLevelScore();
        txtScore.setText(score + "/400");

        // Thresholds are checked from highest to lowest, so the first one reached wins. For
        // example, a score at or above LEVEL_2STAR_SCORE but below LEVEL_3STAR_SCORE gives "well
        // done" and two stars.
        if(score >= AGUtility.LEVEL_3STAR_SCORE) {
            // number of stars 3
            txtScoreStatus.setText(getResources().getString(R.string.text_excellent));
            showStars(3);
            if(btnNext!=null)
                btnNext.setVisibility(View.VISIBLE);
        }else if (score >= AGUtility.LEVEL_2STAR_SCORE) {
            // number of stars 2
            txtScoreStatus.setText(getResources().getString(R.string.text_well_done));
            showStars(2);
            if(btnNext!=null)
                btnNext.setVisibility(View.VISIBLE);
        }else if (score >= AGUtility.LEVEL_1STAR_SCORE) {
            // number of stars 1
            txtScoreStatus.setText(getResources().getString(R.string.text_you_can_do_better));
            showStars(1);
            if(btnNext!=null)
                btnNext.setVisibility(View.VISIBLE);
        }else {
            // number of stars 0
            txtScoreStatus.setText(getResources().getString(R.string.text_try_again));
            showStars(0);
            if(btnNext!=null)
                btnNext.setVisibility(View.INVISIBLE);
        }


    }

    // this will animate the number of stars and also do the play the appropriate sound.
    private void showStars(int numOfStars) {

        // Each star gets its own Animation instance, so the three fades can run on their own
        // schedules.
        Animation animFadeIn1 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        Animation animFadeIn2 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        Animation animFadeIn3 = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // Both players are created on every call, although each case starts only one of them.
        final MediaPlayer starSound = MediaPlayer.create(this, R.raw._star_appear);
        final MediaPlayer zeroStarSound = MediaPlayer.create(this, R.raw._zero_stars);

        // Stars appear cumulatively, with star n posted at 1200 + (n - 1) * 1000 ms: three stars
        // fade in at 1.2 s, 2.2 s and 3.2 s. The same starSound player is started again for each
        // star.
        switch(numOfStars) {

            case 1:
                Log.d("DEBUG:STAR ANIM", "Case 1");

                // new Handler() binds to the calling thread's looper, which is the UI thread here
                // since showOptions runs from onCreate, so the runnables may touch views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This method will be executed once the
                        // timer is over
                        if (isSoundOn) {
                            starSound.start();
                        }
                        imgStarOne.setBackground(getResources().getDrawable(R.drawable.levelstar1_option) );
                        imgStarOne.startAnimation(animFadeIn1);
                    }
                }, 1200);
                break;
            case 2:
                Log.d("DEBUG:STAR ANIM", "Case 2");
                // FIRST STAR
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This method will be executed once the
                        // timer is over
                        if (isSoundOn) {
                            starSound.start();
                        }
                        imgStarOne.setBackground(getResources().getDrawable(R.drawable.levelstar1_option) );
                        imgStarOne.startAnimation(animFadeIn1);
                    }
                }, 1200);

                //SECOND STAR
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This method will be executed once the
                        // timer is over
                        if (isSoundOn) {
                            starSound.start();
                        }
                        imgStarTwo.setBackground(getResources().getDrawable(R.drawable.levelstar1_option) );
                        imgStarTwo.startAnimation(animFadeIn2);
                    }
                }, 2200);



                break;
            case 3:
                Log.d("DEBUG:STAR ANIM", "Case 3");
                // FIRST STAR
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This method will be executed once the
                        // timer is over
                        if (isSoundOn) {
                            starSound.start();
                        }
                        imgStarOne.setBackground(getResources().getDrawable(R.drawable.levelstar1_option) );
                        imgStarOne.startAnimation(animFadeIn1);
                    }
                }, 1200);

                //SECOND STAR
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This method will be executed once the
                        // timer is over
                        if (isSoundOn) {
                            starSound.start();
                        }
                        imgStarTwo.setBackground(getResources().getDrawable(R.drawable.levelstar1_option) );
                        imgStarTwo.startAnimation(animFadeIn2);
                    }
                }, 2200);

                // THREE STAR
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This method will be executed once the
                        // timer is over
                        if (isSoundOn) {
                            starSound.start();
                        }
                        imgStarThree.setBackground(getResources().getDrawable(R.drawable.levelstar1_option) );
                        imgStarThree.startAnimation(animFadeIn3);
                    }
                }, 3200);


                break;
            // Covers 0 and any other count. The zero-star sound plays immediately, and the stars
            // are set blank again although showOptions has already cleared them.
            default:

                if(isSoundOn) {
                    zeroStarSound.start();
                }
                imgStarOne.setBackground(getResources().getDrawable(R.drawable.levelstarblank_option) );
                imgStarTwo.setBackground(getResources().getDrawable(R.drawable.levelstarblank_option) );
                imgStarThree.setBackground(getResources().getDrawable(R.drawable.levelstarblank_option) );

        }
    }
}
