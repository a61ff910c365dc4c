package com.kakao.talk.widget;

/**
 * A group or child row of an expandable list: it has an id, a shown name, the name it sorts by
 * and the name the list's filter matches.
 */
public interface ExpandableItem {
    long getId();

    String getName();

    String getPhoneticNameForSorting();

    String getSubFilterName();
}
