/*
 * On each broadcast it receives, reports AGUtility.isNetworkAvailable for that context to the
 * static listener, if one is set. isConnected runs the same check against the AalterGyan instance,
 * so callers need neither the receiver nor a context.
 */
package com.dorsarex.learnteluguquickly.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsarex.learnteluguquickly.AGUtility;
import com.dorsarex.learnteluguquickly.AalterGyan;

/**
 * Tells the registered listener when the connection changes; isConnected reads the active network
 * of the application.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * A single static slot: setting a listener replaces the previous one, and while it is null,
     * broadcasts are ignored.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(AGUtility.isNetworkAvailable(context));
        }
    }

    public static boolean isConnected() {
        return AGUtility.isNetworkAvailable(AalterGyan.getInstance());
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
