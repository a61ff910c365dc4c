/*
 * Retry button listener that asks the image loader for the error handler registered under the chat
 * log's creation time and sends it a message with what 0 and that time as a Long; with no
 * registered handler the tap does nothing.
 */
package com.kakao.talk.activity.chat.item;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.kakao.talk.messenger.ImageLoader;

final class RetryClickListener implements View.OnClickListener {
    private SendingItem parent;

    RetryClickListener(SendingItem parent) {
        this.parent = parent;
    }

    public final void onClick(View view) {
        ImageLoader loader = ImageLoader.getInstance();
        long timestamp = parent.chatLog.getCreatedAt();
        Handler handler = loader.getErrorHandler(timestamp);
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 0, Long.valueOf(timestamp)));
        }
    }
}
