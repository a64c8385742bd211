/*
 * Caches the signed-in user's profile in the prefUser file, with one string key per profile field.
 * storeProfileInformation copies eleven fields from a DbUserProfile, the getters read them back,
 * and clearUserDetail wipes the file.
 */
package com.dorsarex.learnteluguquickly.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorsarex.learnteluguquickly.model.database.DbUserProfile;

public class PreferencesUser {
    public final String SHARED_PREF_NAME = Constants.PREF_USER;
    public final String birthCountry = "BIRTH_COUNTRY";
    public final String birthState = "BIRTH_STATE";
    public final String birthDate = "BIRTH_DATE";
    public final String currentCountry = "CURRENT_COUNTRY";
    public final String currentState = "CURRENT_STATE";
    public final String userEmail = "EMAIL";
    public final String occupation = "OCCUPATION";
    public final String userName = "USER_NAME";
    public final String userId = "USER_ID";
    public final String languageLearning = "LANGUAGE_LEARNING";
    public final String motherTongue = "MOTHER_TONGUE";
    Context mContext;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    public PreferencesUser(Context context) {
        this.mContext = context;
        sharedPref = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the prefUser file only. The flags in prefSettings are not touched.
     * commit makes the wipe synchronous.
     */
    public void clearUserDetail() {
        editor = sharedPref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * A null value from a profile getter makes putString drop that key, so the matching getter
     * then returns an empty string.
     */
    public void storeProfileInformation(DbUserProfile dbUserProfile) {
        editor = sharedPref.edit();

        // Save data in sharedPreference
        editor.putString(birthCountry, dbUserProfile.getBirthCountry());
        editor.putString(birthDate, dbUserProfile.getBirthDate());
        editor.putString(birthState, dbUserProfile.getBirthState());
        editor.putString(currentCountry, dbUserProfile.getCurrentCountry());
        editor.putString(currentState, dbUserProfile.getCurrentState());
        editor.putString(userEmail, dbUserProfile.getEmail());
        editor.putString(occupation, dbUserProfile.getOccupation());
        editor.putString(userName, dbUserProfile.getUserName());
        editor.putString(userId, dbUserProfile.getUserId());
        editor.putString(languageLearning, dbUserProfile.getLanguageLearning());
        editor.putString(motherTongue, dbUserProfile.getMotherTongue());
        // apply updates the in-memory values at once and writes to disk in the background. Getters
        // called right afterwards see the new values.
        editor.apply();
    }

    /**
     * Each getter returns an empty string, never null, when the key is absent.
     * Config.isValidString returns false for such values.
     */
    public String getCountryOfBirth() {
        return sharedPref.getString(birthCountry, "");
    }

    public String getDateOfBirth() {
        return sharedPref.getString(birthDate, "");
    }

    public String getStateOfBirth() {
        return sharedPref.getString(birthState, "");
    }

    public String getCurrentCountry() {
        return sharedPref.getString(currentCountry, "");
    }

    public String getCurrentState() {
        return sharedPref.getString(currentState, "");
    }

    public String getUserOfEmail() {
        return sharedPref.getString(userEmail, "");
    }

    public String getUserOfOccupation() {
        return sharedPref.getString(occupation, "");
    }

    public String getUserOfName() {
        return sharedPref.getString(userName, "");
    }

    public String getUserOfId() {
        return sharedPref.getString(userId, "");
    }

    public String getUserOfLanguageLearning() {
        return sharedPref.getString(languageLearning, "");
    }

    public String getUserOfMotherTongue() {
        return sharedPref.getString(motherTongue, "");
    }
}
