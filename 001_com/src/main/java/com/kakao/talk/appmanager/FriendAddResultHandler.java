/*
 * On success, builds a Friend from the response's friend object, matched against the contact map,
 * and saves it through the owning FriendManager. Only after saving does it read the friend back by
 * chatRoomId and pass it to ApiClient.syncFriend, so the sync sees the stored record.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ContactManager;
import com.kakao.talk.url.ApiClient;

final class FriendAddResultHandler extends ApiResponseHandler {
    final long chatRoomId;
    final FriendManager owner;

    FriendAddResultHandler(FriendManager friendManager, Handler handler, long chatRoomId) {
        super(handler);
        this.owner = friendManager;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        ReadableObject readableObject = (ReadableObject) responseParser;
        Friend friend = owner.buildFriend(ContactManager.getInstance().getContactMap(), readableObject.getObject(Constants.FRIEND), false, false);
        owner.saveFriends(new Friend[]{friend});
        ApiClient.syncFriend(null, chatRoomId, owner.getFriend(chatRoomId));
        return true;
    }
}
