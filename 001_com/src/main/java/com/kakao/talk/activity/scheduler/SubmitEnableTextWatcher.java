package com.kakao.talk.activity.scheduler;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-evaluates whether save is allowed on each edit, checking against values fixed at
 * construction.
 */
final class SubmitEnableTextWatcher implements TextWatcher {
    final ScheduleRegisterActivity activity;
    final String date;
    final String startTime;
    final String endTime;
    final String place;
    final String memo;
    final String extra;
    final int flag;
    final String tag;

    /**
     * These values are captured once, so later edits are compared with them, not with updated
     * copies.
     */
    SubmitEnableTextWatcher(ScheduleRegisterActivity activity, String s, String s1, String s2, String s3, String s4, String s5, int i, String s6) {
        super();
        this.activity = activity;
        date = s;
        startTime = s1;
        endTime = s2;
        place = s3;
        memo = s4;
        extra = s5;
        flag = i;
        tag = s6;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    /**
     * Save is enabled exactly when isChanged returns true for the captured values.
     */
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (activity.isChanged(date, startTime, endTime, place, memo, extra, flag, tag)) {
            activity.saveButton.setEnabled(true);
            return;
        } else {
            activity.saveButton.setEnabled(false);
            return;
        }
    }
}
