package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that only forwards the click to NoticeLayoutController.hideIcon on the
 * controller it was built with.
 */
final class ChatRoomToggleClickListener implements OnClickListener {
    final NoticeLayoutController controller;

    ChatRoomToggleClickListener(NoticeLayoutController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is not used; every click takes the same action.
        controller.hideIcon();
    }
}
