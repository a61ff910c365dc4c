/*
 * Keeps bitmaps by string key in one process-wide instance. A BitmapLruCache is wrapped in a
 * synchronized map, so each get, put and remove locks that wrapper. The capacity and reset calls
 * take the same lock, so they run as one step against those calls.
 */
package com.kakao.talk.plusfriend;

import android.graphics.Bitmap;

import com.kakao.skeleton.Action;
import com.kakao.talk.application.GlobalApplication;

import java.util.Collections;
import java.util.Map;

/**
 * 어플리케이션 전체에서 이미지를 캐시한다.
 *
 */
public class BitmapCache implements Action {
    private BitmapLruCache<String> keys;
    private Map<String, Bitmap> bitmaps;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * cache that is only partly built.
     */
    private static volatile BitmapCache cache;

    public BitmapCache() {
        keys = new BitmapLruCache<String>();
        bitmaps = Collections.synchronizedMap(keys);
    }

    public final Bitmap getBitmap(String key) {
        return bitmaps.get(key);
    }

    public final void putBitmap(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public final Bitmap removeBitmap(String key) {
        return bitmaps.remove(key);
    }

    public final void evictAll() {
        // Collections.synchronizedMap uses the returned map as its mutex, so locking bitmaps here
        // keeps gets and puts out while the LRU is changed.
        synchronized (bitmaps) {
            keys.useSmallCapacity();
        }
    }

    public final void evictSoft() {
        synchronized (bitmaps) {
            keys.reset();
        }
    }

    public final void gcAndReset() {
        synchronized (bitmaps) {
            keys.reset();
        }
        // The collection runs outside the lock, so other threads can still read and write the map
        // during the GC pause.
        System.gc();
        synchronized (bitmaps) {
            keys.useLargeCapacity();
        }
    }

    public final void gcAndClear() {
        synchronized (bitmaps) {
            keys.reset();
        }
        System.gc();
        synchronized (bitmaps) {
            keys.useSmallCapacity();
        }
    }

    public static BitmapCache getInstance() {
        if (cache == null) {
            synchronized (BitmapCache.class) {
                if (cache == null) {
                    cache = new BitmapCache();
                    // Registered with the application as a disposable, so this object's run can
                    // later drop the instance.
                    GlobalApplication.getInstance().addDisposable(cache);
                }
            }
        }

        return cache;
    }

    @Override
    public final void run() {
        // Clearing the singleton first makes the next getInstance build and register a fresh cache
        // instead of reusing this reset one.
        cache = null;
        synchronized (bitmaps) {
            keys.reset();
        }
    }
}
