/*
 * Access-ordered LinkedHashMap behind LruCache: after each insertion it evicts the least recently
 * used entry once the size exceeds the owner's maxSize, and remove passes the removed value to the
 * owner's hook.
 */
package com.kakao.talk.util;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap {
    final LruCache owner;

    LruMap(final LruCache cache, final int capacity) {
        super(capacity, 0.75f, true);

        owner = cache;
    }

    @Override
    public final Object remove(final Object key) {
        final Object removed = super.remove(key);

        owner.onEntryRemoved(removed);

        return removed;
    }

    @Override
    protected final boolean removeEldestEntry(final Map.Entry eldest) {
        // With maxSize 2, a third distinct put brings the size to 3 and evicts the eldest entry.
        if (size() > owner.maxSize) {
            return true;
        }
        else {
            return false;
        }
    }
}
