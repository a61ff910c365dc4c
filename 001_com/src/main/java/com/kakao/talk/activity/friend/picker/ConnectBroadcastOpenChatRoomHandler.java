/*
 * Handles the response to a chat-room request from the connect-broadcast picker. It notifies chat
 * room resume listeners and reads the room id. When the id is valid, it opens that room inside a
 * task-root intent, then finishes the picker.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.TaskRootActivity;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.IntentFactory;

final class ConnectBroadcastOpenChatRoomHandler extends ApiResponseHandler {
    final ConnectBroadcastFriendsPickerActivity activity;

    ConnectBroadcastOpenChatRoomHandler(final ConnectBroadcastFriendsPickerActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(final ResponseParser res) {
        final ReadableObject json = (ReadableObject) res;
        NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomResume);
        long roomId;
        // The id may sit at the top level or inside a nested chat room object; when neither key is
        // present the id is 0.
        if (json.has(Constants.CHAT_ID)) {
            roomId = json.getLong(Constants.CHAT_ID);
        } else if (json.has(Constants.CHAT_ROOM)) {
            roomId = json.getObject(Constants.CHAT_ROOM).getLong(Constants.CHAT_ID);
        } else {
            roomId = 0L;
        }
        // A zero or negative id opens nothing, but the picker still finishes and success is
        // reported.
        if (roomId > 0L) {
            activity.startActivity(TaskRootActivity.createIntent(activity.activity, IntentFactory.createChatRoomIntent(activity.activity, roomId)));
        }
        activity.finish();
        return true;
    }
}
