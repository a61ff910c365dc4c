/*
 * Keeps recycled bitmaps grouped by exact width and height so later decodes can reuse their
 * memory, with a cap on total bytes. put files a bitmap under its size key; once the total passes
 * the cap, it drains buckets starting with the one least recently served by get. get hands out one
 * bitmap of the requested size and stamps its bucket with a rising counter. Every read or write of
 * buckets, currentSize and counter happens under the pool's monitor.
 */
package com.kakao.talk.imageloader;

import android.graphics.Bitmap;
import android.util.SparseArray;

final class BitmapPool {
    /**
     * Byte cap checked against the sum of sizeOf. For example, 524288 bytes holds two 256x256
     * ARGB_8888 bitmaps at 1024 row bytes × 256 rows = 262144 each.
     */
    private final int maxSize = 524288;
    private int currentSize;

    private final SparseArray<Bucket> buckets = new SparseArray<Bucket>();
    /**
     * Only grows; each successful get stores its next value as that bucket's version.
     */
    private int counter;

    private boolean isEmpty() {
        for (int i = 0; i < buckets.size(); i++) {
            if (!buckets.valueAt(i).bitmaps.isEmpty()) {
                return false;
            }
        }

        return buckets.size() == 0;
    }

    private static int sizeOf(Bitmap bitmap) {
        // Bytes of pixel data: row stride times rows.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    final Bitmap get(int width, int height) {
        // key packs width and height
        int key = (width << 16) + height;
        Bitmap result = null;
        synchronized(this) {
            Bucket bucket = buckets.get(key);
            if(bucket == null) {
                return null;
            }
            result = bucket.bitmaps.poll();
            if(result == null) {
                return null;
            }
            // Buckets never served by get keep version 0, so eviction drains them before any
            // bucket that has been served.
            bucket.version = ++this.counter;
            currentSize -= sizeOf(result);
        }
        return result;
    }

    final void put(Bitmap bitmap) {
        if(bitmap == null) {
            return;
        }
        int key = (bitmap.getWidth() << 16) + bitmap.getHeight();
        int size = sizeOf(bitmap);

        int maxSize;
        synchronized(this) {
            Bucket bucket = buckets.get(key);
            if(bucket == null) {
                buckets.put(key, bucket = new Bucket(this));
            }
            bucket.bitmaps.add(bitmap);
            currentSize += size;
            maxSize = this.maxSize;
            if(currentSize > maxSize) {
                maxSize = this.maxSize;
            } else {
                return;
            }
        }

        // Eviction takes the monitor again on each pass, so other threads can get or put between
        // passes and the cap is checked again each time.
        while (true) {
            synchronized (this) {
                if (currentSize < 0 || (isEmpty() && currentSize != 0)) {
                    throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }

                if (currentSize <= maxSize || isEmpty()) {
                    break;
                }

                // drain the non-empty bucket with the lowest version until the pool fits
                Bucket oldestBucket = null;
                for (int i = 0; i < buckets.size(); i++) {
                    Bucket b = buckets.valueAt(i);
                    if (!b.bitmaps.isEmpty()) {
                        if (oldestBucket == null || oldestBucket.version > b.version) {
                            oldestBucket = b;
                        }
                    }
                }
                while (oldestBucket.bitmaps.size() > 0 && currentSize > maxSize) {
                    bitmap = oldestBucket.bitmaps.remove();
                    currentSize -= sizeOf(bitmap);
                }
            }
        }
    }
}
