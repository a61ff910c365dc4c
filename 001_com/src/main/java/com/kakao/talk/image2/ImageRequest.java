package com.kakao.talk.image2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Builder of an image load: where the image goes, where it comes from and how it is cached and
 * shown. build() (or createTask, getTask, getRequest) makes the ImageTask that ImageLoader runs.
 */
public final class ImageRequest {
    final ImageView view;
    final String url;
    String category = ImageLoader.DEFAULT_CATEGORY;
    String cacheKey;
    Handler handler;
    Drawable placeholder;
    Bitmap placeholderBitmap;
    boolean fadeIn;
    boolean memoryCache = true;
    boolean diskCache = true;
    long timestamp;
    int width;
    int height;
    long maxFileSize;
    boolean scaleToFit;
    boolean rounded;
    boolean resolution;
    Bitmap.Config config = Bitmap.Config.ARGB_8888;

    public ImageRequest(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    /** Cache folder of the image; null keeps the default one. */
    public ImageRequest setCategory(String category) {
        this.category = category != null ? category : ImageLoader.DEFAULT_CATEGORY;
        return this;
    }

    public ImageRequest setDirectory(String directory) {
        return setCategory(directory);
    }

    public ImageRequest setType(String type) {
        return setCategory(type);
    }

    public ImageRequest setImageType(String type) {
        return setCategory(type);
    }

    public ImageRequest withTag(String tag) {
        return setCategory(tag);
    }

    /** Default category, memory cache and a fade-in. */
    public ImageRequest withDefaults() {
        this.memoryCache = true;
        this.fadeIn = true;
        return this;
    }

    /** Cache key other than the URL, for an image whose URL changes. */
    public ImageRequest setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /** A cached copy older than this time (ms, or s) is fetched again. */
    public ImageRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ImageRequest setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public ImageRequest setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageRequest setDefaultImage(Drawable image) {
        return setPlaceholder(image);
    }

    public ImageRequest setPlaceholderBitmap(Bitmap placeholderBitmap) {
        this.placeholderBitmap = placeholderBitmap;
        return this;
    }

    public ImageRequest setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    public ImageRequest setAnimate(boolean animate) {
        return setFadeIn(animate);
    }

    public ImageRequest setAnimatable() {
        return setFadeIn(true);
    }

    public ImageRequest setMemoryCacheEnabled(boolean enabled) {
        this.memoryCache = enabled;
        return this;
    }

    public ImageRequest setDiskCacheEnabled(boolean enabled) {
        this.diskCache = enabled;
        return this;
    }

    /** Decodes down to about this size. */
    public ImageRequest setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** The whole image is decoded, not a size-reduced one. */
    public ImageRequest markComplete() {
        this.width = 0;
        this.height = 0;
        return this;
    }

    public ImageRequest setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public ImageRequest scaleToFit() {
        this.scaleToFit = true;
        return this;
    }

    public ImageRequest setRounded(boolean rounded) {
        this.rounded = rounded;
        return this;
    }

    /** Sends the screen resolution with the download. */
    public ImageRequest enableResolution() {
        this.resolution = true;
        return this;
    }

    public ImageRequest setConfig(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public ImageRequest prepare() {
        return this;
    }

    public ImageTask build() {
        return new ImageTask(this);
    }

    public ImageTask createTask() {
        return build();
    }

    public ImageTask getTask() {
        return build();
    }

    public ImageTask getRequest() {
        return build();
    }
}
