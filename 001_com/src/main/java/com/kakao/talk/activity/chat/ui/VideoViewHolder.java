/*
 * Adds the thumbnail slot that BaseVideoItem fills and binds listeners on.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;

public final class VideoViewHolder extends ChatViewHolder {
    ImageView thumbnail;

    protected VideoViewHolder() {}
}
