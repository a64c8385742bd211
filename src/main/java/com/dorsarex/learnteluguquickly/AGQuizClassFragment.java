/*
 * Builds the detail page for one quiz class: a title, four category images, next and previous
 * buttons and a lock or star summary. The class number and title come in through the arguments
 * bundle made by newInstance and are read in onCreate. When AGBaseActivity.isFireBase is set, the
 * user's Quiz node is fetched and copied into the shared AGHomeActivity.mClassArray. onCreateView
 * then prefers that array over the locally stored class file and writes the chosen record back
 * through AGDataManager. Tapping the page opens AGQuizMapActivity for an unlocked class and shakes
 * the lock icon otherwise.
 */
package com.dorsarex.learnteluguquickly;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.learnteluguquickly.fragment.QuizFragment;
import com.dorsarex.learnteluguquickly.model.AGLevel;
import com.dorsarex.learnteluguquickly.model.AGQuizClass;
import com.dorsarex.learnteluguquickly.model.database.MainAGQuizClass;
import com.dorsarex.learnteluguquickly.utility.AGDataManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fragment representing a single Quiz Class detail screen.
 */
public class AGQuizClassFragment extends Fragment {

	/**
     * The Quiz Class Number
	 */
    private int quizClassNumber;
    /**
     * Shown as the page heading; it is read from the "quizClassTitle" argument.
     */
    private String quizClassTitle;
    /**
     * Local store for per-class records, keyed by the class number as a string; it is both read
     * and written in onCreateView and read again on every tap.
     */
    private AGDataManager dataManager;
    FirebaseUser mUser;

    /**
     * Loaded from assets on each onCreateView and applied to the heading and the star text.
     */
    Typeface customFont;
    ImageButton btnNextPage, btnPrevPage;

    /**
     * Both are assigned only when AGBaseActivity.isFireBase is true, and they are used only under
     * the same flag, so they stay null otherwise.
     */
    protected DatabaseReference mDatabase;
    protected Query userQuery;

   /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AGQuizClassFragment() {
    }

