package com.kakao.talk.plusfriend.push;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Responder;

import org.json.JSONException;

/**
 * DELMEM push: a member left a room. Its leave feed is stored like a message, and the member is
 * taken out of a loaded room.
 */
public final class LocoMsgLoader extends LocoFeedLoader {
	public LocoMsgLoader(Responder responder) throws JSONException {
		super(responder);
	}

	@Override
	void updateMembers(ChatRoom chatRoom, long[] memberIds) {
		chatRoom.removeMembers(memberIds);
	}
}
