/*
 * Builds the notification for a Firebase message from the data fields message, title and
 * bigPictureUrl. It chooses a picture or text expanded style and attaches an intent that opens the
 * splash screen.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;

class GenerateNotification {

    static NotificationCompat.Builder getBaseNotificationCompatBuilder(Context context, RemoteMessage remoteMessage) {
        // A key absent from the data payload yields null, and the builder receives that null as
        // is.
        String message = remoteMessage.getData().get("message");
        String title = remoteMessage.getData().get("title");
        String bigPictureUrl = remoteMessage.getData().get("bigPictureUrl");

        // Tapping the notification opens the splash screen
        Intent intent = new Intent(context, AGSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and updates it in place.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Style style;
        // When NotificationHelper accepts the URL, the bitmap it returns fills the expanded view.
        // Otherwise the full message text is shown when the notification is expanded.
        if (NotificationHelper.hasValidUrl(bigPictureUrl)) {
            Bitmap bitmap = NotificationHelper.getBitmapFromURL(bigPictureUrl);
            style = (new NotificationCompat.BigPictureStyle()).bigPicture(bitmap);
        } else {
            style = (new NotificationCompat.BigTextStyle()).bigText(message);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setAutoCancel(true)
                .setStyle(style)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_ALL);

        // Category and accent colour are set only on Lollipop (API 21) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_EVENT);
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        return builder;
    }
}
