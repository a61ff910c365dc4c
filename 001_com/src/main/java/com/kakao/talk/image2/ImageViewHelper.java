package com.kakao.talk.image2;

import android.widget.ImageView;

/**
 * Helpers for views that ImageLoader fills.
 */
public final class ImageViewHelper {
    private ImageViewHelper() {
    }

    /** The view got its image directly; a load still running for it is not shown. */
    public static void markLoaded(ImageView view) {
        ImageLoader.getInstance().cancel(view);
    }
}
