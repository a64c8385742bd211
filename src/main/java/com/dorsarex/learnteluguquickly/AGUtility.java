/*
 * Holds app-wide constants and one helper: string keys and file names, star score thresholds,
 * category names with parallel image and availability arrays, ad settings, and a network check.
 * The three category arrays titles, imageIDs and isCategoryAvailable share one index, so entry i
 * of each describes the same category. They are built once at class load from the fields above
 * them. Several fields are public, static and not final, so any class can change them at run time
 * and every reader sees the change.
 */
package com.dorsarex.learnteluguquickly;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AGUtility {
    // Level + Category related constants
    public static final String IS_LOCKED = "isNextLevelUnlocked";
    public static final String CATEGORY_POSITION = "CategoryPosition";
    public static final String CATEGORY_MESSAGE = "Category";
    public static final String LEVEL_CHOSEN = "LEVEL_CHOSEN";
    public static final String CLASS_CHOSEN = "CLASS_CHOSEN";
    /**
     * Star thresholds rise with each star: a score of 300 reaches the 1-star mark (200) and the
     * 2-star mark (280) but not the 3-star mark of 340.
     */
    public static final double LEVEL_1STAR_SCORE = 200; //SCORE REQUIRED FOR 1 STAR
    public static final double LEVEL_2STAR_SCORE = 280; //SCORE REQUIRED FOR 2 STAR
    public static final double LEVEL_3STAR_SCORE = 340; //SCORE REQUIRED FOR 3 STAR
    /**
     * The level list and the quiz class list are stored in two separate files, named by these two
     * constants.
     */
    public static final String LEVEL_FILENAME = "levelInfoList"; //File to store Levels info List
    public static final String QUIZ_CLASS_FILENAME = "quizClassInfoList"; //File to store Quiz Class info List
    public static final String PHRASE_TIME_INTERVAL = "phraseContinuousTimeInterval";
    public static final String FIRST_USAGE = "firstRun";

    public static final String CURRENT_LEVEL_OBJ = "currentLevelObject";

    /**
     * The purchase SKU is the same string as the application package name.
     */
    public static final String ITEM_SKU = "com.dorsarex.learnteluguquickly";
    public static final String TRIED_TO_PURCHASE = "triedToPurchase";

    public static final String LANGUAGE_LOCALE = "languageLocale";

    /**
     * Category names are plain static fields, not final. Reassigning one later does not change
     * titles, because titles copied the string references when the class was loaded.
     */
    public static String LANGUAGE = "Language";
    public static String TRAVEL = "Travel";
    public static String FOOD = "Food";
    public static String CALENDAR = "Calendar";
    public static String EMERGENCY = "Emergency";
    public static String NUMBERS = "Numbers";
    public static String GREETINGS = "Greetings";
    public static String SHOPPING = "Shopping";
    public static String WORK_OFFICE = "Work/Office";
    public static String EXPRESSIONS = "Expressions";
    public static String KITCHEN = "Kitchen";
    public static String FRUITS = "Fruits";
    public static String VEGETABLES = "Vegetables";
    public static String SPICES = "Spices";
    public static String GROCERY = "Grocery";
    public static String COLOURS = "Colours";
    public static String HOUSEHOLD = "Household";
    public static String ROMANCE = "Romance";
    public static String BODY = "Body";
    public static String TIME = "Time";
    public static String HEALTH = "Health";
    public static String FEELINGS = "Feelings";
    public static String FRIENDSHIP = "Friendship";
    public static String GENERAL = "General";
    public static String CONVERSATION = "Conversation";
    public static String RELATIONS = "Relations";
    public static String DIRECTIONS = "Directions";
    public static String DRIVING = "Driving";
    public static String WEATHER = "Weather";
    public static String ACCOMMODATION = "Accommodation";
    public static String ANIMALS = "Animals";
    public static String SPORTS = "Sports";
    public static String STUDY = "Study";

    /**
     * Display order of the 33 categories, and this order defines each category's position.
     * imageIDs and isCategoryAvailable must list their entries in the same order and count. For
     * example, position 8 is Work/Office and pairs with R.drawable.work at index 8 of imageIDs.
     */
    public static String[] titles = {
            LANGUAGE,
            EMERGENCY,
            GREETINGS,
            EXPRESSIONS,
            TRAVEL,
            CALENDAR,
            NUMBERS,
            SHOPPING,
            WORK_OFFICE,
            FOOD,
            KITCHEN,
            FRUITS,
            VEGETABLES,
            SPICES,
            GROCERY,
            COLOURS,
            HOUSEHOLD,
            ROMANCE,
            BODY,
            TIME,
            HEALTH,
            FEELINGS,
            FRIENDSHIP,
            GENERAL,
            CONVERSATION,
            RELATIONS,
            DIRECTIONS,
            DRIVING,
            WEATHER,
            ACCOMMODATION,
            ANIMALS,
            SPORTS,
            STUDY,
    };

    /**
     * Drawable resource IDs, boxed as Integer, one per title at the same index. Adding a category
     * means adding its image here at the matching position.
     */
    public static Integer[] imageIDs = {
            R.drawable.language,
            R.drawable.emergency,
            R.drawable.greetings,
            R.drawable.expressions,
            R.drawable.travel,
            R.drawable.calendar,
            R.drawable.numbers,
            R.drawable.shopping,
            R.drawable.work,
            R.drawable.food,
            R.drawable.kitchen,
            R.drawable.fruits,
            R.drawable.vegetables,
            R.drawable.spices,
            R.drawable.grocery,
            R.drawable.colours,
            R.drawable.household,
            R.drawable.romance,
            R.drawable.body,
            R.drawable.time,
            R.drawable.health,
            R.drawable.feelings,
            R.drawable.friendship,
            R.drawable.general,
            R.drawable.conversation,
            R.drawable.relations,
            R.drawable.directions,
            R.drawable.driving,
            R.drawable.weather,
            R.drawable.accommodation,
            R.drawable.animals,
            R.drawable.sports,
            R.drawable.study,
    };
    public static final String ALL_CATEGORY = "All Categories";
    public static final String ALL_CATEGORY_STRING = "AllCategoryString";
    public final static String QUIZ_CLASS = "selected_quiz_class";
    /**
     * Availability flag per category position. Only the first three, Language, Emergency and
     * Greetings, start as true, and the other 30 start false. The array is not final and its
     * entries can be changed at run time.
     */
    public static boolean[] isCategoryAvailable = {true,
            true,
            true,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false};

    // General constants
    public final static int CATEGORY_STAR_COUNT = 48;
    public final static int FIRST_CATEGORY_STAR_COUNT = 54;
    public static final int CLASS_UNLOCK_STAR_COUNT = 36;
    public static final int LEVEL_QUES_COUNT = 20;
    public static final int SPLASH_DURATION = 2000;
    public static final String IS_PHRASE_SOUND_ON = "isPhraseSoundOn";
    public static final String IS_SOUND_ON = "isSoundOn";
    public static final int FLASHCARD_AD_COUNTER = 40;
    public static final String ADVERTISEMENT_PERCENTAGE_KEY = "advertisement_percentage";
    public static final String EMAIL = "contact@mail.example";
    /**
     * Process-wide flags that stay false until some code sets them. They live only as long as the
     * process and return to false after a restart.
     */
    public static boolean hasLanguageChanged = false;
    public static boolean isAllCategoriesAvailable = false;
    public static double AD_PERCENTAGE_THRESHOLD = 0.1;
    static final int ITEM_REQUEST_CODE = 10001;

    /**
     * Returns true only when the system reports an active default network that is connected.
     * getActiveNetworkInfo returns null when no network is active, which gives false rather than
     * an exception. The context must be non-null and able to supply the connectivity service.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static final String FAVORITES_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String CATEGORY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ALPHABET_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String QUIZ_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String FLASHCARD_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static int TEXT_VIEW_HEIGHT = 25;
}
