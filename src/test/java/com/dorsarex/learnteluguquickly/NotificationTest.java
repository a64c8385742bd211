/*
 * Checks that the messaging service turns a pushed title and message into one notification whose
 * tap opens the splash screen. It also checks that a later push takes the earlier one's place, and
 * that a picture link which cannot be loaded still leaves the text shown. A separate test checks
 * that crash reporting is configured when the app starts. Pushes are sent by starting the service
 * directly with extras, so no messaging backend is involved.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification that opens the splash; crash reporting is set up at start. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void pushMessagePostsNotificationWhoseTapOpensSplash() {
        push("New phrases", "Ten new phrases to learn");
        push("Quiz", "Class 2 is waiting");

        Application app = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two pushes leave a single notification, the second one, so they share one slot rather
        // than stacking.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Quiz", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The message fills both the expanded text and the short text.
        assertEquals("Class 2 is waiting", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        assertEquals("Class 2 is waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The saved intent behind the content PendingIntent names the screen a tap opens.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AGSplashActivity.class.getName(), tap.getComponent().getClassName());

        // A message with a picture (here one that cannot be fetched) still shows its text.
        push("Quiz", "Class 3 is waiting", "http://localhost:1/class3.png");
        // Reads the only notification again, now replaced by the picture push.
        notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Class 3 is waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void crashReportingIsSetUpAtStartInToastMode() {
        assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
        // The toast text resource must resolve to a non-empty string.
        assertTrue(RuntimeEnvironment.getApplication().getString(ACRA.getConfig().resToastText()).length() > 0);
    }

    private static void push(String title, String message, String... bigPictureUrl) {
        // Only the first extra URL is used, and with none no bigPictureUrl extra is added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirebaseMessageService.class)
                .putExtra("title", title).putExtra("message", message);
        if (bigPictureUrl.length > 0) {
            intent.putExtra("bigPictureUrl", bigPictureUrl[0]);
        }
        // Calls onStartCommand with flags 0 and start id 1, as a system start would.
        Robolectric.buildService(FirebaseMessageService.class, intent).create().startCommand(0, 1);
    }
}
