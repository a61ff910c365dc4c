/*
 * Copies one ImageRequest into final fields when the task is built, so the load runs on that
 * snapshot. Two values get defaults: a missing category becomes ImageLoader.DEFAULT_CATEGORY, and
 * a missing cache key falls back to the URL.
 */
package com.kakao.talk.image2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

/**
 * One image load as ImageRequest configured it; ImageLoader runs it.
 */
public final class ImageTask {
    final ImageView view;
    final String url;
    final String category;
    final String cacheKey;
    final Handler handler;
    final Drawable placeholder;
    final Bitmap placeholderBitmap;
    final boolean fadeIn;
    final boolean memoryCache;
    final boolean diskCache;
    final long timestamp;
    final int width;
    final int height;
    final long maxFileSize;
    final boolean scaleToFit;
    final boolean rounded;
    final boolean resolution;
    final Bitmap.Config config;

    /**
     * Only references are copied, so the view, handler, drawable and bitmaps are the same objects
     * the request holds. Reassigning a request field after this point does not change the task.
     */
    ImageTask(ImageRequest r) {
        this.view = r.view;
        this.url = r.url;
        this.category = r.category != null ? r.category : ImageLoader.DEFAULT_CATEGORY;
        // If both cacheKey and url are null, the key stays null.
        this.cacheKey = r.cacheKey != null ? r.cacheKey : r.url;
        this.handler = r.handler;
        this.placeholder = r.placeholder;
        this.placeholderBitmap = r.placeholderBitmap;
        this.fadeIn = r.fadeIn;
        this.memoryCache = r.memoryCache;
        this.diskCache = r.diskCache;
        this.timestamp = r.timestamp;
        this.width = r.width;
        this.height = r.height;
        this.maxFileSize = r.maxFileSize;
        this.scaleToFit = r.scaleToFit;
        this.rounded = r.rounded;
        this.resolution = r.resolution;
        this.config = r.config;
    }
}
