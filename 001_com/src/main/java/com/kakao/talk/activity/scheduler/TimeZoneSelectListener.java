/*
 * Applies a time zone picked from a single-choice AlertDialog list to the activity's zoneIndex,
 * timeZoneId and zone label. In modify mode with totalCount above zero, choosing a different zone
 * opens a confirmation. Its positive button, ItemConfirmListener, carries the checked position and
 * applies it later.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import android.app.AlertDialog;
import android.content.DialogInterface;

final class TimeZoneSelectListener implements android.content.DialogInterface.OnClickListener {
    final ScheduleRegisterActivity activity;

    TimeZoneSelectListener(ScheduleRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Uses the list's checked position, not the clicked button index (which). The position must be a
        // valid index into zones.
        int checkedPosition = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
        // Re-selecting the zone at zoneIndex skips the dialog, as does any choice outside modify
        // mode or when totalCount is 0 or less.
        if (activity.isModifyMode() && activity.totalCount > 0 && activity.zoneIndex != checkedPosition) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity.activity);
            builder.setMessage(R.string.time_picker_on_time_set);
            builder.setPositiveButton(R.string.location_settings_on_create_dialog, new ItemConfirmListener(this, checkedPosition));
            builder.setNegativeButton(R.string.phone_number_show_confirm_dialog, new ItemCancelListener(this));
            builder.show();
            return;
        } else {
            activity.zoneIndex = checkedPosition;
            activity.timeZoneId = activity.zones[checkedPosition].id;
            activity.timeZoneText.setText(activity.zones[checkedPosition].name);
            return;
        }
    }
}
