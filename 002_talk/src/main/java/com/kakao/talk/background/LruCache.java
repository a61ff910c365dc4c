package com.kakao.talk.background;

import com.kakao.skeleton.log.Logger;

import java.util.Map;

/**
 * A synchronized map that keeps at most maxSize entries, dropping the least recently used.
 */
public final class LruCache {
    final int maxSize;
    private final Map map;

    public LruCache(int maxSize) {
        this.maxSize = maxSize;
        this.map = new LruCacheMap(this, maxSize);
    }

    public final synchronized Object get(Object key) {
        return map.get(key);
    }

    public final synchronized void put(Object key, Object value) {
        map.put(key, value);
    }

    public final synchronized boolean contains(Object key) {
        return map.containsKey(key);
    }

    public final synchronized Object remove(Object key) {
        return map.remove(key);
    }

    public final synchronized void clear() {
        map.clear();
    }

    public final synchronized int size() {
        return map.size();
    }

    public final int maxSize() {
        return maxSize;
    }

    /**
     * Called by the map for each entry removed from it.
     */
    final void onEvicted(Object value) {
        Logger.debugArgs("evicted %s", value);
    }
}
