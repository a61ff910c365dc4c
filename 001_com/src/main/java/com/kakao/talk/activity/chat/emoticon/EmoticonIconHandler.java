/*
 * Runs when the label load started by EmoticonClickListener sends a message, whatever its content.
 * It clears the drawable's callback and removes the image from the throwaway view, so the view no
 * longer holds the drawable.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class EmoticonIconHandler extends Handler {
    final EmoticonAdapter adapter;
    final ImageView imageView;

    EmoticonIconHandler(EmoticonAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void handleMessage(Message msg) {
        Drawable drawable = this.imageView.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }

        this.imageView.setImageDrawable(null);
    }
}
