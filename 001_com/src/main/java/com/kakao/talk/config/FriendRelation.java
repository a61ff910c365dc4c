/*
 * Friend relation codes, each mapped to a constant with a visibility flag; NotComplete and Hint
 * are the only hidden ones. fromCode checks these codes first, for example 3 gives FriendMutual.
 * It then checks FriendRelationFallback, so 100 gives FriendNotInConact and -100 gives Unknown;
 * any other code gives UNDEFINED.
 */
package com.kakao.talk.config;

public enum FriendRelation {
    UNDEFINED(-999999, true),

    FriendMutual(3, true),
    FriendInContact(2, true),
    FriendNotInConact(1, true),
    OnlyInContact(0, true),
    OnlyInOther(-1, true),
    Recommanded(-2, true),
    Deleted(-3, true),
    Unknown(-4, true),
    Deactivated(9, true),
    Me(-10, true),

    NotComplete(-1888, false),
    Hint(-1889, false);

    private final int code;
    private final boolean visible;

    FriendRelation(int code, boolean visible) {
        this.code = code;
        this.visible = visible;
    }

    public static FriendRelation fromCode(int code) {
        for (FriendRelation friendRelation : FriendRelation.values()) {
            if (friendRelation.code == code) {
                return friendRelation;
            }
        }

        for (FriendRelationFallback friendRelation : FriendRelationFallback.values()) {
            if (friendRelation.getCode() == code) {
                return friendRelation.getRelation();
            }
        }

        return UNDEFINED;
    }

    /** Same as fromCode: the name part-two callers use. */
    public static FriendRelation fromValue(int value) {
        return fromCode(value);
    }

    public final int getCode() {
        return code;
    }

    /**
     * Returns the same code as getCode and pairs with fromValue.
     */
    public final int getValue() {
        return code;
    }

    public final boolean isVisible() {
        return visible;
    }

}
