package com.kakao.talk.messenger;

import android.os.Handler;

import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.image.ResponseCallback;
import com.kakao.talk.net.ApiResponse;

/**
 * Stores a friend's event info from the response, keyed by friend id, so later loadEventInfo calls
 * can answer from PlusEventInfoCache until the entry expires.
 */
final class PlusEventInfoCallback extends ResponseCallback {
    private Friend friend;
    private PlusEventInfoCache cache;

    PlusEventInfoCallback(PlusEventInfoCache cache, Handler handler, Friend friend) {
        super(handler);
        this.cache = cache;
        this.friend = friend;
    }

    @Override
    public final boolean onSuccess(ApiResponse cmd) {
        PlusEventInfo eventInfo = new PlusEventInfo(friend.getFriendId(), cmd);
        friend.saveExtInt(eventInfo.total);
        friend.setLocalNickName(eventInfo.eventBannerImageUrl);
        cache.entries.put(friend.getFriendId(), eventInfo);
        return true;
    }
}
