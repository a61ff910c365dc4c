/*
 * Animated-emoticon row widgets, a still image and a GIF view, read back from the row's tag.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;

import com.kakao.talk.util.GIFDecodedView;

/**
 * 애니메이션 이모티콘 items에서 사용하는 holder입니다.
 */
public final class GifItemHolder extends ChatViewHolder {
    ImageView imageView;
    GIFDecodedView gifView;

    protected GifItemHolder() {
    }
}
