/*
 * Collects loader options and builds an ImageLoader from them. Defaults are ARGB_8888 decoding,
 * square corners, no resolution header, no fade-in and no directory.
 */
package com.kakao.talk.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class ImageRequestBuilder {
    final Drawable placeholder;
    /**
     * Passed to FileCache as the directory for cached image files.
     */
    String directory;
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    boolean rounded = false;
    /**
     * Set by enableResolution and cannot be turned off again.
     */
    boolean resolution = false;
    boolean animate = false;

    public ImageRequestBuilder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Each call makes a new loader from the current settings.
     */
    public final ImageLoader build() {
        return new ImageLoader(this);
    }

    public final ImageRequestBuilder setConfig(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public final ImageRequestBuilder setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public final ImageRequestBuilder setRounded(boolean rounded) {
        this.rounded = rounded;
        return this;
    }

    public final ImageRequestBuilder enableResolution() {
        this.resolution = true;
        return this;
    }

    public final ImageRequestBuilder setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }
}
