/*
 * Finishes the activity on any message it receives, without reading the message's contents; the
 * activity field is the one target it acts on.
 */
package com.kakao.talk.activity.scheduler;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class FinishMessageHandler extends NotificationHandlerBase {
    final ScheduleRegisterActivity activity;

    FinishMessageHandler(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        activity.finish();
    }
}
