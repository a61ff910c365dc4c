package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.IndexFilter;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;

/**
 * Keeps the member objects of a room reply except this account's own.
 */
final class RoomQueryFilter implements IndexFilter {
	private final ReadableArray members;

	RoomQueryFilter(ReadableArray members) {
		this.members = members;
	}

	@Override
	public final boolean accept(int index) {
		return !AppSettings.getInstance().isAccountId(members.getObject(index).getLong(Constants.USER_ID));
	}
}
