/*
 * Holds the views of one image chat row so an adapter can cache them in a view's tag and skip
 * repeated lookups.
 */
package com.kakao.talk.activity.chat.item;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

final class ImageViewHolder {
    LinearLayout container;
    ImageView thumbnail;
    ImageButton actionButton;
    ImageView image;
    ProgressBar progress;

    ImageViewHolder() {
        super();
    }
}
