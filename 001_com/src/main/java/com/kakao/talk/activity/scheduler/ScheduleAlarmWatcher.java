package com.kakao.talk.activity.scheduler;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the alarm text and recomputes save-button state from values captured when the watcher was
 * created.
 */
final class ScheduleAlarmWatcher
implements TextWatcher {
    final String title;
    final String date;
    final String time;
    final String timeZone;
    final String location;
    final String alarm;
    final int allDay;
    final String memo;
    final ScheduleRegisterActivity activity;

    ScheduleAlarmWatcher(ScheduleRegisterActivity activity, String title, String date, String time, String timeZone, String location, String alarm, int allDay, String memo) {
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

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * saveButton is enabled if isChanged returns true for the captured snapshot and disabled if
     * it returns false, on every change.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (this.activity.isChanged(this.title, this.date, this.time, this.timeZone, this.location, this.alarm, this.allDay, this.memo)) {
            this.activity.saveButton.setEnabled(true);
            return;
        }
        this.activity.saveButton.setEnabled(false);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
