/*
 * Starts ScheduleDialogAlarmActivity for a result, seeded with activity.alarmMinutes under
 * alarmMinutesExtra; AlarmClickListener runs the identical code.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Intent;
import android.view.View;

final class AlarmSettingClickListener implements View.OnClickListener {
    final ScheduleRegisterActivity activity;

    AlarmSettingClickListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ScheduleDialogAlarmActivity.class);
        intent.putExtra(ScheduleRegisterActivity.alarmMinutesExtra, activity.alarmMinutes);
        // The reply comes back to the activity's onActivityResult with request code 1001.
        activity.startActivityForResult(intent, 1001);
    }
}
