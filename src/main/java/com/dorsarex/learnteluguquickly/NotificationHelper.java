package com.dorsarex.learnteluguquickly;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class NotificationHelper {

    static boolean hasValidUrl(String url) {
        return url != null &&
                !url.isEmpty() && (url.startsWith("http://") ||
                url.startsWith("https://"));
    }

    //Loads bitmap image from url
    static Bitmap getBitmapFromURL(String imageUrl) {
        // Any failure returns null, whether a malformed URL or a connection error; undecodable
        // data also gives null from decodeStream. The stream is closed on every exit.
        try {
            final URL url = new URL(imageUrl);
            final URLConnection connection = url.openConnection();
            try (InputStream inputStream = connection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