    /**
     * The bundle keys written here must match the keys read in onCreate, because that is the only
     * way the number and title reach a recreated fragment.
     */
    public static AGQuizClassFragment newInstance(int quizClassNumber, String quizClassTitle) {
        AGQuizClassFragment fragment = new AGQuizClassFragment();
        Bundle args = new Bundle();
        args.putInt("quizClassNumber", quizClassNumber);
        args.putString("quizClassTitle", quizClassTitle);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // getUid is called on the current user with no null check, so this branch expects a
        // signed-in user.
        if (AGBaseActivity.isFireBase == true) {
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mUser = FirebaseAuth.getInstance().getCurrentUser();
            userQuery = mDatabase.child("users").child(mUser.getUid()).child("Quiz");
        }

		// The number drives the image indexes, the first/last button rules and the storage key
		// used below.
		quizClassNumber = getArguments().getInt("quizClassNumber",0);
        quizClassTitle = getArguments().getString("quizClassTitle");

        // The application context is passed in, so the manager does not hold on to the hosting
        // activity.
        dataManager = new AGDataManager(getActivity().getApplicationContext());

        // Without this call the fragment would not receive onOptionsItemSelected for menu taps.
        setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        customFont = Typeface.createFromAsset(getActivity().getAssets(), "segoeprb_1.ttf");

        final View rootView = inflater.inflate(R.layout.fragment_quiz_class, container, false);
        TextView classLabel = (TextView) rootView.findViewById(R.id.tvClassNumberLabel);
        classLabel.setText(quizClassTitle);
        classLabel.setTypeface(customFont);

        ImageView quizExtraImage =(ImageView) rootView.findViewById(R.id.category_extra_image);
        ImageView quizCategoryOneImage =(ImageView) rootView.findViewById(R.id.category_one_image);
        ImageView quizCategoryTwoImage =(ImageView) rootView.findViewById(R.id.category_two_image);
        ImageView quizCategoryThreeImage =(ImageView) rootView.findViewById(R.id.category_three_image);
        ImageView quizCategoryFourImage =(ImageView) rootView.findViewById(R.id.category_four_image);
        btnNextPage = (ImageButton) rootView.findViewById(R.id.btnQuizNextLesson);
        btnPrevPage = (ImageButton) rootView.findViewById(R.id.btnQuizPrevLesson);

        // Paging goes through static methods on QuizFragment, which get the clicked view; this
        // fragment keeps no pager state of its own.
        btnNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizFragment.goToNextLesson(v);
            }
        });
        btnPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizFragment.goToPrevLesson(v);
            }
        });

        // The single-value read completes asynchronously. The lock and star code further down
        // therefore runs on mClassArray as it stood before this fetch, and the refreshed array
        // only affects views and taps that come later.
        if (AGBaseActivity.isFireBase == true) {
            userQuery.addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot != null) {
                        if (dataSnapshot.getValue() != null) {
                            GenericTypeIndicator<ArrayList<MainAGQuizClass>> t = new GenericTypeIndicator<ArrayList<MainAGQuizClass>>() {
                            };

                            // The shared static array is replaced as a whole, so every reader of
                            // AGHomeActivity.mClassArray sees the remote list from here on.
                            AGHomeActivity.mClassArray = null;
                            AGHomeActivity.mClassArray = dataSnapshot.getValue(t);
                            // Both the class list and the level lists are read from index 1, so
                            // element 0 is never used. For every class index the loop scans all
                            // children for "level" lists.
                            for (int i = 1; i < AGHomeActivity.mClassArray.size(); i++) {
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                                    for (DataSnapshot childPostSnapshot : postSnapshot.getChildren()) {
                                        if (childPostSnapshot.getKey().equals("level")) {
                                            GenericTypeIndicator<ArrayList<AGLevel>> ti = new GenericTypeIndicator<ArrayList<AGLevel>>() {
                                            };
                                            ArrayList<AGLevel> alLevel = childPostSnapshot.getValue(ti);
                                            // A level list is attached to a class only when the
                                            // class number of its element 1 equals that class's
                                            // number, so a list that has only element 0 would fail
                                            // at get(1).
                                            if (AGHomeActivity.mClassArray.get(i).getClassNumber() == alLevel.get(1).getQuizClassNumber()) {
                                                AGHomeActivity.mClassArray.get(i).setLevel(alLevel);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled read is only logged, and the previous contents of mClassArray
                    // stay in place.
                    Log.e("DB_ERROR", "onCancelled", databaseError.toException());
                }
            });
        }

        // The first class shows the extra image and has no previous page; the last class has no next page
        if (quizClassNumber == 1) {
            // Index 0 of imageIDs belongs to the extra image, which only class 1 shows. Class 1
            // hides the previous button and class 8 hides the next button.
            quizExtraImage.setBackgroundResource(AGUtility.imageIDs[0]);
            btnNextPage.setVisibility(View.VISIBLE);
            btnPrevPage.setVisibility(View.GONE);
        } else {
            quizExtraImage.setBackgroundResource(R.drawable.blankcategory);
            if (quizClassNumber == 8) {
                btnNextPage.setVisibility(View.GONE);
                btnPrevPage.setVisibility(View.VISIBLE);
            } else {
                btnNextPage.setVisibility(View.VISIBLE);
                btnPrevPage.setVisibility(View.VISIBLE);
            }
        }

        // Each class owns four consecutive entries after index 0. For class 3 the base is (3-1)*4
        // = 8, so the images use indexes 9, 10, 11 and 12; class 1 uses indexes 1 to 4.
        quizCategoryOneImage.setBackgroundResource(AGUtility.imageIDs[(this.quizClassNumber-1)*4+1]);
        quizCategoryTwoImage.setBackgroundResource(AGUtility.imageIDs[(this.quizClassNumber-1)*4+2]);
        quizCategoryThreeImage.setBackgroundResource(AGUtility.imageIDs[(this.quizClassNumber-1)*4+3]);
        quizCategoryFourImage.setBackgroundResource(AGUtility.imageIDs[(this.quizClassNumber-1)*4+4]);

        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rlBackground);
        // The class record is read again on every tap instead of being reused from onCreateView,
        // so a lock state written after the view was built is still honoured.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AGQuizClass objQuizClass = null;
                try {
                    objQuizClass = dataManager.readQuizClassInfo(String.valueOf((quizClassNumber)));
                } catch (FileNotFoundException fe) {
                    Log.e("ERROR:FILE OP", "FileNotFoundException Inner: " + fe.toString());
                }

                // A missing file leaves objQuizClass null, and that case is handled like a locked
                // class: the lock icon shakes and no activity starts.
                if (objQuizClass != null && !objQuizClass.isClassLocked()) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), AGQuizMapActivity.class);
                    intent.putExtra("CLASS_CHOSEN", quizClassNumber);
                    startActivity(intent);
                } else {
                    Animation shake = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.shake);
                    View lockIcon = rootView.findViewById(R.id.imageViewLocked);
                    lockIcon.startAnimation(shake);
                }

            }
        });

        // Both the background and the buttons are sized from the screen width only, so
        // heightPixels is read but not used.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        ImageView levelBackground = (ImageView) rootView.findViewById(R.id.imageBackground);
        ViewGroup.LayoutParams paramsBackground = levelBackground.getLayoutParams();
        // The background is 60% of the screen width, and its height is 1.5 times that width. On a
        // 1080-pixel-wide screen that gives 648 by 972.
        paramsBackground.width = (int) (width * .6);
        paramsBackground.height = (int) (width * (.6 * 1.5));

        levelBackground.setLayoutParams(paramsBackground);
        ImageButton btnPrev = (ImageButton) rootView.findViewById(R.id.btnQuizPrevLesson);
        ImageButton btnNext = (ImageButton) rootView.findViewById(R.id.btnQuizNextLesson);
        ViewGroup.LayoutParams paramsPrev = btnPrev.getLayoutParams();
        ViewGroup.LayoutParams paramsNext = btnNext.getLayoutParams();

        // The buttons scale with the background: 20% of its height and 13.5% of its width. With a
        // 648 by 972 background each button is 87 wide and 194 tall.
        paramsPrev.height = (int) (paramsBackground.height * .2);
        paramsPrev.width = (int) (paramsBackground.width * .135);
        paramsNext.height = (int) (paramsBackground.height * .2);
        paramsNext.width = (int) (paramsBackground.width * .135);

        btnPrev.setLayoutParams(paramsPrev);
        btnNext.setLayoutParams(paramsNext);

        //Read in Quiz Class Info and display it accordingly
        ImageView locked = (ImageView) rootView.findViewById(R.id.imageViewLocked);

        // The local file is read first, but it is only a fallback; it is replaced below whenever
        // mClassArray holds an entry at this class number.
        AGQuizClass objQuizClass = null;
        try {
            objQuizClass = dataManager.readQuizClassInfo(String.valueOf(quizClassNumber));
        } catch (FileNotFoundException fe) {
            Log.e("ERROR:FILE OP", "FileNotFoundException Inner: " + fe.toString());
        }

        // The array is indexed directly by class number, so it needs more than quizClassNumber
        // entries. When it has them, the remote record wins over the local file.
        if ((AGHomeActivity.mClassArray.size() != 0 || AGHomeActivity.mClassArray != null) && AGHomeActivity.mClassArray.size() > quizClassNumber) {
            objQuizClass = new AGQuizClass();
            objQuizClass.setClassLocked(AGHomeActivity.mClassArray.get(quizClassNumber).isClassLocked());
            objQuizClass.setTotalStarCount(AGHomeActivity.mClassArray.get(quizClassNumber).getTotalStarCount());
            objQuizClass.setClassNumber(AGHomeActivity.mClassArray.get(quizClassNumber).getClassNumber());
            objQuizClass.setStarCount(AGHomeActivity.mClassArray.get(quizClassNumber).getStarCount());
            objQuizClass.setStartingLevel(AGHomeActivity.mClassArray.get(quizClassNumber).getStartingLevel());

            ArrayList<AGLevel> levels = AGHomeActivity.mClassArray.get(quizClassNumber).getLevel();
            if (levels != null && levels.size() != 0) {
                HashMap<String, AGLevel> mapLevels = new HashMap<String, AGLevel>();
                // Levels are copied into a map keyed by the level number as a string, starting
                // from index 1, so element 0 of the list is skipped.
                for (int i = 1; i < levels.size(); i++) {
                    mapLevels.put(String.valueOf(levels.get(i).getLevelNumber()), levels.get(i));
                }
                objQuizClass.setLevel(mapLevels);
            }
            // The remote copy is written to local storage so that the tap handler and the map
            // screen read the same state.
            dataManager.writeQuizClassInfo(objQuizClass, String.valueOf(quizClassNumber));
        } else {
            // A record is created only when there is no usable remote entry and no local file.
            // Class 1 starts unlocked with a total of 54, and every other class starts locked with
            // a total of 48.
            if (objQuizClass == null) {
                Log.d("DEBUG:CLASS", "No class data found - Set to default for Class - " + quizClassNumber);
                objQuizClass = new AGQuizClass();
                if (quizClassNumber != 1) {
                    objQuizClass.setClassLocked(true);
                    objQuizClass.setTotalStarCount(48);
                } else {
                    objQuizClass.setTotalStarCount(54);
                    objQuizClass.setClassLocked(false);
                }

                objQuizClass.setClassNumber(quizClassNumber);
                objQuizClass.setStarCount(0);
                // Class 1 starts at level 1; from level 3 on each class has 16 levels, so class 2
                // starts at level 19 and class 3 at 35, as on the level map.
                objQuizClass.setStartingLevel(quizClassNumber == 1 ? 1 : (quizClassNumber - 1) * 16 + 3);

                dataManager.writeQuizClassInfo(objQuizClass, String.valueOf(quizClassNumber));

            }
        }
        TextView stars = (TextView) rootView.findViewById(R.id.lesson_star_text);

        // A locked class clears the star text, hides the star icon and blanks all four category
        // images, overriding the images set above.
        if (objQuizClass.isClassLocked()) {
            Log.d("DEBUG:CLASS", "Locked for class: " + objQuizClass.getClassNumber());
            locked.setImageDrawable(getResources().getDrawable(R.drawable.biglock));
            stars.setText("");
            stars.setTypeface(customFont);
            rootView.findViewById(R.id.quizlessonstar).setVisibility(View.INVISIBLE);
            quizCategoryOneImage.setBackgroundResource(R.drawable.blankcategory);
            quizCategoryTwoImage.setBackgroundResource(R.drawable.blankcategory);
            quizCategoryThreeImage.setBackgroundResource(R.drawable.blankcategory);
            quizCategoryFourImage.setBackgroundResource(R.drawable.blankcategory);
        } else {
            Log.d("DEBUG:CLASS", "Unlocked for class: " + objQuizClass.getClassNumber() + " Star Count: " + objQuizClass.getStarCount());
            // The text has the form earned/total, for example 0/54 for a fresh first class.
            stars.setText(objQuizClass.getStarCount() + "/" + objQuizClass.getTotalStarCount());
            stars.setTypeface(customFont);
        }

        return rootView;
	}

    /*The following function sets the color for the fragment view so that it looks different*/
    private void setColorForView(View view) {

        // Classes cycle through blue, gray and magenta in threes; any number outside 1 to 8 gets
        // red.
        switch (quizClassNumber) {

            case 1:
                view.setBackgroundColor(Color.BLUE);
                break;
            case 2:
                view.setBackgroundColor(Color.GRAY);
                break;
            case 3:
                view.setBackgroundColor(Color.MAGENTA);
                break;
            case 4:
                view.setBackgroundColor(Color.BLUE);
                break;
            case 5:
                view.setBackgroundColor(Color.GRAY);
                break;
            case 6:
                view.setBackgroundColor(Color.MAGENTA);
                break;
            case 7:
                view.setBackgroundColor(Color.BLUE);
                break;
            case 8:
                view.setBackgroundColor(Color.GRAY);
                break;
            default:
                view.setBackgroundColor(Color.RED);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids are first offered to AGMenuHandler, and the superclass handles only those it
        // does not take.
        AGMenuHandler objMenuHandler = new AGMenuHandler(getActivity());
        boolean isHandled = objMenuHandler.loadActivity(getActivity().getApplicationContext(), item.getItemId());

        if (isHandled != true)
            return super.onOptionsItemSelected(item);
        else
            return isHandled;
    }
}
