/*
 * View holder that adds the emoticon image and badge views to ChatViewHolder's fields.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;

public final class BigEmoticonViewHolder extends ChatViewHolder {
    ImageView imageView;
    ImageView badgeView;

    protected BigEmoticonViewHolder() {
    }
}
