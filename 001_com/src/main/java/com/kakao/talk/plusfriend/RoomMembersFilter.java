package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.IndexFilter;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.talk.appmanager.AppSettings;

import org.json.JSONArray;

/**
 * Keeps the member ids of a room reply except this account's own, and collects the watermark
 * that stands at the same index beside each kept id.
 */
final class RoomMembersFilter implements IndexFilter {
	private final ReadableArray memberIds;
	private final JSONArray keptWatermarks;
	private final ReadableArray watermarks;

	RoomMembersFilter(ReadableArray memberIds, JSONArray keptWatermarks, ReadableArray watermarks) {
		this.memberIds = memberIds;
		this.keptWatermarks = keptWatermarks;
		this.watermarks = watermarks;
	}

	@Override
	public final boolean accept(int index) {
		if (AppSettings.getInstance().isAccountId(memberIds.getLong(index))) {
			return false;
		}
		keptWatermarks.put(watermarks != null && index < watermarks.size() ? watermarks.getLong(index) : 0L);
		return true;
	}
}
