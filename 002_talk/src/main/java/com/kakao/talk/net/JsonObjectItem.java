/*
 * Adapts a JSONObject to the ApiResponse reader: typed getters read the object directly and let
 * its JSONException escape undeclared and unwrapped, while has and getList report absence without
 * throwing. Nested objects come back as new JsonObjectItem instances and arrays as
 * JsonArrayWrapper.
 */
package com.kakao.talk.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps {@link org.json.JSONObject} with {@link ApiResponse}. A missing or mistyped value throws
 * the JSONException unchecked.
 */
final class JsonObjectItem implements ApiResponse {
  private final JSONObject json;

  JsonObjectItem(final JSONObject json) {
    this.json = json;
  }

  @Override public final Object get(final String name) {
    try {
      return json.get(name);
    } catch (JSONException e) {
      // sneakyThrow always throws, so this throw is never reached; it only tells the compiler the
      // method cannot fall through without a value.
      throw sneakyThrow(e);
    }
  }

  @Override public final String getString(final String name) {
    try {
      return json.getString(name);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  @Override public final int getInt(final String name) {
    try {
      return json.getInt(name);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  @Override public final long getLong(final String name) {
    try {
      return json.getLong(name);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  @Override public final boolean getBoolean(final String name) {
    try {
      return json.getBoolean(name);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  @Override public final boolean has(final String name) {
    return json.has(name);
  }

  @Override public final ApiResponse getObject(final String name) {
    try {
      return new JsonObjectItem(json.getJSONObject(name));
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  /** Null when the name is missing or null. */
  @Override public final ApiResponseList getList(final String name) {
    // optJSONArray also gives null when the value exists but is not an array, so a mistyped value
    // reads as absent here rather than throwing.
    final JSONArray array = json.optJSONArray(name);
    return array == null ? null : new JsonArrayWrapper(array);
  }

  @Override public final ClientType getClientType() {
    return ClientType.JsonBased;
  }

  @Override public final JSONObject getJson() {
    return json;
  }

  @Override public final String toString() {
    return json.toString();
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // The cast to T is erased, so the checked JSONException leaves unchanged at runtime, while
    // callers infer T as RuntimeException and need no throws clause.
    throw (T) thrown;
  }
}
