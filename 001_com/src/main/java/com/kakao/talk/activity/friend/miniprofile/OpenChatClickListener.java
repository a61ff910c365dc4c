/*
 * Opens the chat room with the shown friend: logs the tap with the page name, builds a ChatRoom
 * from the friend's chat room id, and starts the intent IntentFactory makes for it, expecting a
 * result.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.IntentFactory;

final class OpenChatClickListener implements OnClickListener {
    final FriendMiniProfileFragment fragment;

    OpenChatClickListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showMessageDialog(7, "t", this.fragment.pageName, LogFilterMode.INCLUSION);
        // The member array holds only the friend's id, so the room is built with that single
        // member.
        ChatRoom chatRoom = ChatRoom.create(this.fragment.friend.getChatRoomId(), new long[]{this.fragment.friend.getId()});
        this.fragment.startActivityForResult(IntentFactory.createShopIntentForChatRoom(this.fragment.activity, chatRoom), 0);
    }
}
