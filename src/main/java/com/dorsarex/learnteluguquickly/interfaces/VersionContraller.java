/*
 * Broadcast receiver whose onReceive checks each incoming intent for the package-replaced action.
 */
package com.dorsarex.learnteluguquickly.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VersionContraller extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
        }
    }
}
