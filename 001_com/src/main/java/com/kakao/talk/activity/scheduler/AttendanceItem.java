/*
 * Wraps one attendee's id and names as an ExpandableItem for the attendance list. Every lookup is
 * a plain field read, and getName supplies both the sub-filter name and the sort key.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.widget.ExpandableItem;

final class AttendanceItem
implements ExpandableItem {
    long attendeeId;
    String attendeeName;
    String attendeePhoneticName;
    final AttendanceListActivity activity;

    public AttendanceItem(AttendanceListActivity activity, long attendeeId, String attendeeName, String attendeePhoneticName) {
        this.activity = activity;
        this.attendeeId = attendeeId;
        this.attendeeName = attendeeName;
        this.attendeePhoneticName = attendeePhoneticName;
    }

    @Override
    public final long getId() {
        return this.attendeeId;
    }

    @Override
    public final String getName() {
        return this.attendeeName;
    }

    @Override
    public final String getSubFilterName() {
        return this.getName();
    }

    @Override
    public final String getPhoneticNameForSorting() {
        return this.getName();
    }
}
