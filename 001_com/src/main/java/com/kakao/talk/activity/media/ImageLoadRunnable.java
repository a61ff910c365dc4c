/*
 * Starts loading an image into the viewer, with download events going to a size-aware handler.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.ProfileImageLoader;

final class ImageLoadRunnable implements Runnable {
    final ImageViewActivity imageViewActivity;

    ImageLoadRunnable(ImageViewActivity imageViewActivity) {
        this.imageViewActivity = imageViewActivity;
    }

    public final void run() {
        // The cache file is picked before loading starts, so a later length check on imageFile
        // reads the same file the loader fills.
        this.imageViewActivity.imageFile = FileCache.getCacheFile(this.imageViewActivity.imageUrl, this.imageViewActivity.imageCategory);
        ProfileImageLoader.loadImageWithSizeHandler(this.imageViewActivity.imageView, this.imageViewActivity.imageUrl, this.imageViewActivity.imageCategory, new ImageViewDownloadHandler(this));
    }
}
