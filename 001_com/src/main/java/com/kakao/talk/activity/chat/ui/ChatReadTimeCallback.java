package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

/**
 * One-to-one version of ChatReadCallback: once the new room is synced, starts the call to the
 * member messageId in the room whose id is the response's KEY_ID.
 */
final class ChatReadTimeCallback extends ApiResponseHandler {
    final long messageId;
    final ChatRoomMediaHandler owner;

    ChatReadTimeCallback(ChatRoomMediaHandler chatRoomMediaHandler, long messageId) {
        this.owner = chatRoomMediaHandler;
        this.messageId = messageId;
    }

    private boolean convertResult(ReadableObject result) {
        // A missing KEY_ID or a failed start shows a toast. The method still returns true, so the
        // response is treated like a success.
        try {
            long chatId = result.getLong(Constants.KEY_ID);
            this.owner.takeChatId(chatId);
            this.owner.callManager.startCall(this.messageId, chatId);
        } catch (Exception e) {
            NotificationHelper.showToast(R.string.dialog_helper_show_long_toast, 0);
        }
        return true;
    }

    @Override
    public final boolean onSuccess(ResponseParser data) {
        return convertResult((ReadableObject) data);
    }
}
