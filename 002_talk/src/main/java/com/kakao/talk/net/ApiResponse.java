/*
 * Values are read by name. The default methods are aliases that forward to has and getObject.
 */
package com.kakao.talk.net;

import org.json.JSONObject;

/**
 * A server reply or LOCO body read by name: JSON-based (JsonObjectItem) or map-based.
 */
public interface ApiResponse {
    Object get(String name);

    String getString(String name);

    int getInt(String name);

    long getLong(String name);

    boolean getBoolean(String name);

    boolean has(String name);

    ApiResponse getObject(String name);

    ApiResponseList getList(String name);

    ClientType getClientType();

    JSONObject getJson();

    /**
     * hasKey and contains always answer as has does.
     */
    default boolean hasKey(String name) {
        return has(name);
    }

    default boolean contains(String name) {
        return has(name);
    }

    default ApiResponse getNested(String name) {
        return getObject(name);
    }
}
