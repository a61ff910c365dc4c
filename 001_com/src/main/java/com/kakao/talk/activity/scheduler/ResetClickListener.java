package com.kakao.talk.activity.scheduler;

import android.view.View;

/**
 * Click listener that passes the click straight to the activity's access$3800.
 */
final class ResetClickListener implements View.OnClickListener {
    final ScheduleRegisterActivity activity;

    ResetClickListener(ScheduleRegisterActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        ScheduleRegisterActivity.access$3800(activity);
    }
}
