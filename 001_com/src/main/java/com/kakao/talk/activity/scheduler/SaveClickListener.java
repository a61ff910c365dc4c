package com.kakao.talk.activity.scheduler;

import android.view.View;

/**
 * Click listener that passes the click straight to the activity's access$4000.
 */
final class SaveClickListener implements View.OnClickListener {
    final ScheduleRegisterActivity activity;

    SaveClickListener(ScheduleRegisterActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        ScheduleRegisterActivity.access$4000(activity);
    }
}
