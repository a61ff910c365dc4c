package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that runs the controller's access$2000 step and then clears the notice flag.
 */
final class ChatRoomRefreshClickListener implements OnClickListener {
    final NoticeLayoutController controller;

    ChatRoomRefreshClickListener(NoticeLayoutController controller0) {
        controller = controller0;
    }

    @Override
    public final void onClick(View v) {
        NoticeLayoutController.access$2000(controller);
        // Runs after access$2000, so that step still sees the notice flag as it was before the
        // click.
        controller.noticeInfo.unsetNotice();
    }
}
