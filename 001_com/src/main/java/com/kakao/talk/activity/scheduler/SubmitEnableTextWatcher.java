/*
 * Watches an edit field and enables or disables the save button by asking the activity whether its
 * current form differs from a baseline. The baseline title, date, time, zone, location, alarm,
 * all-day and memo are final fields fixed at construction, so the comparison point never moves
 * while the user types. Only onTextChanged acts, and the typed text itself is not read.
 */
package com.kakao.talk.activity.scheduler;

import android.text.Editable;
import android.text.TextWatcher;

final class SubmitEnableTextWatcher implements TextWatcher {
    final ScheduleRegisterActivity activity;
    final String title;
    final String date;
    final String time;
    final String timeZone;
    final String location;
    final String alarm;
    final int allDay;
    final String memo;

    SubmitEnableTextWatcher(ScheduleRegisterActivity activity, String title, String date, String time, String timeZone, String location, String alarm, int allDay, String memo) {
        super();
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

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    /**
     * Save is enabled exactly when isChanged returns true for the captured values.
     */
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        if (activity.isChanged(title, date, time, timeZone, location, alarm, allDay, memo)) {
            activity.saveButton.setEnabled(true);
            return;
        } else {
            activity.saveButton.setEnabled(false);
            return;
        }
    }
}
