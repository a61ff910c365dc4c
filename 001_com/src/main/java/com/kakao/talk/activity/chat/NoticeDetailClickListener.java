/*
 * Click handler for the notice body that toggles it: from DETAIL it goes back to the summary, and
 * from any other status it opens DETAIL.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class NoticeDetailClickListener implements View.OnClickListener {
    final NoticeLayoutController owner;

    NoticeDetailClickListener(NoticeLayoutController noticeLayoutController) {
        this.owner = noticeLayoutController;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.status == DisplayMode.DETAIL) {
            this.owner.showSummary();
        } else {
            this.owner.setStatus(DisplayMode.DETAIL);
        }
    }
}
