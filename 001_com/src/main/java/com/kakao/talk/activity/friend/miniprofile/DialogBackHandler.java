/*
 * Response handler at the end of the chat loading chain started from the shop result. On success
 * it launches the fragment's chatRoom through ChatRoomMediaHandler, finishes the host activity and
 * returns true.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.net.ResponseParser;

final class DialogBackHandler extends com.kakao.talk.net.ApiResponseHandler {
    final ChatRoomMiniProfileFragment fragment;

    DialogBackHandler(ChatRoomMiniProfileFragment owner) {
        super(true);
        fragment = owner;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        ChatRoomMediaHandler.launchChatRoom(fragment.activity, fragment.chatRoom);
        fragment.getActivity().finish();
        return true;
    }
}
