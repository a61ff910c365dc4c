/*
 * Check-change listener for the schedule form that re-runs the activity's isChanged test against
 * values captured at construction. It enables or disables the save button to match.
 */
package com.kakao.talk.activity.scheduler;

import android.widget.CompoundButton;

final class ScheduleCheckChangeListener
implements CompoundButton.OnCheckedChangeListener {
    /**
     * These eight values are copied in once and are final, so every callback compares the same
     * snapshot.
     */
    final String title;
    final String date;
    final String time;
    final String timeZone;
    final String location;
    final String alarm;
    final int allDay;
    final String memo;
    final ScheduleRegisterActivity activity;

    ScheduleCheckChangeListener(ScheduleRegisterActivity activity, String title, String date, String time, String timeZone, String location, String alarm, int allDay, String memo) {
        this.activity = activity;
        this.title = title;
        this.date = date;
        this.time = time;
        this.timeZone = timeZone;
        this.location = location;
        this.alarm = alarm;
        this.allDay = allDay;
        this.memo = memo;
    }

    /**
     * isChecked is not used. Only the captured values go to isChanged, and saveButton follows
     * its result.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Nothing is stored between calls, and each toggle repeats the full check.
        if (this.activity.isChanged(this.title, this.date, this.time, this.timeZone, this.location, this.alarm, this.allDay, this.memo)) {
            this.activity.saveButton.setEnabled(true);
            return;
        }
        this.activity.saveButton.setEnabled(false);
    }
}
