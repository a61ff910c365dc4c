/*
 * Notification handler that ignores its message and hides the soft keyboard for the activity's
 * edit text, using the application context of the activity's activity field.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import com.kakao.skeleton.util.KeyboardUtils;
import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomToastHandler extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    ChatRoomToastHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        KeyboardUtils.hideKeyboard(this.activity.activity.getApplicationContext(), this.activity.editText);
    }
}
