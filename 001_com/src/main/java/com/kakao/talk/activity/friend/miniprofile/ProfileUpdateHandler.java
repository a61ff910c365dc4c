/*
 * Redraw handler registered by ChatRoomMiniProfileFragment. It takes the room id from the message,
 * or from the fragment when the message has none. It then reloads that room from ChatRoomManager
 * into the fragment and rebinds the view it was created with.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.os.Message;
import android.view.View;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.ChatRoomManager;

final class ProfileUpdateHandler extends NotificationHandlerBase {
    final View view;
    final ChatRoomMiniProfileFragment fragment;

    ProfileUpdateHandler(ChatRoomMiniProfileFragment owner, View view) {
        super();
        fragment = owner;
        this.view = view;
    }

    @Override
    public final void onMessage(Message message) {
        ChatRoomManager chatRoomManager = ChatRoomManager.getInstance();
        long chatRoomId;
        // obj must be a Long when present. Example: obj 42L reloads room 42 even while the dialog
        // shows another room, and room 42 then replaces chatRoom.
        if (message.obj == null)
            chatRoomId = fragment.chatRoomId;
        else
            chatRoomId = ((Long) (message.obj)).longValue();
        // chatRoom is replaced even when the lookup returns null. Views are rebound only for a room
        // that was found.
        fragment.chatRoom = chatRoomManager.getChatRoom(chatRoomId);
        if (fragment.chatRoom == null) {
            return;
        } else {
            fragment.bindViews(view);
            return;
        }
    }
}
