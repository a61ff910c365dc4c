/*
 * Gives index-based access to longs or nested responses. filter and toJSONArray hand back plain
 * JSONArray values.
 */
package com.kakao.talk.net;

import com.kakao.skeleton.json.IndexFilter;

import org.json.JSONArray;

/**
 * An array inside an ApiResponse.
 */
public interface ApiResponseList {
    int size();

    long getLong(int index);

    ApiResponse get(int index);

    JSONArray filter(IndexFilter filter);

    JSONArray toJSONArray();

    /**
     * Only forwards to get.
     */
    default ApiResponse getRow(int index) {
        return get(index);
    }
}
