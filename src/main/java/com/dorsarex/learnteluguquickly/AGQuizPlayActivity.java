package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.learnteluguquickly.model.AGLevel;
import com.dorsarex.learnteluguquickly.model.AGQuizClass;
import com.dorsarex.learnteluguquickly.utility.AGDataManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AGQuizPlayActivity extends Activity {

	// variables for audio play
	private Context appContext;
	private SoundPool soundPool;
	private int soundId;
	private HashMap<String, String> fileNameMap = new HashMap<String, String>();
	private HashMap<String, String> translationMap = new HashMap<String, String>();
	private HashMap<String, String> translationMapLocalLanguageToRoman = new HashMap<String, String>();
	private HashMap<String, String> reverseTranslationMap = new HashMap<String, String>();
	private HashMap<String, Integer> categoryMap = new HashMap<String, Integer>();
	private HashMap<String, String> searchStringMap = new HashMap<String, String>();
	private ArrayList<String> sentencesList = new ArrayList<String>();
	private ArrayList<String> categoryList = new ArrayList<String>();
	private String[] sentencesWithinCategory;

	// variable for questions
	private int levelChosen;
	private int questionId;
	private int previousSound;
	int answerId1;
	int answerId2;
	int answerId3;
	private int questionCount;
	private int score;
	private int incorrectCount;
	private int timeLeft;
	private AGDataManager dataManager;
	Random rand = new Random();
	TextView questionTV;
	TextView bannerTimeTV;
	TextView bannerCurrentLevelCount;
	TextView bannerScoreDispayTV;
	ImageView questionPlay;
	TextView[] answerTV = new TextView[4];
	View answer1Layout;
	View answer2Layout;
	View answer3Layout;
	View answer4Layout;

	// displays the question and the answers on the screen
	String question = "";
	String correctAnswer = "";
	private boolean isAnswerDisplayed = false;
	private int currentAnswerPosition = -1;
	protected DatabaseReference mDatabase;
	FirebaseUser mUser;
	private boolean isCorrectAnswerDisplayed = false;

	// count down variables
	private CountDownTimer countDownTimer;

	// media
	MediaPlayer timerSound;
	MediaPlayer correctSound;
	MediaPlayer incorrectSound;
	private boolean isSoundOn = true;

	// variables for during Activity lifeCycle event
	private boolean isActivityDisplayed = true;
	// Set when a delayed move to the next question found the activity hidden; onResume makes it.
	private boolean isNextQuestionPending = false;

	// quiz level structure
	public static final int QUIZ_SINGLE_CATEGORY = 0;
	public static final int QUIZ_ALL_CATEGORIES_TILL_GIVEN = 1;
	public static final int QUIZ_ALL_CATEGORIES = 2;
	private ArrayList<AGLevel> mLevelArray = new ArrayList<AGLevel>();
	private boolean isAppPurchased;

	private Typeface custom_font;

	/**
	 * Each category key maps to a string-array resource whose items use the format parsed in
	 * loadSentences. Keys must match the names in AGUtility.titles, because the level logic looks
	 * categories up by those titles.
	 */
	private void loadCategoryMap() {
		categoryMap.put(AGUtility.LANGUAGE, R.array.language);
		categoryMap.put(AGUtility.EMERGENCY, R.array.emergency);
		categoryMap.put(AGUtility.GREETINGS, R.array.greetings);
		categoryMap.put(AGUtility.EXPRESSIONS, R.array.expressions);
		categoryMap.put(AGUtility.TRAVEL, R.array.travel);
		categoryMap.put(AGUtility.CALENDAR, R.array.calendar);
		categoryMap.put(AGUtility.NUMBERS, R.array.numbers);
		categoryMap.put(AGUtility.SHOPPING, R.array.shopping);
		categoryMap.put(AGUtility.WORK_OFFICE, R.array.work);
		categoryMap.put(AGUtility.FOOD, R.array.food);
		categoryMap.put(AGUtility.KITCHEN, R.array.kitchen);
		categoryMap.put(AGUtility.FRUITS, R.array.fruits);
		categoryMap.put(AGUtility.VEGETABLES, R.array.vegetables);
		categoryMap.put(AGUtility.SPICES, R.array.spices);
		categoryMap.put(AGUtility.GROCERY, R.array.grocery);
		categoryMap.put(AGUtility.COLOURS, R.array.colours);
		categoryMap.put(AGUtility.HOUSEHOLD, R.array.household);
		categoryMap.put(AGUtility.ROMANCE, R.array.romance);
		categoryMap.put(AGUtility.BODY, R.array.body);
		categoryMap.put(AGUtility.TIME, R.array.time);
		categoryMap.put(AGUtility.HEALTH, R.array.health);
		categoryMap.put(AGUtility.FEELINGS, R.array.feelings);
		categoryMap.put(AGUtility.FRIENDSHIP, R.array.friendship);
		categoryMap.put(AGUtility.GENERAL, R.array.general);
		categoryMap.put(AGUtility.CONVERSATION, R.array.conversation);
		categoryMap.put(AGUtility.RELATIONS, R.array.relations);
		categoryMap.put(AGUtility.DIRECTIONS, R.array.directions);
		categoryMap.put(AGUtility.DRIVING, R.array.driving);
		categoryMap.put(AGUtility.WEATHER, R.array.weather);
		categoryMap.put(AGUtility.ACCOMMODATION, R.array.accommodation);
		categoryMap.put(AGUtility.ANIMALS, R.array.animals);
		categoryMap.put(AGUtility.SPORTS, R.array.sports);
		categoryMap.put(AGUtility.STUDY, R.array.study);
	}

	/*
	 * This method is used to load the sentences of the chosen category into an
	 * ArrayList and separate the various elements of the sentence, i.e. the
	 * phrase, name of the audio file and the translation.
	 * 
	 * @param choosenCategory The category whose sentences have been chosen
	 * 
	 * @param type Which categories to load the sentences from
	 */
	private void loadSentences(String choosenCategory, int type) {
		switch (type) {
		case QUIZ_SINGLE_CATEGORY:
			// load sentences from the category that is given by the category
			// name
			sentencesWithinCategory = getResources().getStringArray(
					categoryMap.get(choosenCategory));
 
			for (int j = 0; j < sentencesWithinCategory.length; j++) {
				sentencesList.add(sentencesWithinCategory[j]);
			}
			break;

		// Walks AGUtility.titles from index 0 and stops after the entry equal to choosenCategory.
		// The category must appear in titles, or the index runs past the end of the array.
		case QUIZ_ALL_CATEGORIES_TILL_GIVEN:
			// load sentences from all categories up to and including the
			// given category
			int i = 0;
			boolean done = false;
			do {
				sentencesWithinCategory = getResources().getStringArray(
						categoryMap.get(AGUtility.titles[i]));

				for (int j = 0; j < sentencesWithinCategory.length; j++) {
					sentencesList.add(sentencesWithinCategory[j]);
				}
				if (AGUtility.titles[i].equals(choosenCategory)) {
					done = true;
				}
				i++;
			} while (!done);
			break;

		// HashMap key order is unspecified, so sentences arrive in no fixed order. Questions are
		// drawn at random, so the order does not matter.
		case QUIZ_ALL_CATEGORIES:
			for (String key : categoryMap.keySet()) {
				sentencesWithinCategory = getResources().getStringArray(
						categoryMap.get(key));

				for (int j = 0; j < sentencesWithinCategory.length; j++) {
					sentencesList.add(sentencesWithinCategory[j]);
				}
			}
			break;
		}

		// split each element of the sentence that has been typed as:
		// phrase|filename^translation*transcription%
		for (int i = 0; i < sentencesList.size(); i++) {
			int pipeIndex = sentencesList.get(i).indexOf("|");
			int caretIndex = sentencesList.get(i).indexOf("^");
			int asteriskIndex = sentencesList.get(i).indexOf("*");
			int percentIndex = sentencesList.get(i).indexOf("%");

			String stringForSearching = sentencesList.get(i).substring(0,
					pipeIndex);

			String localTranslation = sentencesList.get(i).substring(0,
					pipeIndex);

			String translatedText = sentencesList.get(i).substring(
					caretIndex + 1, asteriskIndex);

			String fileName = sentencesList.get(i).substring(
					pipeIndex + 1, caretIndex);

			String translationInRoman = sentencesList.get(i).substring(
					asteriskIndex + 1, percentIndex);

			// The list entry is replaced by its phrase alone, and the phrase becomes the key of
			// every map below. Duplicate phrases keep only the last parsed values, while the list
			// still holds each copy.
			sentencesList.set(i, localTranslation);

			fileNameMap.put(localTranslation, fileName);
			translationMap.put(localTranslation, translatedText);
			// Keyed by translation, so two phrases with the same translation leave only the later
			// phrase here.
			reverseTranslationMap.put(translatedText, localTranslation);
			searchStringMap.put(localTranslation, stringForSearching);
			translationMapLocalLanguageToRoman.put(localTranslation,
					translationInRoman);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("DEBUG:LIFECYCLE", "In onCreate");
		mDatabase = FirebaseDatabase.getInstance().getReference();
		mUser = FirebaseAuth.getInstance().getCurrentUser();

		// initialize various counters/dymanic values
		custom_font = Typeface.createFromAsset(getAssets(), "segoepr_1.ttf");
		// Looks up the platform's own action bar title view by name. On layouts without it the
		// result is null, hence the check below.
		int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
		TextView actionBarTitle = (TextView) this.findViewById(titleId);

		if (actionBarTitle != null)
			actionBarTitle.setTypeface(custom_font);

		questionCount = 0;
		score = 0;

		dataManager = new AGDataManager(this);
		// Every findViewById for quiz widgets must run after this call. Before it they return
		// null.
		setContentView(R.layout.activity_timed_quiz);

		isAppPurchased = AGHelper.getBoolean(this, "isAppPurchased", false);
		setupActionBar();

		// set the context and button
		appContext = getApplicationContext();

        // Created here but started only in loadNextQuestion, once the answers are visible.
        createCountDownTimer();

		// set up other variables
		isAnswerDisplayed = false;
		isCorrectAnswerDisplayed = false;


		isSoundOn = AGHelper.getBoolean(appContext,
				"isSoundOn", true);

		if (isSoundOn)
			loadSoundClips();

		// call method to load the Category Map
		loadCategoryMap();

		// find various layouts and items, set the text and the audio
		questionTV = (TextView) findViewById(R.id.quiz_question_text);
		questionTV.setTypeface(custom_font);
		bannerTimeTV = (TextView) findViewById(R.id.time_display);
		bannerTimeTV.setTypeface(custom_font);
		bannerCurrentLevelCount = (TextView) findViewById(R.id.current_question_display);
		// The question counter view never gets the custom font here. loadNextQuestion sets it on
		// each question.
		bannerTimeTV.setTypeface(custom_font);

		// Get the dimensions of the screen
        int width = appContext.getResources().getDisplayMetrics().widthPixels;
        int height = appContext.getResources().getDisplayMetrics().heightPixels;

		// Both size checks can apply. The tablet size wins because it is set last.
		if (width < 720)
			questionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.quiz_small_text_size));

		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		
		if (isTablet)
			questionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.quiz_large_text_size));

		Log.d("AGQuizPlayActivity", "Tablet : " + isTablet);

		questionPlay = (ImageView) findViewById(R.id.imageAudioPlay);
		answerTV[0] = (TextView) findViewById(R.id.answer1_text);
		answerTV[1] = (TextView) findViewById(R.id.answer2_text);
		answerTV[2] = (TextView) findViewById(R.id.answer3_text);
		answerTV[3] = (TextView) findViewById(R.id.answer4_text);

		answerTV[0].setTypeface(custom_font);
		answerTV[1].setTypeface(custom_font);
		answerTV[2].setTypeface(custom_font);
		answerTV[3].setTypeface(custom_font);

		answer1Layout = findViewById(R.id.answer1_layout);
		answer2Layout = findViewById(R.id.answer2_layout);
		answer3Layout = findViewById(R.id.answer3_layout);
		answer4Layout = findViewById(R.id.answer4_layout);
		bannerScoreDispayTV = (TextView) findViewById(R.id.score_display_tv);
		bannerScoreDispayTV.setTypeface(custom_font);

		// find categories of this level
		levelChosen = getIntent().getIntExtra("LEVEL_CHOSEN", 0);
		Log.d("LEVEL_CHOSEN", levelChosen + "!!");
		setTitle("Quiz Level "+levelChosen);
		int levelNumber = 0;

		// find the level number based on the level chosen
		if (levelChosen == 1 || levelChosen == 2)
			levelNumber = 0;
		else
			levelNumber = ((levelChosen - 3) / 4) + 1;

		if (levelChosen == 1) {
			Log.d("AGQuizPlayActivity", "Level 1 chosen");
			// level 1 uses the sentences of the first category
			loadSentences(AGUtility.titles[levelNumber],
					QUIZ_SINGLE_CATEGORY);
		} else if (levelChosen == 2) {

			Log.d("AGQuizPlayActivity", "Level 2 chosen");

			// level 2 uses the sentences of the first category
			loadSentences(AGUtility.titles[levelNumber],
					QUIZ_SINGLE_CATEGORY);
		} else {
			// from level 3, every category has a group of 4 levels
			switch ((levelChosen - 3) % 4) {
			case 0:
				// sentences of this category only
				loadSentences(AGUtility.titles[levelNumber],
						QUIZ_SINGLE_CATEGORY);
				break;
			case 1:
				// sentences of this category only
				loadSentences(AGUtility.titles[levelNumber],
						QUIZ_SINGLE_CATEGORY);
				break;
			case 2:
				// sentences of all categories up to this one
				loadSentences(AGUtility.titles[levelNumber],
						QUIZ_ALL_CATEGORIES_TILL_GIVEN);	
				break;
			case 3:
				// sentences of all categories up to this one
				loadSentences(AGUtility.titles[levelNumber],
						QUIZ_ALL_CATEGORIES_TILL_GIVEN);			
				break;
			}
		}

		// display the Guide text for about 3 seconds at the start
		displayInstruction();

		// displays the question and the 4 answer options after 3 seconds
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.quiz_answers_layout)
						.setVisibility(View.VISIBLE);
				loadNextQuestion();
			}
		}, 3000);
	}

	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onStop() {

		if (timerSound != null)
			timerSound.stop();

		if (countDownTimer != null)
			countDownTimer.cancel();

		isActivityDisplayed = false;

		Log.d("DEBUG:LIFECYCLE", "In onStop");

		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.timed_quiz, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Skips the restart when the activity is not visible, so no countdown runs in the background.
	 * Cancel comes before create so that only one timer can ever fire onFinish.
	 */
	protected void restartCountDownTimer() {

		if (isActivityDisplayed) {

			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			createCountDownTimer();
		}
	}

	private void createCountDownTimer() {
		// An 11 s countdown with 1 s ticks. The first tick reports about 10, and onTick's timeLeft
		// feeds the time bonus in handleCorrectAnswers.
		countDownTimer = new CountDownTimer(11 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                timeLeft = (int) (millisUntilFinished / 1000);
				bannerTimeTV.setText("" + timeLeft);
                bannerTimeTV.setTypeface(custom_font);

                // The warning sound starts once, at 3 seconds left, and only while the screen is
                // shown.
                if (isSoundOn && timeLeft == 3 && isActivityDisplayed) {
                    if (timerSound != null)
                        timerSound.release();
                    timerSound = MediaPlayer.create(
                            getApplicationContext(),
                            R.raw._timer);
                    timerSound.start();
                }
            }

            // Running out of time counts as a missed question: the answer is revealed and the next
            // question loads.
            public void onFinish() {
                handleTimeup();
            }
        };
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d("DEBUG:LIFECYCLE", "In onResume");

		// Delayed Runnables check this flag, so questions do not advance while the activity is
		// hidden; a move to the next question that found it hidden is made now.
		isActivityDisplayed = true;
		if (isNextQuestionPending) {
			isNextQuestionPending = false;
			loadNextQuestion();
		}

		// add on click listeners for the 4 answer options
		answerTV[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once the answer is revealed, taps are ignored until the next question resets
				// this flag.
				if (!isCorrectAnswerDisplayed) {
					
					if (checkAnswer(1, answerTV[0].getText().toString())) {
						handleCorrectAnswers();
					} else {
						// A wrong option is hidden so the same choice cannot be tapped twice.
						answer1Layout.setVisibility(View.INVISIBLE);
						handleIncorrectAnswers();
					}
				}
			}
		});

		answerTV[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isCorrectAnswerDisplayed) {

					if (checkAnswer(2, answerTV[1].getText().toString())) {
						handleCorrectAnswers();
					} else {
						answer2Layout.setVisibility(View.INVISIBLE);
						handleIncorrectAnswers();
					}
				}
			}
		});

		answerTV[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isCorrectAnswerDisplayed) {

					if (checkAnswer(3, answerTV[2].getText().toString())) {
						handleCorrectAnswers();
					} else {
						answer3Layout.setVisibility(View.INVISIBLE);
						handleIncorrectAnswers();
					}
				}
			}
		});

		answerTV[3].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isCorrectAnswerDisplayed) {
					
					if (checkAnswer(4, answerTV[3].getText().toString())) {
						handleCorrectAnswers();
					} else {
						answer4Layout.setVisibility(View.INVISIBLE);
						handleIncorrectAnswers();
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		if (timerSound != null)
			timerSound.stop();

		Log.d("DEBUG:LIFECYCLE", "In onPause");

		// Must be cancelled here. Otherwise onFinish could run handleTimeup while the activity is
		// in the background.
		countDownTimer.cancel();
		isActivityDisplayed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		Log.d("DEBUG:LIFECYCLE", "In onDestroy");

		if (countDownTimer != null)
			countDownTimer.cancel();

		isActivityDisplayed = false;
		super.onDestroy();
	}

	/*
	 * This method is used to check whether the chosen answer option (string
	 * passed in) is correct or not by comparing it to the stored 'correct
	 * answer'.
	 * 
	 * @param position
	 *            The position of the answer
	 * @param answer
	 *            The answer string
	 * 
	 * @return boolean Whether it is correct or not
	 */
	private boolean checkAnswer(int position, String answer) {
		if (answer.equals(correctAnswer)) {
			return true;
		} else
			return false;
	}

	/*
	 * This method is used to display the Instruction/Guide when the page is
	 * first loaded. It is currently only displayed for about 3 seconds in the
	 * middle of the screen.
	 */
	private void displayInstruction() {
		final TextView txtInstruction = (TextView) findViewById(R.id.guide_display);
		txtInstruction.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.slide_left);
		txtInstruction.startAnimation(animation);

		txtInstruction.postDelayed(new Runnable() {

			@Override
			public void run() {
				Animation animation = AnimationUtils.loadAnimation(
						appContext, R.anim.slide_out);
				txtInstruction.startAnimation(animation);
			}
		}, 2200);

		txtInstruction.postDelayed(new Runnable() {

			@Override
			public void run() {
				txtInstruction.setVisibility(View.GONE);
			}
		}, 2700);
	}

	/*
	 * This method is used to load the next question on the screen.
	 * 
	 * @param no param
	 * 
	 * @return void
	 */
	private void loadNextQuestion() {

		// reset incorrect count to 0 for this new question
		incorrectCount = 0;

		// increment the question count
		++questionCount;

		// display the new questionCount in the banner
		if (bannerCurrentLevelCount != null && questionCount <= AGUtility.LEVEL_QUES_COUNT) {
            bannerCurrentLevelCount.setTypeface(custom_font);
			bannerCurrentLevelCount.setText(questionCount + "/20");
        }

		// reset current answer to false since a new question is starting
		isAnswerDisplayed = false;
		isCorrectAnswerDisplayed = false;

        Log.d("DEBUG:LEVEL SCORE", "Question Count: " + questionCount);

		// check if this was the last question
		if (questionCount > AGUtility.LEVEL_QUES_COUNT) {

			// calculate final score
			calculateScore();

		} else {
			// hide the answers for the previous question
			answer1Layout.setVisibility(View.INVISIBLE);
			answer2Layout.setVisibility(View.INVISIBLE);
			answer3Layout.setVisibility(View.INVISIBLE);
			answer4Layout.setVisibility(View.INVISIBLE);
			bannerTimeTV.setText("");

			// get a new question and 3 answers
			int answerPosition = -1;

			// odd levels only have straight questions i.e. selection is English to other language
			if (levelChosen%2 == 1) {
				answerPosition = loadNextQuestionStraight();
				questionTV.setTextColor(getResources().getColor(R.color.fore_colour));
			} else {

			// nextInt(99) gives 0..98, 99 values, so each remainder 0, 1 and 2 occurs 33 times and
			// the three modes are equally likely.
			switch (rand.nextInt(99) % 3) {
				case 0:
					answerPosition = loadNextQuestionStraight();
					questionTV.setTextColor(getResources().getColor(
							R.color.fore_colour));
					questionTV.setOnClickListener(null);
					// Clears state left behind if the previous question used the audio mode, which
					// hides questionTV.
					questionTV.setBackgroundDrawable(null);
					break;

				case 1:
					answerPosition = loadNextQuestionReverse();
					questionTV.setTextColor(getResources().getColor(
							R.color.fore_colour));
					questionTV.setOnClickListener(null);
					questionTV.setBackgroundDrawable(null);
					break;

				case 2:
					answerPosition = loadNextQuestionReverseAudio();
					questionTV.setVisibility(View.INVISIBLE);
					questionPlay.setVisibility(View.VISIBLE);
					break;
				}
			}


			// Stored for displayCorrectAnswer, which reveals only the option at this index.
			currentAnswerPosition = answerPosition;

			// Options appear 2 s after the question and the countdown starts only then, so reading
			// time is not counted against the player.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// loads the answers for the new question
					answer1Layout.setVisibility(View.VISIBLE);
					answer2Layout.setVisibility(View.VISIBLE);
					answer3Layout.setVisibility(View.VISIBLE);
					answer4Layout.setVisibility(View.VISIBLE);
					isAnswerDisplayed = true;

					// starts the countdown timer again
					countDownTimer.start();
				}
			}, 2000);
		}
	}

	/**
	 * Picks a question index and three distinct distractor indices. The list needs at least 4
	 * sentences, or the do/while loops never end.
	 */
	private int loadNextQuestionStraight() {
		questionId = rand.nextInt((sentencesList.size()));
		do {
			answerId1 = rand.nextInt(sentencesList.size());
		} while (answerId1 == questionId);
		do {
			answerId2 = rand.nextInt(sentencesList.size());
		} while ((answerId2 == questionId) || (answerId2 == answerId1));
		do {
			answerId3 = rand.nextInt(sentencesList.size());
		} while ((answerId3 == questionId) || (answerId3 == answerId2)
				|| (answerId3 == answerId1));

		// displays the question in English first
		question = translationMap.get(sentencesList.get(questionId))
				+ "\n"
				+ translationMapLocalLanguageToRoman.get(sentencesList
						.get(questionId));

		// Long two-line questions drop a trailing gender tag and use a smaller font. The threshold
		// of 58 characters is checked again after each trim.
		if (question.length() >= 58 && question.endsWith(" (Female)"))
			question = question.substring(0,
					question.length() - " (Female)".length());
		if (question.length() >= 58 && question.endsWith(" (Male)"))
			question = question.substring(0, question.length() - " (Male)".length());
		if (question.length() >= 58)
			questionTV.setTextSize(22);
		else
			questionTV.setTextSize(30);

		correctAnswer = sentencesList.get(questionId);

		ArrayList<String> answersArray = new ArrayList<String>();
		answersArray.add(sentencesList.get(answerId1));
		answersArray.add(sentencesList.get(answerId2));
		answersArray.add(sentencesList.get(answerId3));

		
		// The correct answer goes to a random slot 0..3. The other three slots take the
		// distractors in order.
		int answerPosition = rand.nextInt(4);

		// load text to the text boxes
		questionTV.setText(question);
		answerTV[answerPosition].setText(correctAnswer);

		// Use remaining of the 3 answerOptions to populate the remaining answer
		// placeholders

		for (int i = 0, j = 0; i < 3; j++) {
			if (answerPosition != j) {
				String textToDisplay = answersArray.get(i);

				Log.d("DEBUG", "pre - textToDisplay = " + textToDisplay);
				// Rewrites the distractor's punctuation to match the correct answer, so the mark
				// alone does not give the answer away. The checks use contains, so a mark anywhere
				// counts, and every occurrence of the first matching character is replaced.
				if (correctAnswer.contains("!")) {
					// correct answer ends with !
					if (textToDisplay.contains("!"))
						textToDisplay = textToDisplay.replace('!', '!');
					else if (textToDisplay.contains("?"))
						textToDisplay = textToDisplay.replace('?', '!');
					else if (textToDisplay.contains("."))
						textToDisplay = textToDisplay.replace('.', '!');
				} else if (correctAnswer.contains("?")) {
					// correct answer ends with ?
					if (textToDisplay.contains("!"))
						textToDisplay = textToDisplay.replace('!', '?');
					else if (textToDisplay.contains("?"))
						textToDisplay = textToDisplay.replace('?', '?');
					else if (textToDisplay.contains("."))
						textToDisplay = textToDisplay.replace('.', '?');
				} else if (correctAnswer.contains(".")) {
					// correct answer ends with .

					if (textToDisplay.contains("!"))
						textToDisplay = textToDisplay.replace('!', '.');
					else if (textToDisplay.contains("?"))
						textToDisplay = textToDisplay.replace('?', '.');
					else if (textToDisplay.contains("."))
						textToDisplay = textToDisplay.replace('.', '.');
				}

				else {
					// correct answer does not end with any punctuation
					if (textToDisplay.endsWith("!")
							|| textToDisplay.endsWith("?")
							|| textToDisplay.endsWith(".")) {

						Log.d("DEBUG", "Inside second if");
						textToDisplay = textToDisplay.substring(0,
								textToDisplay.length() - 1);
					}
				}

				Log.d("DEBUG", "post - textToDisplay = " + textToDisplay);
				answerTV[j].setText(textToDisplay);
				i++;
			}
		}
		
		return answerPosition;
	}

	/**
	 * The same selection as loadNextQuestionStraight, but the local phrase is shown and its
	 * English translation is the correct answer.
	 */
	private int loadNextQuestionReverse() {

		questionId = rand.nextInt((sentencesList.size()));
		do {
			answerId1 = rand.nextInt(sentencesList.size());
		} while (answerId1 == questionId);
		do {
			answerId2 = rand.nextInt(sentencesList.size());
		} while ((answerId2 == questionId) || (answerId2 == answerId1));
		do {
			answerId3 = rand.nextInt(sentencesList.size());
		} while ((answerId3 == questionId) || (answerId3 == answerId2)
				|| (answerId3 == answerId1));

		// stores the translation of the correct answer
		correctAnswer = translationMap.get(sentencesList.get(questionId));

		// the question is the sentence in the local language
		question = sentencesList.get(questionId);

		ArrayList<String> answersArray = new ArrayList<String>();
		answersArray.add(translationMap.get(sentencesList.get(answerId1)));
		answersArray.add(translationMap.get(sentencesList.get(answerId2)));
		answersArray.add(translationMap.get(sentencesList.get(answerId3)));

		// populate the correct answer into one of the four answerOptions
		int answerPosition = rand.nextInt(4);

		// load text to the text boxes
		questionTV.setText(question);
		answerTV[answerPosition].setText(correctAnswer);

		// Use remaining of the 3 answerOptions to populate the remaining answer
		// placeholders

		for (int i = 0, j = 0; i < 3; j++) {
			if (answerPosition != j) {
				String textToDisplay = answersArray.get(i);

				Log.d("DEBUG", "pre - textToDisplay = " + textToDisplay);
				if (correctAnswer.contains("!")) {
					// correct answer ends with !
					if (textToDisplay.contains("!"))
						textToDisplay = textToDisplay.replace('!', '!');
					else if (textToDisplay.contains("?"))
						textToDisplay = textToDisplay.replace('?', '!');
					else if (textToDisplay.contains("."))
						textToDisplay = textToDisplay.replace('.', '!');
				} else if (correctAnswer.contains("?")) {
					// correct answer ends with ?
					if (textToDisplay.contains("!"))
						textToDisplay = textToDisplay.replace('!', '?');
					else if (textToDisplay.contains("?"))
						textToDisplay = textToDisplay.replace('?', '?');
					else if (textToDisplay.contains("."))
						textToDisplay = textToDisplay.replace('.', '?');
				} else if (correctAnswer.contains(".")) {
					// correct answer ends with .

					if (textToDisplay.contains("!"))
						textToDisplay = textToDisplay.replace('!', '.');
					else if (textToDisplay.contains("?"))
						textToDisplay = textToDisplay.replace('?', '.');
					else if (textToDisplay.contains("."))
						textToDisplay = textToDisplay.replace('.', '.');
				}

				else {
					// correct answer does not end with any punctuation
					if (textToDisplay.endsWith("!")
							|| textToDisplay.endsWith("?")
							|| textToDisplay.endsWith(".")) {

						Log.d("DEBUG", "Inside second if");
						textToDisplay = textToDisplay.substring(0,
								textToDisplay.length() - 1);
					}
				}

				Log.d("DEBUG", "post - textToDisplay = " + textToDisplay);
				answerTV[j].setText(textToDisplay);
				i++;
			}
		}
		
		return answerPosition;
	}

	/**
	 * Audio mode: nothing is shown as text. The correct phrase's audio file plays, and the local
	 * phrases are the options.
	 */
	private int loadNextQuestionReverseAudio() {

		questionId = rand.nextInt((sentencesList.size()));
		do {
			answerId1 = rand.nextInt(sentencesList.size());
		} while (answerId1 == questionId);
		do {
			answerId2 = rand.nextInt(sentencesList.size());
		} while ((answerId2 == questionId) || (answerId2 == answerId1));
		do {
			answerId3 = rand.nextInt(sentencesList.size());
		} while ((answerId3 == questionId) || (answerId3 == answerId2)
				|| (answerId3 == answerId1));

		correctAnswer = sentencesList.get(questionId);

		question = translationMap.get(correctAnswer);

		ArrayList<String> answersArray = new ArrayList<String>();
		answersArray.add(sentencesList.get(answerId1));
		answersArray.add(sentencesList.get(answerId2));
		answersArray.add(sentencesList.get(answerId3));

		// populate the correct answer into one of the four answerOptions
		int answerPosition = rand.nextInt(4);

		// populate the question into the onClick listener of the ImageView

		questionPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (soundPool != null) {
					// stop the audio before playing new audio
					soundPool.stop(previousSound);
					soundPool.release();
				}

				soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
				soundPool
						.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
							@Override
							public void onLoadComplete(SoundPool soundPool,
									int sampleId, int status) {
								AudioManager mgr = (AudioManager) AGQuizPlayActivity.this
										.getSystemService(Context.AUDIO_SERVICE);
								float volume = (float) mgr
										.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
								// The returned stream id is kept so the next tap can stop this
								// playback.
								previousSound = soundPool.play(soundId, volume,
										volume, 1, 0, 1);
							}
						});

				String filename = fileNameMap.get(correctAnswer);
				try {
					// The file name is resolved as a raw resource of this package. Any exception
					// during load only shows a toast, and the question still goes ahead.
					soundId = soundPool
							.load(appContext,
									appContext
											.getResources()
											.getIdentifier(
													filename,
													"raw",
													appContext
															.getApplicationInfo().packageName),
									1);
				} catch (Exception e) {
					Toast.makeText(AGQuizPlayActivity.this,
							"Sound file not found!", Toast.LENGTH_LONG).show();
				}
			}
		});

		questionTV.setText("");

		Log.d("TESTING", "Correct Answer = " + correctAnswer);
		Log.d("TESTING", "Question = " + question);
		Log.d("TESTING", "filenameMap.get(correctAnswer) =  " + fileNameMap.get(correctAnswer));
		Log.d("TESTING", "filenameMap.get(question) =  " + fileNameMap.get(question));

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Plays the clip once automatically when the question loads. It is skipped if the activity
		// is hidden by the time loading completes.
		if (soundPool != null)
			soundPool.release();
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						float volume = (float) mgr
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                        if (isActivityDisplayed)
						soundPool.play(soundId, volume, volume, 1, 0, 1);
					}
				});

		try {
			String filename = fileNameMap.get(correctAnswer);

			soundId = soundPool
					.load(appContext,
							appContext
									.getResources()
									.getIdentifier(
											filename,
											"raw",
											appContext
													.getApplicationInfo().packageName),
							1);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Sound file not found",
					Toast.LENGTH_SHORT).show();
		}
		// load text to the text boxes

		answerTV[answerPosition].setText(correctAnswer);

		Log.d("DEBUG", "correctAnswer = " + correctAnswer);

		// Use remaining of the 3 answerOptions to populate the remaining answer
		// placeholders

		for (int i = 0, j = 0; i < 3; j++) {
			if (answerPosition != j) {
				String textToDisplay = answersArray.get(i);

				Log.d("DEBUG", "pre - textToDisplay = " + textToDisplay);
				if (correctAnswer.contains("!")) {
					// correct answer ends with !
					if (textToDisplay.contains("!"))
						textToDisplay = textToDisplay.replace('!', '!');
					else if (textToDisplay.contains("?"))
						textToDisplay = textToDisplay.replace('?', '!');
					else if (textToDisplay.contains("."))
						textToDisplay = textToDisplay.replace('.', '!');
				} else if (correctAnswer.contains("?")) {
					// correct answer ends with ?
					if (textToDisplay.contains("!"))
						textToDisplay = textToDisplay.replace('!', '?');
					else if (textToDisplay.contains("?"))
						textToDisplay = textToDisplay.replace('?', '?');
					else if (textToDisplay.contains("."))
						textToDisplay = textToDisplay.replace('.', '?');
				} else if (correctAnswer.contains(".")) {
					// correct answer ends with .

					if (textToDisplay.contains("!"))
						textToDisplay = textToDisplay.replace('!', '.');
					else if (textToDisplay.contains("?"))
						textToDisplay = textToDisplay.replace('?', '.');
					else if (textToDisplay.contains("."))
						textToDisplay = textToDisplay.replace('.', '.');
				}

				else {
					// correct answer does not end with any punctuation
					if (textToDisplay.endsWith("!")
							|| textToDisplay.endsWith("?")
							|| textToDisplay.endsWith(".")) {

						Log.d("DEBUG", "Inside second if");
						textToDisplay = textToDisplay.substring(0,
								textToDisplay.length() - 1);
					}
				}

				Log.d("DEBUG", "post - textToDisplay = " + textToDisplay);
				answerTV[j].setText(textToDisplay);
				i++;
			}
		}
		return answerPosition;
	}

	/*
	 * This method is used to handle the scores for correct answers. The score
	 * depends on whether the trial is the first or second. It also adds the
	 * remaining time as bonus points to the score and plays the correct
	 * answer sound.
	 * 
	 * @param no params
	 * 
	 * @return void
	 */
	private void handleCorrectAnswers() {

		// Restarts the timer first, so the one counting this question can no longer call
		// handleTimeup.
		restartCountDownTimer();

		// score logic
		int extraPoints = 0;

		// First-try correct earns 10 + seconds left, second try 5 + seconds left. Ten seconds left
		// on the first try gives 20 points, so 20 questions give at most about 400.
		if (incorrectCount == 1) {
			extraPoints = 5 + timeLeft;
		} else {
			extraPoints = 10 + timeLeft;
		}

		score += extraPoints;
		bannerScoreDispayTV.setText("" + score);

		displayCorrectAnswer(getResources()
				.getString(R.string.text_correct));

		// stop the timer sound and play the correct answer sound
		if (isSoundOn) {
			timerSound.stop();
			correctSound.start();
		}

		// Leaves the revealed answer on screen for 1 s before the next question.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isActivityDisplayed) {
					loadNextQuestion();
				} else {
					isNextQuestionPending = true;
				}
			}
		}, 1000);
	}

	/*
	 * This method is used to handle the incorrect answers. It also modifies the
	 * screen colour (background image) to red for a bit to show that it is the
	 * incorrect answer.
	 * 
	 * @param no params
	 * 
	 * @return void
	 */
	private void handleIncorrectAnswers() {

		// Two wrong taps use up the question. A correct tap after one miss is scored in
		// handleCorrectAnswers with the lower base.
		incorrectCount++;

		final RelativeLayout backgroundLayout = (RelativeLayout) findViewById(R.id.quiz_background);

		if (isSoundOn) {
			incorrectSound.start();
		}

		// play fade in - fade out animation for just a second to signal the
		// incorrect attempt
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		final Animation fadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);

		// the fade in turns the background red and then starts the fade out
		backgroundLayout.startAnimation(fadeInAnimation);

		// Listeners are set after startAnimation but before the next frame runs, so
		// onAnimationStart still fires.
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				backgroundLayout.setBackground(new ColorDrawable(
						getResources().getColor(R.color.anim_red)));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				backgroundLayout.startAnimation(fadeOutAnimation);
			}
		});
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				backgroundLayout.setBackground(getResources().getDrawable(
						R.drawable.greenjeanslight));
			}
		});

		// On the second miss the answer is revealed, and 2 s later the next question loads with a
		// new timer.
		if (incorrectCount == 2) {
			// As in handleCorrectAnswers, the timer counting this question can no longer call
			// handleTimeup.
			restartCountDownTimer();
			displayCorrectAnswer(getResources().getString(
					R.string.text_2_tries_over));

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isActivityDisplayed) {
						loadNextQuestion();
						restartCountDownTimer();
					} else {
						isNextQuestionPending = true;
					}
				}
			}, 2000);
		}
	}

	/*
	 * This method is used to handle events when time runs out. It plays the
	 * incorrect soundClip and displays the correct answer to the user.
	 * 
	 * @param nothing
	 * 
	 * @return void
	 */
	private void handleTimeup() {

		bannerTimeTV.setText(0 + "");

		Log.d("DEBUG:TIMER", "Finished countdown. Setting to 0"
				);

		// The timerSound check runs only when sound is on, which is also the only case where
		// loadSoundClips created it.
		if (isSoundOn && isActivityDisplayed) {
			timerSound.stop();
			incorrectSound.start();
		}

		// showing correct answer
		displayCorrectAnswer(getResources().getString(R.string.text_time_up));
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (isActivityDisplayed) { 
					loadNextQuestion();
					restartCountDownTimer();
				} else {
					isNextQuestionPending = true;
				}	
			}
		}, 1000);
	}

	/*
	 * This method is used to update the states of various answerOptions for
	 * correct answers.
	 * 
	 * @param correctString The message shown in place of the question
	 * 
	 * @return void
	 */
	void displayCorrectAnswer(String correctString) {

		isCorrectAnswerDisplayed = true;
		// show the question text and hide the audio play icon
		questionTV.setVisibility(View.VISIBLE);
		questionPlay.setVisibility(View.INVISIBLE);
		// display the message in the question text and show only the
		// correct answer option
		questionTV.setText(correctString);
		switch (currentAnswerPosition) {

		case 0:
			answer1Layout.setVisibility(View.VISIBLE);
			answer2Layout.setVisibility(View.INVISIBLE);
			answer3Layout.setVisibility(View.INVISIBLE);
			answer4Layout.setVisibility(View.INVISIBLE);
			break;

		case 1:
			answer1Layout.setVisibility(View.INVISIBLE);
			answer2Layout.setVisibility(View.VISIBLE);
			answer3Layout.setVisibility(View.INVISIBLE);
			answer4Layout.setVisibility(View.INVISIBLE);
			break;

		case 2:
			answer1Layout.setVisibility(View.INVISIBLE);
			answer2Layout.setVisibility(View.INVISIBLE);
			answer3Layout.setVisibility(View.VISIBLE);
			answer4Layout.setVisibility(View.INVISIBLE);
			break;

		case 3:
			answer1Layout.setVisibility(View.INVISIBLE);
			answer2Layout.setVisibility(View.INVISIBLE);
			answer3Layout.setVisibility(View.INVISIBLE);
			answer4Layout.setVisibility(View.VISIBLE);
			break;
		}

	}

	private void calculateScore() {

        Log.d("DEBUG:LEVEL SCORE", "Score: " + score);

		// Sixteen levels per class from level 3: levels 3–18 give class 1, and 19–34 give class 2.
		// Levels 1 and 2 also give 1 because integer division truncates toward zero.
		int classNumber = ((levelChosen - 3) / 16) + 1;

		Log.d("DEBUG:CLASS", "Current Class: " + classNumber);

		AGLevel currentStoredLevel = null;
		AGLevel nextLevel = null;

		try {
			currentStoredLevel = dataManager
					.readQuizLevelInfo(String.valueOf(levelChosen));
			// Both reads share one try block, so a missing current-level file leaves nextLevel
			// null as well. Both are then rebuilt below.
			nextLevel = dataManager.readQuizLevelInfo(String
					.valueOf(levelChosen + 1));
		} catch (FileNotFoundException fnfe) {

			// catch the error only if the fact that the file has not been
			// found. No need to catch if there is a storage error.
			Log.e("ERROR:FILE OP",
					"FileNotFoundException Inner: " + fnfe.toString());
		}

		if (currentStoredLevel == null) {
			currentStoredLevel = new AGLevel();
			currentStoredLevel.setLevelNumber(levelChosen);
			currentStoredLevel.setQuizClassNumber(classNumber);
		}

		if (nextLevel == null) {
			nextLevel = new AGLevel();
			nextLevel.setLevelNumber(levelChosen + 1);
			nextLevel.setLevelScore(0);

			// (levelChosen - 2) % 16 == 0 marks the last level of a class. For example, level 18
			// makes level 19 start class 2.
			if ((levelChosen - 3 + 1) % 16 == 0 && levelChosen > 4) {
				// upgrade the class
				nextLevel.setQuizClassNumber(classNumber + 1);
			} else {
				nextLevel.setQuizClassNumber(classNumber);
			}

			nextLevel.setStarCount(0);
		}

		int calculatedStarCount = 0;

		Log.d("CLASS STAR", "Next Level :"+ levelChosen + "1 Class no: " + nextLevel.getQuizClassNumber());

		// Star thresholds are 200 / 280 / 340 out of the roughly 400 possible points.
		if (score >= AGUtility.LEVEL_3STAR_SCORE) {
			calculatedStarCount = 3;
		} else if (score >= AGUtility.LEVEL_2STAR_SCORE) {
			calculatedStarCount = 2;
		} else if (score >= AGUtility.LEVEL_1STAR_SCORE) {
			calculatedStarCount = 1;
		}

		// Stars only go up across replays. The stored score below is overwritten with the latest
		// result.
		if (currentStoredLevel.getStarCount() < calculatedStarCount) {
			currentStoredLevel.setStarCount(calculatedStarCount);
		}

		// The next level opens once this level has ever earned at least one star.
		if (currentStoredLevel.getStarCount() > 0)
			nextLevel.setLevelLocked(false);
		else
			nextLevel.setLevelLocked(true);

		currentStoredLevel.setLevelScore(score);

		dataManager.writeQuizLevelInfo(currentStoredLevel,
				String.valueOf(levelChosen));
		dataManager.writeQuizLevelInfo(nextLevel,
				String.valueOf(levelChosen + 1));

		// trigger class upgrade
		calculateTotalStarCount(classNumber);

		Intent backToQuizTabs = new Intent(getApplicationContext(),AGQuizOptionsActivity.class);

		backToQuizTabs.putExtra("currentLevelObject", currentStoredLevel);
		backToQuizTabs.putExtra("isNextLevelUnlocked", nextLevel.isLevelLocked());
		startActivity(backToQuizTabs);
	}

	/*
	 * This methods checks whether to process the rank for the class. It
	 * calculates the rank for the current class.
	 */
	private void calculateTotalStarCount(int currentClassNumber) {

		HashMap<String, AGLevel> levelMap = null;
		AGQuizClass classCurrent = null;
		AGQuizClass classNext = null;

		try {
			levelMap = dataManager.readAllQuizLevelInfo();

			classCurrent = dataManager.readQuizClassInfo(String
					.valueOf(currentClassNumber));
			classNext = dataManager.readQuizClassInfo(String
					.valueOf(currentClassNumber + 1));
		} catch (FileNotFoundException fnfe) {

			// catch the error only if the fact that the file has not been
			// found. No need to catch if there is a storage error.
			Log.e("ERROR:FILE OP",
					"FileNotFoundException Inner: " + fnfe.toString());
		}

		if (classCurrent == null) {
			classCurrent = new AGQuizClass();
			classCurrent.setClassNumber(currentClassNumber);
		}

		if (classNext == null) {
			classNext = new AGQuizClass();
			classNext.setClassNumber(currentClassNumber + 1);
			classNext.setClassLocked(true);
			classNext.setStarCount(0);
		}
		int currentClassRank = 0;

		// levelMap stays null if readAllQuizLevelInfo threw FileNotFoundException. This loop needs
		// it to be set.
		Iterator<Map.Entry<String, AGLevel>> iter = levelMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, AGLevel> entry = iter.next();

			AGLevel level = entry.getValue();

			Log.d("DEBUG:CLASS STAR", "LEVEL No: " + level.getLevelNumber() + " CLASS NUMBER: "+level.getQuizClassNumber() +  "Current Class number: "+currentClassNumber);

			if (level.getQuizClassNumber() == currentClassNumber) {
				currentClassRank += level.getStarCount();

				Log.d("DEBUG:CLASS STAR", " Star Count: " + level.getStarCount());
				Log.d("DEBUG:CLASS STAR TOTAL", " Total Count: " + currentClassRank);

			}
		}

		classCurrent.setStarCount(currentClassRank);

		Log.d("DEBUG:CLASS STAR", "totalStarCount: " + currentClassRank);

		if (currentClassRank >= AGUtility.CLASS_UNLOCK_STAR_COUNT) {

			classNext.setClassLocked(false);

			unlockStartingLevel(classNext.getStartingLevel(), classNext.getClassNumber());

			Log.d("DEBUG:CLASS STAR", "Next class unlocked");

		} else {
			classNext.setClassLocked(true);

			Log.d("DEBUG:CLASS STAR", "Next class is still locked");

		}

		dataManager.writeQuizClassInfo(classCurrent,
				String.valueOf(currentClassNumber));
		dataManager.writeQuizClassInfo(classNext,
				String.valueOf(currentClassNumber + 1));


		HashMap<String, AGQuizClass> updatedClassList=null;

		AGLevel nextLevel=null;


		try {
			// Re-read from storage so that this uses what calculateScore just wrote.
			nextLevel = dataManager.readQuizLevelInfo(String.valueOf(levelChosen + 1));
		} catch (FileNotFoundException fnfe) {

			// catch the error only if the fact that the file has not been
			// found. No need to catch if there is a storage error.
			Log.e("ERROR:FILE OP", "FileNotFoundException Inner: " + fnfe.toString());
		}

		if (!nextLevel.isLevelLocked()) {
			// update class information if next level is not locked

			HashMap<String, AGQuizClass> classList = null;

			try {
				classList = dataManager.readQuizClassInfo();

			} catch (FileNotFoundException fnfe) {
				// catch the error only if the fact that the file has not been
				// found. No need to catch if there is a storage error.
				Log.e("ERROR:FILE OP", "FileNotFoundException Inner: " + fnfe.toString());
			}

			Set<String> classKeys = classList.keySet();
			Iterator<String> classIterator = classKeys.iterator();

			while (classIterator.hasNext()) {

				String classKey = classIterator.next(); // key of class list
				AGQuizClass quizClass = classList.get(classKey);

				Set<String> levelKeys = levelMap.keySet();
				Iterator<String> levelIterator = levelKeys.iterator();

				while (levelIterator.hasNext()) {

					String levelKey = levelIterator.next(); // key of level list
					AGLevel quizLevel = levelMap.get(levelKey);

					// logic for populating the QuizClass
					if (quizClass.getClassNumber() == quizLevel
							.getQuizClassNumber()) {

						// Every stored class that has at least one level in levelMap is written
						// back with the full level map attached.
						quizClass.setLevel(levelMap);

						// write this class information to file
						dataManager.writeQuizClassInfo(quizClass,
								String.valueOf(quizClass.getClassNumber()));


					}
				}
			}		//to store updated HashMap of class in Firebase

			try {
				updatedClassList = dataManager.readQuizClassInfo();

			} catch (FileNotFoundException fnfe) {
				// catch the error only if the fact that the file has not been
				// found. No need to catch if there is a storage error.
				Log.e("ERROR:FILE OP", "FileNotFoundException Inner: " + fnfe.toString());
			}
            // Uploads the re-read class map under the signed-in user's id. mUser must be non-null
            // when Firebase is enabled.
            if (AGBaseActivity.isFireBase)
			mDatabase.child("users").child(mUser.getUid()).child("Quiz").setValue(updatedClassList);

		} // ends if of levelLocked of next level
	
		
	}

	/*
	 * This method is used to unlock the starting level number of the class that
	 * has just been unlocked.
	 */
	private void unlockStartingLevel(int levelNumber, int currentClassNumber) {
		AGLevel level = null;

		try {
			level = dataManager.readQuizLevelInfo(String
					.valueOf(levelNumber));

		} catch (FileNotFoundException fnfe) {

			// catch the error only if the fact that the file has not been
			// found. No need to catch if there is a storage error.
			Log.e("ERROR:FILE OP",
					"FileNotFoundException Inner: " + fnfe.toString());
		}

		Log.d("STAR", "QuizPlay next unlock - class number: "+currentClassNumber);

		// if not found create a new one
		if (level == null) {
			level = new AGLevel();
			level.setLevelNumber(levelNumber);
			level.setLevelScore(0);
			level.setStarCount(0);
			level.setQuizClassNumber(currentClassNumber);
		}

		// unlock this level
		level.setLevelLocked(false);

		// store the information back to the file
		dataManager.writeQuizLevelInfo(level,
				String.valueOf(levelNumber));

	}

	/**
	 * Only called when sound is on. Every start/stop on these players is guarded by isSoundOn for
	 * that reason.
	 */
	private void loadSoundClips() {
		timerSound = MediaPlayer
				.create(getApplicationContext(), R.raw._timer);
		correctSound = MediaPlayer.create(AGQuizPlayActivity.this,
				R.raw._correct);
		incorrectSound = MediaPlayer.create(AGQuizPlayActivity.this,
				R.raw._incorrect);
	}
}
