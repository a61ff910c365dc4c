/*
 * Caches bitmaps by key and keeps their estimated pixel bytes, at four bytes per pixel, under a
 * byte capacity. Every put, remove and lookup goes through a private helper that keeps sizeBytes
 * in step with the map. A lookup that finds a recycled bitmap removes it. After each insert,
 * trimToSize evicts the least recently accessed entries until the total fits. resize sets the
 * capacity to the small or large setting, and never above the runtime's free memory.
 */
package com.kakao.talk.plusfriend;

import android.graphics.Bitmap;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered bitmap cache bounded by the total byte size of its bitmaps.
 */
final class BitmapLruCache<K>
        extends LinkedHashMap<K, Bitmap> {

    /**
     * Running total of sizeOf over the stored bitmaps; each helper that adds or removes an entry
     * adjusts it.
     */
    private long sizeBytes;
    private long capacity;
    /**
     * True only while trimToSize inserts its placeholder, so removeEldestEntry evicts only at that
     * moment.
     */
    private boolean evicting;

    public BitmapLruCache() {
        // Access order makes get and put move an entry to the end, so the eldest entry is the
        // least recently used one.
        super(32, 0.75f, true);
        useSmallCapacity();
    }

    private static long sizeOf(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // A 100 by 50 bitmap counts as 4 * 5000 = 20000 bytes; a null bitmap counts as zero.
        return 4L * (bitmap.getWidth() * bitmap.getHeight());
    }

    private Bitmap getValid(Object key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = super.get(key);
        // A recycled bitmap is removed, its size is subtracted by removeBitmap, and the lookup
        // reports it as absent.
        if (bitmap != null && bitmap.isRecycled()) {
            Logger.debug("already recycled %s, %s", key, bitmap.hashCode());
            removeBitmap(key);
            return null;
        }
        return bitmap;
    }

    private Bitmap putBitmap(K key, Bitmap bitmap) {
        if (key == null) {
            return null;
        }
        if (bitmap == null) {
            removeBitmap(key);
            return null;
        }
        try {
            // If the old bitmap was recycled, getValid has already removed it, subtracted its size
            // and returned null, so its size is not subtracted twice.
            final Bitmap old = getValid(key);
            sizeBytes -= sizeOf(old);
            sizeBytes += sizeOf(bitmap);
            return super.put(key, bitmap);
        } finally {
            trimToSize();
        }
    }

    private void resize(long capacity) {
        final long oldCapacity = this.capacity;
        // A request of 524288 bytes with only 300000 bytes free gives a capacity of 300000.
        this.capacity = Math.min(Runtime.getRuntime().freeMemory(), capacity);
        trimToSize();
        Logger.info(LogCategory.BCM, "cacheCapacity (size %s, %s) from %s, to %s, input %s, total %s",
                size(), StringUtils.formatBytes(sizeBytes), StringUtils.formatBytes(oldCapacity), StringUtils.formatBytes(this.capacity), StringUtils.formatBytes(capacity), StringUtils.formatBytes(Runtime.getRuntime().totalMemory()));
    }

    private Bitmap removeBitmap(Object key) {
        if (key == null) {
            return null;
        }
        final Bitmap old = super.remove(key);
        sizeBytes -= sizeOf(old);
        return old;
    }

    private void trimToSize() {
        final long oldSizeBytes = sizeBytes;
        while (sizeBytes > capacity) {
            // Removes any entry left under the null key before the eviction step.
            final Bitmap localOld = super.remove(null);
            sizeBytes -= sizeOf(localOld);

            // inserting a placeholder with the flag set makes removeEldestEntry drop the eldest entry
            evicting = true;
            try {
                super.put(null, null);
            } finally {
                evicting = false;
            }

            // Drops the placeholder itself; its value is null, so it changes the size by zero.
            final Bitmap old = super.remove(null);
            sizeBytes -= sizeOf(old);
        }

        if (oldSizeBytes > sizeBytes) {
            Logger.info(LogCategory.BCM, "trimed from %s, to %s", StringUtils.formatBytes(oldSizeBytes), StringUtils.formatBytes(sizeBytes));
        }
    }

    public final void useSmallCapacity() {
        // 512 * 1024 = 524288 bytes, before resize applies the free-memory cap.
        resize(512 * 1024);
    }

    public final void useLargeCapacity() {
        resize(1024 * 1024);
    }

    public final void reset() {
        synchronized (this) {
            clear();
            // clear does not go through removeBitmap, so the total is reset here by hand.
            sizeBytes = 0;
            resize(512 * 1024);
        }
    }

    @Override
    public final boolean containsKey(Object key) {
        // Keeps the null placeholder key used during trimming from ever showing as present.
        if (key == null) {
            return false;
        }
        return super.containsKey(key);
    }

    @Override
    public final Bitmap get(Object key) {
        return getValid(key);
    }

    @Override
    public final Bitmap put(K key, Bitmap bitmap) {
        return putBitmap(key, bitmap);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends Bitmap> map) {
        if (map.containsKey(null)) {
            return;
        }
        try {
            super.putAll(map);
        } finally {
            trimToSize();
        }
    }

    @Override
    public final Bitmap remove(Object key) {
        return removeBitmap(key);
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<K, Bitmap> eldest) {
        if (evicting) {
            Bitmap value = eldest.getValue();
            if (value != null) {
                Logger.warn(LogCategory.BCM, "removeEldestEntry %s, %s, %s", StringUtils.formatBytes(sizeOf(value)), eldest.getKey(), value.hashCode());
            }
            // the evicted entry leaves the cache here, so its size is released
            sizeBytes -= sizeOf(value);
        }
        // Returning the flag stops ordinary inserts from evicting anything.
        return evicting;
    }
}
