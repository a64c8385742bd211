// Stand-in for Firebase Realtime Database's query (see FirebaseDatabase): reads the node at its
// path once and answers on the main looper, as the service's answer would arrive.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Query {
    final String[] path;

    Query(String[] path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement node = FirebaseDatabase.getInstance().root;
                for (String key : path) {
                    node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
                }
                String key = path.length == 0 ? null : path[path.length - 1];
                listener.onDataChange(new DataSnapshot(key, node == null ? null : node.deepCopy()));
            }
        });
    }
}
