package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the chat room info view on click.
 */
final class ChatInfoClickListener implements OnClickListener {
    final ChatRoomInformationActivity activity;

    ChatInfoClickListener(ChatRoomInformationActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onClick(View view) {
        this.activity.chatRoomInfo.show();
    }
}
