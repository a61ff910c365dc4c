/*
 * Opens ScheduleDialogAlarmActivity when clicked, handing it the activity's current alarmMinutes
 * so the alarm screen starts from the stored value.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Intent;
import android.view.View;

final class AlarmClickListener implements View.OnClickListener {
    final ScheduleRegisterActivity activity;

    AlarmClickListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ScheduleDialogAlarmActivity.class);
        intent.putExtra(ScheduleRegisterActivity.alarmMinutesExtra, activity.alarmMinutes);
        // The alarm screen's reply reaches the activity's onActivityResult with request code 1001.
        activity.startActivityForResult(intent, 1001);
    }
}
