/*
 * Toggles the all-day checkbox on click, except in modify mode with totalCount above zero, where
 * it shows a message dialog and leaves the box as it is.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import android.view.View;

final class AllDayClickListener implements View.OnClickListener {
    final ScheduleRegisterActivity activity;

    AllDayClickListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The one exception is totalCount exactly 1 with scheduleType 1 or 2: e.g. totalCount 1
        // with scheduleType 2 toggles directly, while totalCount 3 always gets the dialog.
        if (activity.totalCount > 0 && activity.isModifyMode() && (activity.totalCount != 1 || activity.scheduleType != 2 && activity.scheduleType != 1)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity.activity);
            builder.setMessage(R.string.all_day_click_set_message);
            builder.setPositiveButton(R.string.all_day_click_set_positive_button, new AllDayDialogListener(this));
            builder.show();
            return;
        }
        if (activity.allDayCheckBox.isChecked()) {
            activity.allDayCheckBox.setChecked(false);
            return;
        } else {
            activity.allDayCheckBox.setChecked(true);
            return;
        }
    }
}
