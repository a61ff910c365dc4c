/*
 * Static entry points that choose a ReadableObject or ReadableArray implementation from the
 * runtime type of the input, or that parse JSON text first. A Map or List input is wrapped in an
 * unmodifiable view, so writes through the wrapper are rejected. An unsupported input type yields
 * null rather than an exception.
 */
package com.kakao.skeleton.json;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReadableFactory
{
    private ReadableFactory() {
        // Only static methods are used; an instance created by reflection fails here.
        throw new AssertionError("Never instantiate class");
    }
    
    public static ReadableObject fromObject(final Object jsonObject) {
        if (jsonObject instanceof JSONObject) {
            return new JsonReadableObject((JSONObject)jsonObject);
        }
        if (jsonObject instanceof Map) {
            return new MapReadableObject(Collections.unmodifiableMap((Map<? extends String, ?>)jsonObject));
        }
        // Any other type, including null, returns null, so callers must check the result before
        // using it.
        return null;
    }
    
    /** Text that is not a JSON object throws ReadableException. */
    public static ReadableObject fromJson(final String json) {
        try {
            return fromObject(new JSONObject(json));
        } catch (JSONException e) {
            // The rejected text becomes the exception message. For example, "[1]" fails because
            // the text is not a JSON object.
            throw new ReadableException(json, e);
        }
    }
    
    public static ReadableArray arrayFromObject(final Object jsonArrayObject) {
        if (jsonArrayObject instanceof JSONArray) {
            return new JsonReadableArray((JSONArray)jsonArrayObject);
        }
        if (jsonArrayObject instanceof List) {
            return new ListReadableArray(Collections.unmodifiableList((List<?>)jsonArrayObject));
        }
        // As with fromObject, null or an unsupported type returns null.
        return null;
    }
    
    public static ReadableArray arrayFromJson(final String json) {
        try {
            return arrayFromObject(new JSONArray(json));
        } catch (JSONException e) {
            throw new ReadableException(json, e);
        }
    }
}
