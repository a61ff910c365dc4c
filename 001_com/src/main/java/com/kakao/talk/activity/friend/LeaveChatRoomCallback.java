package com.kakao.talk.activity.friend;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * Answer to leaving an open chat room from the friends list: the room is gone, so the rows are
 * built again.
 */
final class LeaveChatRoomCallback extends ApiResponseHandler {
    final FriendsListActivity activity;

    LeaveChatRoomCallback(FriendsListActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ResponseParser result) {
        this.activity.onItemsLoaded();
        return true;
    }
}
