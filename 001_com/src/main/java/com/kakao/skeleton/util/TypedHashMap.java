/*
 * HashMap whose typed getters return null instead of throwing when a value is missing or of
 * another type.
 */
package com.kakao.skeleton.util;

import java.util.HashMap;

public final class TypedHashMap<K, V> extends HashMap<K, V> {
    /**
     * The cast is exact, with no numeric conversion: after put("n", 5), getInteger returns 5 but
     * getLong returns null.
     */
    private <T> T getTyped(String key, Class<T> cls) {
        V value = get(key);
        if (value != null) {
            try {
                return cls.cast(value);
            } catch (ClassCastException e) {
            }
        }
        return null;
    }

    public final Boolean getBoolean(String key) {
        return (Boolean) getTyped(key, Boolean.class);
    }

    public final Integer getInteger(String key) {
        return (Integer) getTyped(key, Integer.class);
    }

    public final Long getLong(String key) {
        return (Long) getTyped(key, Long.class);
    }

    public final Float getFloat(String key) {
        return (Float) getTyped(key, Float.class);
    }

    public final String getString(String key) {
        return (String) getTyped(key, String.class);
    }

    /**
     * Returns the same result as getString, including null for a missing or non-String value.
     */
    public final String getNonNullString(String key) {
        String value = (String) getTyped(key, String.class);
        if (value != null) {
            return value;
        } else {
            return null;
        }
    }
}
