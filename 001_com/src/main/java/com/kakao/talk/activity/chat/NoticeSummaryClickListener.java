package com.kakao.talk.activity.chat;

import android.view.View;

/**
 * Click handler for the expand button that collapses the notice to its icon through
 * minimizeToIcon, whatever the current status.
 */
final class NoticeSummaryClickListener implements View.OnClickListener {
    final NoticeLayoutController owner;

    NoticeSummaryClickListener(NoticeLayoutController noticeLayoutController) {
        this.owner = noticeLayoutController;
    }

    @Override
    public final void onClick(View view) {
        this.owner.minimizeToIcon();
    }
}
