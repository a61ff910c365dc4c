/*
 * Base for every intent handler. It holds the incoming intent, its data URI, a room id that is 0
 * until set, an optional media URI and a MIME type. The valid flag starts true, and subclass
 * constructors clear it through invalidate when required input is missing.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;

import com.kakao.talk.config.MessageType;
import com.kakao.talk.util.IntentFactory;

/**
 * This class delegates intent/uri to common tasks
 *
 *
 */
public abstract class IntentHandler {
    private boolean valid;
    private long roomId;
    private Intent intent;
    private Uri data;

    protected MimeType type;

    /**
     * Left null unless a subclass sets it, as ChatRoomOpenHandler does.
     */
    protected UrlQuerySanitizer sanitizer;

    /**
     * 해당 intent에 첨부된 미디어 콘텐츠에 대한 uri.
     * EXTRA_STREAM이 있는 경우에 따라온다.
     */
    private Uri extraUri;

    public IntentHandler(final Intent i) {
        this.valid = true;
        this.intent = i;
        this.data = i.getData();
    }

    public final Intent getIntent() {
        return intent;
    }

    /**
     * Default target for handlers that do not override it. It opens the broadcast friends picker
     * with the original intent.
     */
    public Intent createIntent(final Context context) {
        return IntentFactory.createBroadcastFriendsPickerIntent(context, this.intent);
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setExtraUri(final Uri uri) {
        this.extraUri = uri;
    }

    public final void setType(MimeType type) {
        this.type = type;
    }

    public boolean isValid() {
        return valid;
    }

    public final void invalidate() {
        this.valid = false;
    }

    public final long getRoomId() {
        return roomId;
    }

    public final Uri getData() {
        return data;
    }

    public final Uri getExtraUri() {
        return extraUri;
    }

    /**
     * Maps the MIME type that IntentParser or the subclass set. Types without a mapping give
     * MessageType.UNDEFINED.
     */
    public final MessageType getChatType() {
        return MimeType.toChatType(type);
    }
}
