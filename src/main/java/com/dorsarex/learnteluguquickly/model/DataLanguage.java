/*
 * Mutable holder with one getter and setter per field and no checks. imageId is 0 until it is set,
 * and the two strings are null until set.
 */
package com.dorsarex.learnteluguquickly.model;

/**
 * One language of the language grid: its flag image, name and locale code.
 */
public class DataLanguage {
    private int imageId;
    private String languageName;
    private String languageCode;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
