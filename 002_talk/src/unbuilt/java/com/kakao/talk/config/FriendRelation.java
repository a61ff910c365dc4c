/*
 * Maps integer relation codes to constants. fromValue checks its own codes first, then
 * FriendStatus codes, so 100 gives FriendNotInConact and -100 gives Unknown; any other unmatched
 * code gives UNDEFINED, never null.
 */
package com.kakao.talk.config;

public enum FriendRelation {
	UNDEFINED(-999999),
	FriendMutual(3),
    FriendInContact(2),
    FriendNotInConact(1),
    OnlyInContact(0),
    OnlyInOther(-1),
	Recommanded(-2),
    Deleted(-3),
    Unknown(-4),
    Deactivated(9),
	Me(-10);

	private final int value;

	private FriendRelation(int value) {
		this.value = value;
	}

	public static FriendRelation fromValue(int value) {
		FriendRelation[] relations = FriendRelation.values();
		for (FriendRelation relation : relations) {
			if (relation.value == value)
				return relation;
		}
		FriendStatus[] statuses = FriendStatus.values();
		for (FriendStatus status : statuses) {
			if (status.getValue() == value)
				return status.getRelation();
		}
		return UNDEFINED;
	}
	public final int getValue() {
		return value;
	}
}
