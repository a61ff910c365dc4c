package com.kakao.talk.messenger;

import android.os.Handler;

import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.image.ResponseCallback;
import com.kakao.talk.net.ApiResponse;

/**
 * Stores a friend's event info from the response, keyed by friend id, so later loadChatRoom calls
 * can answer from ChatRoomCache until the entry expires.
 */
final class ChatRoomLoadCallback extends ResponseCallback {
    private Friend chatRoomInfo;
    private ChatRoomCache cache;

    ChatRoomLoadCallback(ChatRoomCache cache, Handler handler, Friend chatRoom) {
        super(handler);
        this.cache = cache;
        chatRoomInfo = chatRoom;
    }

    @Override
    public final boolean onSuccess(ApiResponse cmd) {
        PlusEventInfo eventInfo = new PlusEventInfo(chatRoomInfo.getFriendId(), cmd);
        chatRoomInfo.saveExtInt(eventInfo.total);
        chatRoomInfo.setLocalNickName(eventInfo.eventBannerImageUrl);
        cache.entries.put(chatRoomInfo.getFriendId(), eventInfo);
        return true;
    }
}
