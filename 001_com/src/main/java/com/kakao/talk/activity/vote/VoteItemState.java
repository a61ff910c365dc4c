/*
 * Mutable record of an update time and a dirty flag, starting at 0 and false.
 */
package com.kakao.talk.activity.vote;

final class VoteItemState {
	long updatedAt = 0L;
	boolean dirty = false;
}
