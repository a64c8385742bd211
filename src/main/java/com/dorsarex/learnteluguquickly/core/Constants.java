/*
 * Shared keys, product ids, formats and fixed numbers used across the app. Most are final, but
 * DB_USER_ID is a mutable static that any class can change.
 */
package com.dorsarex.learnteluguquickly.core;

public class Constants {
    public static final String PREF_LANGUAGE = "prefLanguage";
    public static final String PREF_SETTINGS = "prefSettings";
    /**
     * Config.isValidString treats this text, in any case, as a missing value.
     */
    public static final String STRING_NULLABLE = "null";
    public static final String IS_LAN_APP_PURCHASED = "isLanAppPurchased";
    public static final String IS_COMBO_APP_PURCHASED = "isComboAppPurchased";


    /**
     * A negative value, so it can never be a valid array index. Config.getCountry returns it when
     * the birth country is not found.
     */
    public static final int INVALID_NUMBER = -13233;
    public static final int BUTTON_DISABLE = 2000; // The time we disable button to prevent multiple clicks, value is in milliseconds.
    public static final long UPDATED_TIME = 1508759110045L;

    /**
     * Starts as the "null" text, so isValidString reports it as unset until a real id is assigned.
     */
    public static String DB_USER_ID = STRING_NULLABLE;

    public static final String PREF_USER = "prefUser";
    public static final String BIRTH_DATE_FORMAT = "dd-MMM-yyyy";
    public static final String LANGUAGE_ENGLISH = "English";
    public static final String LANGUAGE_HINDI = "Hindi";

    public static final String PICKER_BIRTH_COUNTRY = "birthCountry";
    public static final String PICKER_CURRENT_COUNTRY = "currentCountry";

    public static final String DB_TABLE_USER = "users";
    public static final String MSG_FIREBASE_EMAIL_EXIST = "ERROR_EMAIL_ALREADY_IN_USE";

    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * This product id is the same as the package name. PRODUCT_LANGUAGE adds "language" to the end
     * of it.
     */
    public static final String PRODUCT_REMOVE_AD = "com.dorsarex.learnteluguquickly";
    /**
     * Joined with no separator, giving "com.dorsarex.learnteluguquicklylanguage".
     */
    public static final String PRODUCT_LANGUAGE = "com.dorsarex.learnteluguquickly" + "language";
    public static final String PRODUCT_REMOVE_ADANDLANGUAGE = "com.dorsarex.removeadandlanguage";
    public static final String PRODUCT_REMOVE_AD1 = "android.test.purchased";

    public static final String IS_VERIFY = "IS_VERIFY";
    public static final String IS_SKIP = "IS_SKIP";
    public static final String QUIZ = "Quiz";
    public static final String LEVEL = "level";
}
