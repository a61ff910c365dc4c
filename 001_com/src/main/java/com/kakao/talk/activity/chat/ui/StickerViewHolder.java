/*
 * Adds the avatar and sticker image slots that BaseStickerItem fills and binds.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;

public final class StickerViewHolder extends ChatViewHolder {
    ImageView avatarView;
    ImageView stickerView;

    protected StickerViewHolder() {}
}
