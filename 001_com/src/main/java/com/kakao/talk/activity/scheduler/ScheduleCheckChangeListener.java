package com.kakao.talk.activity.scheduler;

import android.widget.CompoundButton;

/**
 * Checkbox variant of the form watchers. Toggling runs the same save-button check as the text
 * fields.
 */
final class ScheduleCheckChangeListener
implements CompoundButton.OnCheckedChangeListener {
    final String title;
    final String location;
    final String memo;
    final String startDate;
    final String endDate;
    final String startTime;
    final int reminderType;
    final String timeZoneId;
    final ScheduleRegisterActivity activity;

    ScheduleCheckChangeListener(ScheduleRegisterActivity activity, String title, String location, String memo, String startDate, String endDate, String startTime, int reminderType, String timeZoneId) {
        this.activity = activity;
        this.title = title;
        this.location = location;
        this.memo = memo;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.reminderType = reminderType;
        this.timeZoneId = timeZoneId;
    }

    /**
     * isChecked is not used. Only the captured values go to isChanged, and saveButton follows
     * its result.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.activity.isChanged(this.title, this.location, this.memo, this.startDate, this.endDate, this.startTime, this.reminderType, this.timeZoneId)) {
            this.activity.saveButton.setEnabled(true);
            return;
        }
        this.activity.saveButton.setEnabled(false);
    }
}
