/*
 * After the server accepts a request about one friend, deletes that friend's chat room locally
 * and, when that finishes, redraws the friends list if the friend was a favorite.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FriendListRefresher extends ApiResponseHandler {
    final long friendId;
    final ChatRoom friend;

    FriendListRefresher(Handler handler, long friendId, ChatRoom chatRoom) {
        super(handler);
        this.friendId = friendId;
        this.friend = chatRoom;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        // deleteChatRoomsThen takes a list, so the single friendId is wrapped in a one-element
        // list.
        List list = new ArrayList();
        list.add(Long.valueOf(this.friendId));
        ChatRoomManager.getInstance().deleteChatRoomsThen(list, new FriendsRedrawRunnable(this));
        return true;
    }
}
