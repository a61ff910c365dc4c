/*
 * Runnable that syncs the room's keyword through MessageSyncManager, using the URL from the given
 * UploadRequest and reporting to the given message handler.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.plusfriend.MessageSyncManager;

final class MultiChatRoomRequestTask implements Runnable {
    final BaseMessageHandler request;
    final UploadRequest response;
    final MultiChatRoomInformationActivity activity;

    MultiChatRoomRequestTask(final MultiChatRoomInformationActivity activity, final BaseMessageHandler request, final UploadRequest response) {
        this.activity = activity;
        this.request = request;
        this.response = response;
    }

    @Override
    public final void run() {
        // response must be non-null, and getUrl is read when run executes rather than when the
        // task is built.
        new MessageSyncManager(this.activity.chatRoom).syncKeyword(this.request, response.getUrl());
    }
}
