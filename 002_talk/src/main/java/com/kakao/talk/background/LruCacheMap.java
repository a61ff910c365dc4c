/*
 * Access-ordered LinkedHashMap that keeps at most the listener's maxSize entries. After each
 * insertion, the least recently used entry is removed through remove, which reports the removed
 * value to the listener's onEvicted.
 */
package com.kakao.talk.background;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruCacheMap extends LinkedHashMap {
    private LruCache listener;

    LruCacheMap(LruCache listener, int maxSize) {
        super(maxSize, 0.75F, true);
        this.listener = listener;
    }

    @Override
    public final Object remove(Object key) {
        Object value = super.remove(key);
        this.listener.onEvicted(value);
        return value;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        if (this.size() > this.listener.maxSize) {
            this.remove(eldest.getKey());
        }
        return false;
    }
}
