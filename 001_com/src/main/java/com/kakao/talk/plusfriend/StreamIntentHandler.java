/*
 * Shares attached media. The constructor takes EXTRA_STREAM as the media URI or invalidates the
 * handler when it is absent. show sends that URI with the chat type from the MIME type that
 * IntentParser set.
 */
package com.kakao.talk.plusfriend;

import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;

public final class StreamIntentHandler extends IntentHandler implements ChatMessageSink {
    public StreamIntentHandler(final Intent intent) {
        super(intent);

        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);

        if (uri != null) {
            setExtraUri(uri);
        } else {
            invalidate();
        }
    }

    @Override
    public final void show(final ChatRoomMediaHandler handler) {
        handler.sendMedia(getExtraUri(), getChatType());
    }
}
