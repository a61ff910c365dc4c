package com.kakao.talk.plusfriend.push;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Responder;
import com.kakao.talk.plusfriend.MessageSyncManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * WELCOME push: this account joined a room. A room that is not loaded yet is fetched by
 * PushMessageManager; a loaded one asks for the members it doesn't hold yet. The other member
 * feed pushes (LocoSyncLoader, LocoMsgLoader) are handled the same way.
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

	/**
	 * The feed's members joined a loaded room: those it doesn't hold yet are asked for (the members
	 * request, chat/sync/members), whose answer MemberSyncTask adds to the room.
	 */
	void updateMembers(ChatRoom chatRoom, long[] memberIds) {
		List<Long> joined = new ArrayList<Long>();
		for (long id : memberIds) {
			if (!chatRoom.getMemberList().isMemberId(id) && !AppSettings.getInstance().isAccountId(id)) {
				joined.add(id);
			}
		}
		if (!joined.isEmpty()) {
			new MessageSyncManager(chatRoom).syncMessagesByIds(chatRoom.getChatId(), joined);
		}
	}
}
