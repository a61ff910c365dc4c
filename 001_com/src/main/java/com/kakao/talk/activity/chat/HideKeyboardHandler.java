/*
 * Hides the soft keyboard for the activity's text input whenever this notification arrives, using
 * the application context; the payload is not read.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.KeyboardUtils;
import com.kakao.skeleton.util.NotificationHandlerBase;

class HideKeyboardHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    HideKeyboardHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        KeyboardUtils.hideKeyboard(this.chatRoomActivity.activity.getApplicationContext(), this.chatRoomActivity.editText);
    }
}
