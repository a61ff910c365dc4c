package com.kakao.talk.activity.scheduler;

import android.view.View;

/**
 * Click listener that passes the click straight to the activity's showDatePicker.
 */
final class ResetClickListener implements View.OnClickListener {
    final ScheduleRegisterActivity activity;

    ResetClickListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDatePicker();
    }
}
