package com.kakao.talk.imageloader;

import android.widget.ImageView;

/**
 * Shows the image at a URL in a view; ImageRequestBuilder builds one.
 */
public interface ImageDisplayer {
    void load(ImageView view, String url);
}
