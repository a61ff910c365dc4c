package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Toggles the room's notification setting on click; ChatNotifyCheckHandler mirrors it in the
 * checkbox.
 */
final class ChatInfoClickListener implements OnClickListener {
    final ChatRoomInformationActivity activity;

    ChatInfoClickListener(ChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.chatRoomInfo.syncUnreadState();
    }
}
