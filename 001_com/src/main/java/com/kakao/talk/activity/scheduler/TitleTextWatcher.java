/*
 * Keeps the save button enabled exactly while the watched text is non-empty, and a single space
 * counts as content. Only the new text's length is read, so no baseline is compared, unlike
 * SubmitEnableTextWatcher.
 */
package com.kakao.talk.activity.scheduler;

import android.text.Editable;
import android.text.TextWatcher;

final class TitleTextWatcher implements TextWatcher {
    final ScheduleRegisterActivity activity;

    TitleTextWatcher(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        if (charsequence.length() > 0) {
            activity.saveButton.setEnabled(true);
            return;
        } else {
            activity.saveButton.setEnabled(false);
            return;
        }
    }
}
