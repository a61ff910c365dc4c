/*
 * Reacts to friend notifications. When the message carries a friend id matching the activity's
 * current friend, it refreshes that friend from FriendManager; in every case it then redraws the
 * picker list.
 */
package com.kakao.talk.activity.friend.picker;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.FriendManager;

final class ProfileLoadHandler extends NotificationHandlerBase {
    final ChatFriendsPickerFragmentActivity activity;
    final FriendPickerFragment fragment;

    ProfileLoadHandler(final ChatFriendsPickerFragmentActivity activity, final FriendPickerFragment fragment) {
        super();
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void onMessage(final Message msg) {
        if (msg.obj != null) {
            // msg.obj must be a Long; any other type fails the cast.
            final long friendId = (Long) msg.obj;
            if (activity.currentFriend != null && activity.currentFriend.getId() == friendId) {
                activity.currentFriend.setFriend(FriendManager.getInstance().getFriend(friendId));
            }
        }
        fragment.invalidateList();
    }
}
