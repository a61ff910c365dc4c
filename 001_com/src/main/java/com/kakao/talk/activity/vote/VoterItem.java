/*
 * One voter in the expandable list, holding an id, a display name and a profile image URL.
 */
package com.kakao.talk.activity.vote;

import com.kakao.talk.widget.ExpandableItem;

final class VoterItem implements ExpandableItem {
    private final VoterListActivity activity;

    long id;
    String name;
    String profileImageUrl;

    public VoterItem(VoterListActivity activity, long id, String name, String profileImageUrl) {
        this.activity = activity;
        this.id = id;
        this.name = name;
        this.profileImageUrl = profileImageUrl;
    }

    @Override public long getId() { return this.id; }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Sorting and sub-filtering both use the display name unchanged, so voters are ordered by the
     * name as shown.
     */
    @Override public String getPhoneticNameForSorting() { return getName(); }
    @Override public String getSubFilterName() { return getName(); }
}
