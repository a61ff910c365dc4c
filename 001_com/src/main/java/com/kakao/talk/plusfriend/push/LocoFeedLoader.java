package com.kakao.talk.plusfriend.push;

import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Responder;

import org.json.JSONException;

/**
 * WELCOME push: this account joined a room. A room that is not loaded yet is fetched by
 * PushMessageManager; a loaded one reloads its member list. The other member feed pushes
 * (LocoSyncLoader, LocoMsgLoader) are handled the same way.
 */
public class LocoFeedLoader extends LocoChatLogTarget {
	private final long[] memberIds;

	public LocoFeedLoader(Responder responder) throws JSONException {
		super(responder, PushType.LOCO_MSG);
		memberIds = getFeedMemberIds();
	}

	@Override
	public void postProcess() {
		super.postProcess();
		ChatRoom chatRoom = getLoadedChatRoom();
		if (chatRoom != null && memberIds.length > 0) {
			updateMembers(chatRoom, memberIds);
		}
	}

	/** The feed's members changed in a loaded room: it reloads its member list. */
	void updateMembers(ChatRoom chatRoom, long[] memberIds) {
		chatRoom.refresh();
	}
}
