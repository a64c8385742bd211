/*
 * Mutable profile bean with a no-argument constructor and a getter and setter for each field.
 * Mappers that build an object and then fill it through setters, as the Firebase database does
 * when reading users/<uid>, need this shape. A second constructor sets only the name, the email
 * and the verification flag. Dates, places and languages are all plain strings, and no format is
 * checked here.
 */
package com.dorsarex.learnteluguquickly.model.database;

/**
 * The user's profile as stored under users/<uid> in the database and in the local preferences.
 */
public class DbUserProfile {
    private String email;
    private String userName;
    private String userId;
    private String birthDate;
    private String birthCountry;
    private String birthState;
    private String currentCountry;
    private String currentState;
    private String occupation;
    private String languageLearning;
    private String motherTongue;
    private String registerDate;
    private String facebookId;
    private String googleId;
    private boolean isVerify;

    /**
     * Needed by mappers that create the object empty and then call setters; every field starts
     * null, and isVerify starts false.
     */
    public DbUserProfile() {
    }

    /**
     * Leaves userId, the dates, the places, the occupation, both languages and both provider ids
     * null.
     */
    public DbUserProfile(String userName, String email, boolean isVerify) {
        this.userName = userName;
        this.email = email;
        this.isVerify = isVerify;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthCountry() {
        return birthCountry;
    }

    public void setBirthCountry(String birthCountry) {
        this.birthCountry = birthCountry;
    }

    public String getBirthState() {
        return birthState;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public String getCurrentCountry() {
        return currentCountry;
    }

    public void setCurrentCountry(String currentCountry) {
        this.currentCountry = currentCountry;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getLanguageLearning() {
        return languageLearning;
    }

    public void setLanguageLearning(String languageLearning) {
        this.languageLearning = languageLearning;
    }

    public String getMotherTongue() {
        return motherTongue;
    }

    public void setMotherTongue(String motherTongue) {
        this.motherTongue = motherTongue;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    /**
     * Named getIsVerify rather than isVerify, so getter-based mapping derives the key isVerify,
     * the same as the field name.
     */
    public boolean getIsVerify() {
        return isVerify;
    }

    /**
     * Paired with getIsVerify so that reading and writing use the same isVerify key.
     */
    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }
}
