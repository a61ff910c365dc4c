/*
 * Positive button of the time-zone change confirmation. It applies the list position captured when
 * the dialog was built to zoneIndex, timeZoneId and the label, the same three updates
 * TimeZoneSelectListener makes without asking.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class ItemConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TimeZoneSelectListener parent;
    final int position;

    ItemConfirmListener(TimeZoneSelectListener parent, int checkedPosition) {
        super();
        this.parent = parent;
        position = checkedPosition;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        parent.activity.zoneIndex = position;
        parent.activity.timeZoneId = parent.activity.zones[position].id;
        parent.activity.timeZoneText.setText(parent.activity.zones[position].name);
    }
}
