/*
 * Callback interface that receives a clicked item's position together with its view.
 */
package com.dorsarex.learnteluguquickly.interfaces;

import android.view.View;

public interface MyClickListener {
    public void onItemClick(int position, View v);
}
