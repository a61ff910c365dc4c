/*
 * Plus-friend kinds keyed by an integer value. fromValue falls back to NOT_PLUS_FRIEND for an
 * unmatched value, so 5 and 0 both yield NOT_PLUS_FRIEND.
 */
package com.kakao.talk.config;

public enum PlusFriendType {

    NOT_PLUS_FRIEND(0),

    NORMAL_PLUS_FRIEND(1),

    NOT_ADDIBLE_PLUS_FRIEND(2);

    private final int value;

    PlusFriendType(int value) {
        this.value = value;
    }

    public static PlusFriendType fromValue(int lookbackType) {
        for (PlusFriendType plusFriendType : PlusFriendType.values()) {
            if (plusFriendType.value == lookbackType) {
                return plusFriendType;
            }
        }
        return NOT_PLUS_FRIEND;
    }

    public final int getValue() {
        return value;
    }
}
