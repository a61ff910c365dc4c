/*
 * Friend or not-friend marker with an integer value for storage; fromValue maps a value back and
 * returns null for any value other than 0 or 1.
 */
package com.kakao.talk.db.model.cache;

public enum FriendStatus {
    NOT_FRIEND(0),
    FRIEND(1);
    
    private int value;

    private FriendStatus(int value) {
        this.value = value;
    }

    public static FriendStatus fromValue(int n) {
        for (FriendStatus friendStatus : FriendStatus.values()) {
            if (friendStatus.value != n) continue;
            return friendStatus;
        }
        return null;
    }

    public final int getValue() {
        return this.value;
    }
}
