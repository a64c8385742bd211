/*
 * Callback interface that reports a chosen position, tagged with a picker-type string.
 */
package com.dorsarex.learnteluguquickly.interfaces;

public interface PickerInterface {
    public abstract void onSelected(String pickerType, int position);
}
