/*
 * IdFilter accepts a message index only when the sender's user id in that row differs from
 * friendId. It drops the given friend's messages and keeps the rest.
 */
package com.kakao.talk.chatlog;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.net.ApiResponseList;
import com.kakao.skeleton.json.IndexFilter;

/**
 * 유저 아이디로부터 해당 유저의 대화 인덱스만을 필터링 하기 위한 클래스
 */
public final class IdFilter implements IndexFilter {
	private ChatRoom owner;
	private ApiResponseList rows;
	private long friendId;

	public IdFilter(ChatRoom owner, ApiResponseList rows, long friendId) {
		this.owner = owner;
		this.rows = rows;
		this.friendId = friendId;
	}

	@Override
	public boolean accept(int index) {
		// Reads the sender from the user id field of the row at this index.
		long sender = rows.getRow(index).getLong(PrefKeys.USER_ID);

		return sender != friendId;
	}
}
