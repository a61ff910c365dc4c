package com.kakao.talk.activity.friend.miniprofile;

import android.os.Message;
import android.view.View;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.ChatRoomManager;

final class ProfileUpdateHandler extends NotificationHandlerBase {
    final View view;
    final MiniProfileFragment2 fragment;

    ProfileUpdateHandler(MiniProfileFragment2 miniprofilefragment2, View view1) {
        super();
        fragment = miniprofilefragment2;
        view = view1;
    }

    @Override
    public final void onMessage(Message message) {
        MiniProfileFragment2 miniprofilefragment2 = fragment;
        ChatRoomManager chatroommanager = ChatRoomManager.getInstance();
        long l;
        // A null payload rebinds the fragment's own room. Otherwise obj must be a Long room id, or
        // the cast throws.
        if (message.obj == null)
            l = fragment.friendId;
        else
            l = ((Long) (message.obj)).longValue();
        // friend is replaced even when the lookup returns null. Views are rebound only for a room
        // that was found.
        miniprofilefragment2.friend = chatroommanager.getChatRoom(l);
        if (fragment.friend == null) {
            return;
        } else {
            fragment.bindViews(view);
            return;
        }
    }
}
