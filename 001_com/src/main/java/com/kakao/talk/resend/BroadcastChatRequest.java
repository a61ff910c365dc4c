/*
 * Builds a send request for a single receiver. It takes its chat id from a new ChatRoom, marks
 * itself created and uses the receiver as its only user id. LoadMessageRunnable builds one and
 * calls send().
 */
package com.kakao.talk.resend;

import android.net.Uri;
import android.os.Handler;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.cache.ChatRoom;

public final class BroadcastChatRequest extends SendMessageRequest {
    public BroadcastChatRequest(Handler handler, long receiverId, String message, Uri uri, MessageType messageType) {
        super(null, message, handler);
        setMessageType(messageType);
        setAttachmentUri(uri);
        Logger.debug("BroadCastChatMessageRequest.init receiver %s", new Object[]{Long.valueOf(receiverId)});
        ChatRoom create = ChatRoom.create(Long.MIN_VALUE, null);
        markCreated();
        setChatId(create.getChatId());
        setUserIds(new long[]{receiverId});
        cancel();
    }

    @Override
    protected final boolean shouldResend() {
        return false;
    }
}
