/*
 * Fixed-size cache whose methods all lock the cache object before touching an access-ordered
 * LruMap, which drops the least recently used entry once the size passes maxSize.
 */
package com.kakao.talk.util;

import java.util.LinkedHashMap;

public class LruCache<K, V> {
    protected int    maxSize;
    protected LinkedHashMap<K, V> map;

    public LruCache(int max) {
        maxSize = max;

        // Sizes the table so that max entries fit under the 0.75 load factor without a resize: a
        // max of 100 gives 1 + ceil(133.3) = 135 buckets.
        map = new LruMap(this, 1 + (int)Math.ceil(max / 0.75f));
    }

    public final void clear() {
        synchronized (this) {
            map.clear();
        }
    }

    /**
     * Hook for subclasses, called from LruMap.remove with the removed value, or with null when
     * the key was absent.
     */
    protected void onEntryRemoved(V value) {

    }

    public final void put(K key, V value) {
        synchronized (this) {
            map.put(key, value);
        }
    }

    /**
     * Reads are locked too, because in access order a get moves the entry to the most recent end
     * of the map.
     */
    public final V get(K key) {
        synchronized (this) {
            return map.get(key);
        }
    }

    public final boolean containsKey(K key) {
        synchronized (this) {
            return map.containsKey(key);
        }
    }

    public final V remove(K key) {
        synchronized (this) {
            return map.remove(key);
        }
    }
}
