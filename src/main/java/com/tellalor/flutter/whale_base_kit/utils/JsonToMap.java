/*
 * Converts org.json trees recursively: jsonToMap and jsonToList call toValue on every entry, and
 * toValue recurses into nested objects and arrays. A null argument gives an empty map or list.
 */
package com.tellalor.flutter.whale_base_kit.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns a JSONObject into plain maps and lists that Flutter's standard codec can send; JSON null
 * becomes null.
 */
public class JsonToMap {

    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) return map;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns the raw value without throwing, and the map's order follows HashMap, not
            // the JSON text.
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    public static List<Object> jsonToList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.opt(i)));
        }
        return list;
    }

    private static Object toValue(Object value) {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) return jsonToMap((JSONObject) value);
        if (value instanceof JSONArray) return jsonToList((JSONArray) value);
        // Strings, numbers and booleans pass through unchanged; for example {"a":[1,null]} becomes
        // a map from a to a list of 1 and null.
        return value;
    }
}
