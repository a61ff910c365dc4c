/*
 * Receives the result of a chat room lookup and stores the friend and room ids on the activity,
 * then updates the call button and loads the room.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.plusfriend.ChatRoomInfo;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.plusfriend.ResultCallback;

class ChatRoomLoadListener implements ResultCallback {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomLoadListener(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onResult(Object result) {
        ChatRoomInfo chatRoomInfo = (ChatRoomInfo) result;
        // A null result leaves the activity unchanged, and nothing is loaded.
        if (chatRoomInfo != null) {
            this.chatRoomActivity.memberIds = new long[]{chatRoomInfo.getFriendId()};
            this.chatRoomActivity.chatRoomId = chatRoomInfo.getChatRoomId();
            // A zero room id is replaced by the one ChatRoomLoader finds for the same friend id,
            // before the call button update and the room load use it.
            if (this.chatRoomActivity.chatRoomId == 0) {
                this.chatRoomActivity.chatRoomId = ChatRoomLoader.findChatRoomId(chatRoomInfo.getFriendId());
            }
            this.chatRoomActivity.updateCallButtonVisibility();
            this.chatRoomActivity.loadChatRoom();
        }
    }
}
