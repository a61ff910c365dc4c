/*
 * Extra codes that FriendRelation.fromCode consults after its own. Each maps a code that no
 * FriendRelation constant uses onto an existing relation.
 */
package com.kakao.talk.config;

enum FriendRelationFallback {

    FriendTrue(100, FriendRelation.FriendNotInConact),

    FriendFalse(-100, FriendRelation.Unknown);

    private int code;

    private FriendRelation relation;

    FriendRelationFallback(int code, FriendRelation relation) {
        this.code = code;
        this.relation = relation;
    }

    public final int getCode() {
        return code;
    }

    public final FriendRelation getRelation() {
        return relation;
    }
}
