/*
 * Serializable record pairing a recording's file name with the typed phrase and its translation;
 * lists of these are written to and read back from the phrases file as whole objects.
 */
package com.dorsarex.learnteluguquickly;

import java.io.Serializable;

public class AGRecordedPhrase implements Serializable
{
    public static final String TAG ="AGRecordedPhrase";
    // This is the version ID for the object
    private static final long serialVersionUID = 0;

    private String audioFileName;
    private String sourceLanguage;
    private String translatedLanguage;

    public String getAudioFileName()
    {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName)
    {
        this.audioFileName = audioFileName;
    }

    public String getSourceLanguage()
    {
        return sourceLanguage;
    }

    public void setSourceLanguage(String sourceLanguage)
    {
        this.sourceLanguage = sourceLanguage;
    }

    public String getTranslatedLanguage()
    {
        return translatedLanguage;
    }

    public void setTranslatedLanguage(String translatedLanguage)
    {
        this.translatedLanguage = translatedLanguage;
    }

    public AGRecordedPhrase(String audioFileName, String sourceLanguage, String translatedLanguage)
    {
        this.audioFileName = audioFileName;
        this.sourceLanguage = sourceLanguage;
        this.translatedLanguage = translatedLanguage;
    }
}
