/*
 * Holds the pooled bitmaps for one width/height key, plus the recency version BitmapPool uses to
 * choose which bucket to drain.
 */
package com.kakao.talk.imageloader;

import android.graphics.Bitmap;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

final class Bucket {
    final BlockingQueue<Bitmap> bitmaps;
    int version;
    final BitmapPool pool;

    Bucket(BitmapPool pool) {
        this.pool = pool;
        this.bitmaps = new LinkedBlockingQueue<Bitmap>();
    }
}
