/*
 * ChangedFriendFilter reports which indexes belong to a sender other than friendId. For each such
 * index it also appends the value at the same index in otherRows to the shared changed array. rows
 * and otherRows must line up index by index.
 */
package com.kakao.talk.chatlog;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.ApiResponseList;
import com.kakao.skeleton.json.IndexFilter;

import org.json.JSONArray;

/**
 * 주어진 유저 아이디와 다른 항목을 통과시키고,
 * 통과한 인덱스의 값을 다른 목록에서 꺼내 JSONArray에 모으는 필터
 */
public final class ChangedFriendFilter implements IndexFilter {
	private ChatRoom owner;
	private ApiResponseList rows;
	private long friendId;
	private JSONArray changed;
	private ApiResponseList otherRows;

	public ChangedFriendFilter(ChatRoom owner, ApiResponseList rows, long friendId, JSONArray changed, ApiResponseList rawMsgRows) {
		this.owner = owner;
		this.rows = rows;
		this.friendId = friendId;
		this.changed = changed;
		this.otherRows = rawMsgRows;
	}

	@Override
	public boolean accept(int index) {
		long sender = rows.getLong(index);

		// Accepting has a side effect: each accepted call appends one value, so filtering the same
		// index twice adds it twice.
		boolean rv = (sender != friendId);

		if (rv) {
			changed.put(otherRows.getLong(index));
		}
		
		return rv;
	}
}
