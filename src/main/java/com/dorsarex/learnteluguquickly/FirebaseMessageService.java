/*
 * Turns each incoming Firebase message into a system notification built by GenerateNotification.
 */
package com.dorsarex.learnteluguquickly;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationCompat.Builder base = GenerateNotification.getBaseNotificationCompatBuilder(this, remoteMessage);
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        manager.notify(0, base.build());
    }
}
