/*
 * Starts leaving the chat room whose id the activity holds when clicked; ChatLeaveResultListener
 * receives the server reply and closes the activity on success.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.url.ApiClient;

final class ChatLeaveClickListener implements OnClickListener {
    final ChatRoomInformationActivity activity;

    ChatLeaveClickListener(ChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.leaveChatRoom(new ChatLeaveResultListener(this), activity.chatId);
    }
}
