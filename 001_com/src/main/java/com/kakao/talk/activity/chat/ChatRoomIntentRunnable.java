package com.kakao.talk.activity.chat;

import android.content.Intent;

import com.kakao.skeleton.log.Logger;

final class ChatRoomIntentRunnable implements Runnable {
    final ChatRoomActivity chatRoomActivity;
    final Intent intent;

    ChatRoomIntentRunnable(ChatRoomActivity chatRoomActivity, Intent intent) {
        this.chatRoomActivity = chatRoomActivity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // The four steps run in this order; an exception in any one skips the rest and is only
        // logged.
        try {
            this.chatRoomActivity.handleSendIntent(this.intent);
            this.chatRoomActivity.handleMediaResult(this.intent);
            this.chatRoomActivity.processActionSendMessageIfNeeded();
            this.chatRoomActivity.handleCallRequest(this.intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
