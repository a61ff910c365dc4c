/*
 * Comparator over ExpandableItem rows, keyed by getPhoneticNameForSorting; both arguments are cast
 * to ExpandableItem.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.widget.ExpandableItem;

import org.apache.commons.lang3.StringUtils;

import java.util.Comparator;

final class PhoneticNameComparator implements Comparator {
    final BaseFriendListAdapter adapter;

    PhoneticNameComparator(final BaseFriendListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object lhs, final Object rhs) {
        ExpandableItem o1 = (ExpandableItem) lhs;
        ExpandableItem o2 = (ExpandableItem) rhs;

        int result = 0;

        // Null items go last, then items with a blank key. The remaining keys use case-sensitive
        // String.compareTo, so "Bob" sorts before "amy", and "kim" before an empty key.
        if (o1 == null && o2 == null) {
            return result;
        }
        if (o1 == null) {
            return 1;
        }
        if (o2 == null) {
            return -1;
        }
        if (StringUtils.isBlank(o1.getPhoneticNameForSorting()) && StringUtils.isBlank(o2.getPhoneticNameForSorting())) {
            return result;
        }
        if (StringUtils.isBlank(o1.getPhoneticNameForSorting())) {
            return 1;
        }
        if (StringUtils.isBlank(o2.getPhoneticNameForSorting())) {
            return -1;
        }
        return o1.getPhoneticNameForSorting().compareTo(o2.getPhoneticNameForSorting());
    }
}
