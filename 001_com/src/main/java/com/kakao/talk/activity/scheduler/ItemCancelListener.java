/*
 * Negative button of the time-zone change confirmation; the empty onClick leaves zoneIndex,
 * timeZoneId and the zone label as they were.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class ItemCancelListener implements android.content.DialogInterface.OnClickListener {
    final TimeZoneSelectListener parent;

    ItemCancelListener(TimeZoneSelectListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
