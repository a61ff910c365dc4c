package com.kakao.talk.activity.scheduler;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Memo-field counterpart of the title watcher. It holds a snapshot of the form values taken at
 * construction.
 */
final class ScheduleMemoWatcher
implements TextWatcher {
    final String title;
    final String location;
    final String memo;
    final String startDate;
    final String endDate;
    final String startTime;
    final int reminderType;
    final String timeZoneId;
    final ScheduleRegisterActivity activity;

    ScheduleMemoWatcher(ScheduleRegisterActivity activity, String title, String location, String memo, String startDate, String endDate, String startTime, int reminderType, String timeZoneId) {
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

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Every memo edit enables saveButton when isChanged accepts the captured values and disables
     * it when it does not.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (this.activity.isChanged(this.title, this.location, this.memo, this.startDate, this.endDate, this.startTime, this.reminderType, this.timeZoneId)) {
            this.activity.saveButton.setEnabled(true);
            return;
        }
        this.activity.saveButton.setEnabled(false);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
