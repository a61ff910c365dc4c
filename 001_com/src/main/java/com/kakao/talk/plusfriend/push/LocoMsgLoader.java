package com.kakao.talk.plusfriend.push;

import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Responder;

import org.json.JSONException;

/**
 * DELMEM push: a member left a room. Its leave feed is stored like a message, and the member is
 * taken out of a loaded room.
 */
public final class LocoMsgLoader extends LocoChatLogTarget {
	private final long[] memberIds;

	public LocoMsgLoader(Responder responder) throws JSONException {
		super(responder, PushType.LOCO_MSG);
		memberIds = getFeedMemberIds();
	}

	@Override
	public void postProcess() {
		super.postProcess();
		ChatRoom chatRoom = getLoadedChatRoom();
		if (chatRoom != null && memberIds.length > 0) {
			chatRoom.removeMembers(memberIds);
		}
	}
}
