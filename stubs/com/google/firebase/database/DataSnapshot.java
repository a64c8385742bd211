// Stand-in for Firebase Realtime Database's snapshot (see FirebaseDatabase). As on the service, an
// object whose keys are small integers reads back as a list, with nulls where keys are missing.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final JsonElement node;

    DataSnapshot(String key, JsonElement node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    /**
     * Through Gson every number comes back as a Double and every object as a Gson map, whereas
     * Firebase gives whole numbers as Long.
     */
    public Object getValue() {
        return getValue((Type) Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return getValue((Type) valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        return getValue(((ParameterizedType) indicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    private <T> T getValue(Type type) {
        return node == null ? null : new Gson().<T>fromJson(withLists(node), type);
    }

    /**
     * Children come in the order their keys were stored, whereas Firebase gives them sorted by
     * key, numeric keys first.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) node).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof JsonObject ? ((JsonObject) node).size() : 0;
    }

    private static JsonElement withLists(JsonElement element) {
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        JsonObject copy = new JsonObject();
        boolean integerKeys = true;
        int max = -1;
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            copy.add(entry.getKey(), withLists(entry.getValue()));
            if (entry.getKey().matches("0|[1-9][0-9]{0,8}")) {
                max = Math.max(max, Integer.parseInt(entry.getKey()));
            } else {
                integerKeys = false;
            }
        }
        if (!integerKeys || max < 0 || max >= 2 * object.size()) {
            return copy;
        }
        JsonArray array = new JsonArray();
        for (int i = 0; i <= max; i++) {
            JsonElement child = copy.get(String.valueOf(i));
            array.add(child == null ? JsonNull.INSTANCE : child);
        }
        return array;
    }
}
