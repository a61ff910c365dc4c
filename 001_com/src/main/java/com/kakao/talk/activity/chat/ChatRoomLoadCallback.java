/*
 * Callback for the home load started by ChatRoomIntentTask: a non-null PlusFriendHome result makes
 * the activity refresh its chat room profile, while a null result is ignored.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.plusfriend.PlusFriendHome;
import com.kakao.talk.plusfriend.ResultCallback;

final class ChatRoomLoadCallback implements ResultCallback {
    final ChatRoomIntentTask parent;

    ChatRoomLoadCallback(ChatRoomIntentTask chatRoomIntentTask) {
        this.parent = chatRoomIntentTask;
    }

    @Override
    public final void onResult(Object result) {
        PlusFriendHome plusFriendHome = (PlusFriendHome) result;
        if (plusFriendHome != null) {
            this.parent.activity.refreshChatRoomProfile();
        }
    }
}
