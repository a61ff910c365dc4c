/*
 * Notification handler that finishes the ScheduleListActivity itself whenever any message arrives;
 * the message contents are never read.
 */
package com.kakao.talk.activity.scheduler;

import android.os.Message;
import com.kakao.skeleton.util.NotificationHandlerBase;

final class FinishHandler extends NotificationHandlerBase {
    final ScheduleListActivity activity;

    FinishHandler(final ScheduleListActivity activity) {
        this.activity = activity;
    }

    @Override // com.kakao.skeleton.util.NotificationHandlerBase
    public final void onMessage(final Message message) {
        this.activity.finish();
    }
}
