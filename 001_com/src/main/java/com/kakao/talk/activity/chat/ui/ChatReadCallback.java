package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

/**
 * Once the new room is synced, starts the group call to the given member ids in the room whose id
 * is the response's KEY_ID.
 */
final class ChatReadCallback extends ApiResponseHandler {
    final long[] ids;
    final ChatRoomMediaHandler owner;

    /**
     * The ids array is stored as given, so the caller must not change it before the response
     * arrives.
     */
    ChatReadCallback(ChatRoomMediaHandler chatRoomMediaHandler, long[] ids) {
        this.owner = chatRoomMediaHandler;
        this.ids = ids;
    }

    private boolean convertResult(ReadableObject result) {
        // A missing KEY_ID or a failed start shows a toast. The method still returns true.
        try {
            long chatId = result.getLong(Constants.KEY_ID);
            this.owner.takeChatId(chatId);
            this.owner.callManager.startGroupCall(this.ids, chatId);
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
