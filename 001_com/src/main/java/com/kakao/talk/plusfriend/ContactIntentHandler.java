/*
 * Shares a contact. The constructor rewrites the EXTRA_STREAM URI and stores it, or invalidates
 * the handler when no stream is attached. show then sends it as media.
 */
package com.kakao.talk.plusfriend;

import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;

public final class ContactIntentHandler extends IntentHandler implements ChatMessageSink {
    public ContactIntentHandler(final Intent intent) {
        super(intent);

        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // The whole URI string has "as_vcard" replaced by "lookup". For example, .../as_vcard/123
        // becomes .../lookup/123.
        uri = uri == null ? null : Uri.parse(uri.toString().replace("as_vcard", "lookup"));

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
