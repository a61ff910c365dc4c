/*
 * Holder for photo rows, adding the thumbnail and its overlay image.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;

public final class PhotoViewHolder extends ChatViewHolder {
    ImageView thumbnail;
    ImageView overlayImage;

    protected PhotoViewHolder() {
    }
}
