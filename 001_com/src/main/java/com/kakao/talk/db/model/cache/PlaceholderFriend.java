package com.kakao.talk.db.model.cache;

import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.PlusFriendType;

/**
 * Stands in for a member whose data is not loaded. Only the id is real: name and profile URL are
 * "...", status is NotComplete, updatedAt is 0 and the linked services are null.
 */
public final class PlaceholderFriend implements ChatMember {
	private final long id;

	public PlaceholderFriend(long id) {
		this.id = id;
	}

	@Override
	public final long getId() {
		return this.id;
	}

	@Override
	public final String getDisplayName() {
		return "...";
	}

	@Override
	public final long getUpdatedAt() {
		return 0;
	}

	@Override
	public final String getLinkedServices() {
		return null;
	}

	@Override
	public final boolean isChecked() {
		return false;
	}

	@Override
	public final FriendRelation getStatus() {
		return FriendRelation.NotComplete;
	}

	@Override
	public final PlusFriendType getPermission() {
		return PlusFriendType.NOT_PLUS_FRIEND;
	}

	@Override
	public final String getProfileUrl() {
		return "...";
	}

	@Override
	public final String getProfileImageUrl() {
		return "";
	}

	@Override
	public final String getAccountName() {
		return "";
	}

	@Override
	public final String getDescription() {
		return "";
	}
}
