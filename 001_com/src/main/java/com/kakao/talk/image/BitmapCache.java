/*
 * Keeps decoded bitmaps in an LRU cache whose size is the sum of their pixel byte counts, each
 * wrapped in a reference-counted CachedBitmap. getBitmap on a hit, and putBitmap, each add one
 * reference that the caller gives back with release. entryRemoved clears the inCache flag whenever
 * an entry is evicted, removed or replaced, then calls the onEntryEvicted hook that subclasses can
 * override.
 */
package com.kakao.talk.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache extends LruCache<String, CachedBitmap> {
    
    public BitmapCache() {
        // Limit on the total of sizeOf values, which are byte counts, so the cache holds up to
        // 524288 bytes of pixels.
        super(524288);
    }
    
    /**
     * {@link CachedBitmap}을 retrieve 한다. 사용자는 재사용 시 {@link CachedBitmap#release()}를 호출 해 주어야 한다.
     */
    public CachedBitmap getBitmap(final String key) {
        synchronized (this) {
            final CachedBitmap bitmap = get(key);
            if (bitmap != null) {
                bitmap.acquire();
            }
            return bitmap;
        }
    }
    
    /**
     * Bitmap을 캐시에 추가한다.
     */
    public CachedBitmap putBitmap(final String key, final Bitmap bitmap) {
        final CachedBitmap cached = new CachedBitmap(bitmap);
        cached.acquire();
        cached.inCache = true;
        put(key, cached);
        return cached;
    }
    
    @Override
    protected void entryRemoved(final boolean evicted, final String key, final CachedBitmap old, final CachedBitmap newer) {
        final CachedBitmap cached = old;
        cached.inCache = false;
        onEntryEvicted(evicted, old, newer);
    }
    
    protected void onEntryEvicted(final boolean evicted, final CachedBitmap old, final CachedBitmap newer) {
    }
    
    @Override
    protected int sizeOf(final String key, final CachedBitmap value) {
        // Example: a 100x100 ARGB_8888 bitmap has 400 bytes per row, so it counts as 40000 bytes.
        return value.bitmap.getRowBytes() * value.bitmap.getHeight();
    }
}
