package com.kakao.talk.activity.scheduler;

/**
 * One entry of the schedule time-zone list: the zone's current offset, its "(GMT+h:mm)" label,
 * its display name and its id. Entries sort by offset, then by name.
 */
final class TimeZoneItem implements Comparable<TimeZoneItem> {
    final int offset;
    final String offsetLabel;
    final String name;
    final String id;

    TimeZoneItem(int offset, String offsetLabel, String name, String id) {
        this.offset = offset;
        this.offsetLabel = offsetLabel;
        this.name = name;
        this.id = id;
    }

    @Override
    public int compareTo(TimeZoneItem other) {
        if (offset != other.offset) {
            return offset < other.offset ? -1 : 1;
        }
        return name.compareTo(other.name);
    }
}
