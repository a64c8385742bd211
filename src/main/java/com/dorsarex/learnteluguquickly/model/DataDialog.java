/*
 * Settings object describing a dialog: title, message, positive and negative button labels, and a
 * DialogInterface click listener for each button. It also carries two flags that start false.
 * Nothing in this class builds or shows a dialog; it only carries values through getters and
 * setters.
 */
package com.dorsarex.learnteluguquickly.model;

import android.content.DialogInterface;

public class DataDialog {
    private String Message;
    private String title;
    private String positiveButtonTxt;
    private String negativeButtonTxt;
    /**
     * Both listeners stay null until set, and the getters then return null.
     */
    private DialogInterface.OnClickListener positiveClick;
    private DialogInterface.OnClickListener negativeClick;
    /**
     * Defaults to false, so a fresh instance describes a dialog that cannot be cancelled unless
     * setCancelable(true) is called.
     */
    private boolean isCancelable = false;
    /**
     * Defaults to false; setNormal is the only way to change it.
     */
    private boolean isNormal = false;

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getPositiveButtonTxt() {
        return positiveButtonTxt;
    }

    public void setPositiveButtonTxt(String positiveButtonTxt) {
        this.positiveButtonTxt = positiveButtonTxt;
    }

    public String getNegativeButtonTxt() {
        return negativeButtonTxt;
    }

    public void setNegativeButtonTxt(String negativeButtonTxt) {
        this.negativeButtonTxt = negativeButtonTxt;
    }

    public DialogInterface.OnClickListener getPositiveClick() {
        return positiveClick;
    }
    public void setPositiveClick(DialogInterface.OnClickListener positiveClick) {
        this.positiveClick = positiveClick;
    }

    public DialogInterface.OnClickListener getNegativeClick() {
        return negativeClick;
    }

    public void setNegativeClick(DialogInterface.OnClickListener negativeClick) {
        this.negativeClick = negativeClick;
    }
}
