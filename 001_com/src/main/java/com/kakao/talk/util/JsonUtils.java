/*
 * Lenient readers for org.json values: each wraps one getter, catches the JSONException raised for
 * a missing key or an unconvertible value, and returns a fallback of 0, null, false or the
 * caller's default. Only JSONException is caught, so a null object or array still throws
 * NullPointerException.
 */
package com.kakao.talk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * org.json coerces numeric strings, so "12" returns 12; only a missing key or a non-numeric
     * value gives 0.
     */
    public static int getIntOrZero(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getInt(name);
        } catch (JSONException ignored) {
            return 0;
        }
    }

    public static JSONArray getJsonArray(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getJSONArray(name);
        } catch (JSONException ignored) {
            return null;
        }
    }

    public static long getLongOrZero(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getLong(name);
        } catch (JSONException ignored) {
            return 0;
        }
    }

    /**
     * The getter converts non-string values, so a number 5 yields "5"; only a missing key falls
     * back to defaultValue.
     */
    public static String getStringOrDefault(JSONObject jsonObject, String name, String defaultValue) {
        try {
            return jsonObject.getString(name);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getJSONObject(name);
        } catch (JSONException ignored) {
            return null;
        }
    }

    public static JSONObject getJsonObjectAt(JSONArray jsonArray, int pos) {
        try {
            return jsonArray.getJSONObject(pos);
        } catch (JSONException ignored) {
            return null;
        }
    }

    public static String getStringAt(JSONArray jsonArray, int pos) {
        try {
            return jsonArray.getString(pos);
        } catch (JSONException ignored) {
            return null;
        }
    }

    /**
     * Returns a boxed Boolean that is never null, with false for a missing key or a non-boolean
     * value.
     */
    public static Boolean getBooleanOrFalse(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getBoolean(name);
        } catch (JSONException ignored) {
            return false;
        }
    }
}
