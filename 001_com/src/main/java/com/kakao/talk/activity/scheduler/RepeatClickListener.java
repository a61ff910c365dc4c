package com.kakao.talk.activity.scheduler;

import android.view.View;

/**
 * Click listener that passes the click straight to the activity's showTimeZoneDialog.
 */
final class RepeatClickListener implements View.OnClickListener {
    final ScheduleRegisterActivity activity;

    RepeatClickListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showTimeZoneDialog();
    }
}
