// Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase): a path in the tree;
// setValue stores the object as Gson maps it, lists as objects keyed "0", "1", ..., nulls dropped.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path);
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(childPath);
    }

    /**
     * Writes at once and returns nothing, whereas Firebase returns a Task; Gson maps the object
     * from its fields, private ones included, where Firebase uses public getters and fields.
     */
    public void setValue(Object value) {
        JsonObject parent = FirebaseDatabase.getInstance().root;
        for (int i = 0; i < path.length - 1; i++) {
            if (!(parent.get(path[i]) instanceof JsonObject)) {
                parent.add(path[i], new JsonObject());
            }
            parent = parent.getAsJsonObject(path[i]);
        }
        JsonElement node = value == null ? null : toNode(new Gson().toJsonTree(value));
        if (node == null) {
            parent.remove(path[path.length - 1]);
        } else {
            parent.add(path[path.length - 1], node);
        }
    }

    private static JsonElement toNode(JsonElement element) {
        JsonObject node = new JsonObject();
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement child = toNode(array.get(i));
                if (child != null) {
                    node.add(String.valueOf(i), child);
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement child = toNode(entry.getValue());
                if (child != null) {
                    node.add(entry.getKey(), child);
                }
            }
        } else {
            return element.isJsonNull() ? null : element;
        }
        return node.size() == 0 ? null : node;
    }
}
