/*
 * ExpandableItem that carries only a display name: every instance reports id 0, sorts by its plain
 * name as the phonetic name, and has an empty sub-filter name.
 */
package com.kakao.talk.model;

import com.kakao.talk.widget.ExpandableItem;

public final class NamedExpandableItem implements ExpandableItem {
    private String name;

    public NamedExpandableItem(String name) {
        this.name = name;
    }

    public final long getId() {
        return 0;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhoneticNameForSorting() {
        return getName();
    }

    public final String getSubFilterName() {
        return "";
    }
}
