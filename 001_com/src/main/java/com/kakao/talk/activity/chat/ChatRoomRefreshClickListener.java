package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that collapses the notice to its icon and then clears the notice flag.
 */
final class ChatRoomRefreshClickListener implements OnClickListener {
    final NoticeLayoutController controller;

    ChatRoomRefreshClickListener(NoticeLayoutController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.minimizeToIcon();
        // Runs after minimizeToIcon, so that step still sees the notice flag as it was before the
        // click.
        controller.noticeInfo.unsetNotice();
    }
}
