package com.kakao.talk.plusfriend.push;

import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Responder;

import org.json.JSONException;

/**
 * NEWMEM push: members were invited into a room. Its invite feed is stored like a message, and a
 * loaded room reloads its member list.
 */
public final class LocoSyncLoader extends LocoChatLogTarget {
	private final long[] memberIds;

	public LocoSyncLoader(Responder responder) throws JSONException {
		super(responder, PushType.LOCO_MSG);
		memberIds = getFeedMemberIds();
	}

	@Override
	public void postProcess() {
		super.postProcess();
		ChatRoom chatRoom = getLoadedChatRoom();
		if (chatRoom != null && memberIds.length > 0) {
			chatRoom.refresh();
		}
	}
}
