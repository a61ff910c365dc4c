/*
 * Listener of the shape NoticeLayoutController.setStatus notifies: when the notice switches to
 * DETAIL it hides the soft keyboard of the activity's edit text, and other modes leave the
 * keyboard alone.
 */
package com.kakao.talk.activity.chat;

import com.kakao.skeleton.util.KeyboardUtils;
import com.kakao.talk.activity.chat.ui.ChatInjectable;

final class NoticeLayoutChangeListener implements ChatInjectable {
    final ChatRoomActivity activity;

    NoticeLayoutChangeListener(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void inject(DisplayMode displayMode) {
        if (displayMode == DisplayMode.DETAIL) {
            KeyboardUtils.hideKeyboard(this.activity.activity.getApplicationContext(), this.activity.editText);
        }
    }
}
