/*
 * Walks a ChatMembers member-id list in order and yields a ChatMember for each id, optionally
 * putting the current user first. Callers need to call hasNext before next for the user's own
 * record to be returned.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.talk.db.model.Friend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FriendIterator implements Iterator {

	private int index;
	final ChatMembers owner;

	private Friend me;
	private ChatMember pendingFriend;

	private List<Long> ids;
	private final boolean includeMe;
	private final int lastIndex;

	/**
	 * With includeMe, a new list is built so the owner's memberIds is not changed; otherwise the
	 * owner's list is read directly.
	 */
	public FriendIterator(ChatMembers owner, boolean includeMe) {
		this.owner = owner;
		this.includeMe = includeMe;

		if (includeMe) {
			me = Friend.loadMyself();
			ids = new ArrayList<>();
			ids.add(me.getId());
			ids.addAll(owner.memberIds);
		} else {
			ids = owner.memberIds;
		}

		lastIndex = ids.size() - 1;
		index = 0;
	}

	@Override
	public final boolean hasNext() {
		// A missing member is not skipped: hasNext stays true, and next falls back to
		// owner.getMember for that id.
		if (index <= lastIndex) {
			final long dummyId = ids.get(index);
			pendingFriend = (ChatMember)owner.membersById.get(dummyId);
			if (pendingFriend == null) {
				if (includeMe) {
					if (dummyId == me.getId()) {
						pendingFriend = me;
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final Object next() {
		// A pending entry set by hasNext is consumed and cleared, so the following next call
		// cannot return it again.
		if (pendingFriend != null) {
			++index;
			ChatMember obj = pendingFriend;
			pendingFriend = null;
			return obj;
		} else {
			return owner.getMember(ids.get(index++));
		}
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("Unsupport remove method.");
	}
}
