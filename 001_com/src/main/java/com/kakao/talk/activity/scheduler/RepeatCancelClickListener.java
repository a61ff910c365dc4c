package com.kakao.talk.activity.scheduler;

import android.view.View;

/**
 * Calls the same showTimeZoneDialog as RepeatClickListener, so both buttons end in one routine.
 */
final class RepeatCancelClickListener implements View.OnClickListener {
    final ScheduleRegisterActivity activity;

    RepeatCancelClickListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showTimeZoneDialog();
    }
}
