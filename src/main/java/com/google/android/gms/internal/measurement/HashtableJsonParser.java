/*
 * Turns JSON text into plain Java values in one recursive pass. parse reads a single value with
 * JSONTokener, and convert walks it depth first, replacing each JSONObject with a Hashtable and
 * each JSONArray with an ArrayList while leaving other values untouched.
 */
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The SDK's JSON reader: objects become Hashtables and arrays ArrayLists; strings, numbers and
 * booleans stay as they are. A null member is left out of its Hashtable, which holds no nulls.
 */
public final class HashtableJsonParser {
    private HashtableJsonParser() {
    }

    public static Object parse(String json) {
        try {
            return convert(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            // Malformed input, an empty string included, comes out as an unchecked exception that
            // keeps the JSONException as its cause.
            throw new IllegalArgumentException("Malformed JSON: " + e.getMessage(), e);
        }
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Hashtable<String, Object> table = new Hashtable<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object member = convert(object.get(key));
                // Hashtable.put throws NullPointerException on a null value, so a JSON null member
                // is dropped here; {"a":null} gives an empty table.
                if (member != null) {
                    table.put(key, member);
                }
            }
            return table;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Arrays have no such check, so [1,null] becomes a list holding 1 and null.
                list.add(convert(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
