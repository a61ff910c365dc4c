/*
 * Wraps a Friend as a row of the friends list. Most getters tolerate a null friend by returning
 * null, 0 or an empty string. getPhoneticNameForSorting, and toString through it, need a non-null
 * friend; the adapter sorts and sections items by that key.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.db.model.Friend;

import org.apache.commons.lang3.StringUtils;

public class FriendListFriendItem implements FriendListItem {
    protected Friend friend;

    public FriendListFriendItem(final Friend friend) {
        super();
        this.friend = friend;
    }

    public String getProfileImageURL() {
        if (this.friend == null) {
            return null;
        }
        return this.friend.getProfileImageUrl();
    }

    public final Friend getFriend2() {
        return this.friend;
    }

    public final boolean isFriend() {
        // True only for a present friend that reports isRegistered.
        return (this.friend != null) && this.friend.isRegistered();
    }

    public long getId() {
        if (this.friend == null) {
            return 0L;
        }
        return this.friend.getId();
    }

    public String getName() {
        if (this.friend != null) {
            return this.friend.getDisplayName();
        }
        return "";
    }

    public String getPhoneticNameForSorting() {
        return this.friend.getSearchKey();
    }

    public String getSubFilterName() {
        if (this.friend == null) {
            return "";
        }
        final String phone = this.friend.getRawPhoneNumber();
        // Keeps only the digits for filtering. For example "(02) 555-0100" becomes "025550100",
        // and a null or blank number gives an empty string.
        return !StringUtils.isBlank(phone) ? phone.replaceAll("[^0-9]", "") : "";
    }

    public String toString() {
        return "FriendListFriendItem [friend=" + this.friend + ", getFriend()=" + this.friend + ", isFriend()=" + this.isFriend()
                + ", getProfileImageURL()=" + this.getProfileImageURL() + ", getPhoneticNameForSorting()=" + this.getPhoneticNameForSorting()
                + ", getId()=" + this.getId() + ", getName()=" + this.getName() + ", getSubFilterName()=" + this.getSubFilterName() + "]";
    }
}
