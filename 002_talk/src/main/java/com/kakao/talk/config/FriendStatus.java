/*
 * Package-private table of two extra friend codes, 100 and -100, each tied to the FriendRelation
 * it stands for; FriendRelation.fromValue falls back to it.
 */
package com.kakao.talk.config;

enum FriendStatus {
	FriendTrue(100, FriendRelation.FriendNotInConact),
    FriendFalse(-100, FriendRelation.Unknown);

    private int value;
    private FriendRelation relation;

    private FriendStatus(int value, FriendRelation relation) {
        this.value = value;
        this.relation = relation;
    }
    public final int getValue() {
        return value;
    }
    public final FriendRelation getRelation() {
        return relation;
    }
}
