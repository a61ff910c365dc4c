/*
 * Adapts a JSONArray to the ApiResponseList interface: reads elements by index, wraps object
 * elements as JsonObjectItem, and copies filtered subsets into a new array. A JSONException raised
 * by an indexed read is rethrown as JsonIndexException.
 */
package com.kakao.talk.net;

import com.kakao.skeleton.json.IndexFilter;
import com.kakao.skeleton.log.Logger;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Wraps {@link org.json.JSONArray} with {@link ApiResponseList}.
 */
final class JsonArrayWrapper
  implements ApiResponseList {
  private final JSONArray array;

  public JsonArrayWrapper(final JSONArray array) {
    this.array = array;
  }

  @Override public final int size() {
    return array.length();
  }

  @SneakyThrows
  @Override public final long getLong(final int index) {
    try {
      return array.getLong(index);
    }
    catch (JSONException e) {
      throw new JsonIndexException(index + " of index");
    }
  }

  /**
   * A null filter copies every element, and a non-null filter keeps the accepted indices in order:
   * a filter accepting even indices turns [a,b,c] into [a,c]. If a copy fails, the error is logged
   * and the whole original array is returned instead of the partial copy.
   */
  @Override public final JSONArray filter(final IndexFilter filter) {
    final JSONArray ret = new JSONArray();
    for (int i = 0; i < array.length(); i++) {
      if (filter != null && !filter.accept(i)) {
        continue;
      }
      try {
        ret.put(array.get(i));
      }
      catch (JSONException e) {
        Logger.errorStack(e);

        return this.array;
      }
    }
    return ret;
  }

  @SneakyThrows
  @Override public final ApiResponse get(final int index) {
    try {
      // getJSONObject also throws when the element is not an object, so such elements surface as
      // JsonIndexException too.
      return new JsonObjectItem(array.getJSONObject(index));
    }
    catch (JSONException e) {
      throw new JsonIndexException(index + " of index");
    }
  }

  /**
   * Returns the same array instance the wrapper holds, so changes made through it are seen by this
   * wrapper.
   */
  @Override public final JSONArray toJSONArray() {
    return array;
  }

  @Override
  public final String toString() {
    return array.toString();
  }
}
