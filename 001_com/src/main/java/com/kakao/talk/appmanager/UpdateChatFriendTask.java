package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.talk.activity.chat.ChatLogEntry;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * On success, passes the entry's id (the reported sender's, from ReportConfirmListener) to the
 * recommendation manager's removeFriend. The response body is not read.
 */
final class UpdateChatFriendTask extends ApiResponseHandler {
    final ChatLogEntry entry;
    final FriendManager manager;

    UpdateChatFriendTask(FriendManager friendManager, Handler handler, ChatLogEntry chatLogEntry) {
        super(handler);
        this.manager = friendManager;
        this.entry = chatLogEntry;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        FriendRecommendManager.getInstance().removeFriend(this.entry.getChatId());
        return true;
    }
}
