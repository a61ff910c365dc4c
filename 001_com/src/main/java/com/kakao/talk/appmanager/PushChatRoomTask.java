/*
 * Completes a pushed message whose chat room was not loaded when PushMessageManager.onPush ran. It
 * parses the fetched room info, refreshes and syncs the room unless it is a plus id, and then
 * hands the target back to handleNewMessage. It runs from the network callback, outside onPush's
 * lock.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ChatLogManager;
import com.kakao.talk.plusfriend.ChatReplyParser;
import com.kakao.talk.plusfriend.push.ChatLogTarget;

final class PushChatRoomTask extends MainApiHandler {
	final ChatLogTarget chatLogTarget;
	final PushMessageManager pushMessageManager;

	PushChatRoomTask(PushMessageManager pushMessageManager, ChatLogTarget chatLogTarget) {
		this.pushMessageManager = pushMessageManager;
		this.chatLogTarget = chatLogTarget;
	}

	/**
	 * Always returns true, whether the room is missing, processing succeeds or an exception is
	 * logged.
	 */
	private boolean processResponse(ReadableObject response) {
		ChatReplyParser loader = new ChatReplyParser(response);
		loader.loadChatInfo();
		loader.execute(null);

		long chatRoomId = chatLogTarget.getChatId();
		ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(chatRoomId);
		// If parsing the reply still leaves no room for this id, the message is dropped after an
		// info log and handleNewMessage is not called.
		if (chatRoom == null) {
			Logger.info((String.format("Can not found chatRoom:%s", new Object[] { Long.valueOf(chatRoomId) })));
			return true;
		}

		try {
			// Plus-id rooms skip the refresh and log sync but are still passed on to
			// handleNewMessage.
			if (!ChatRoom.isPlusId(chatRoomId)) {
				chatRoom.refresh();
				ChatLogManager manager = new ChatLogManager(chatRoomId);
				manager.mergeSettings(chatRoom.getSettingsJson());
				manager.syncAll();
			}
			pushMessageManager.handleNewMessage(chatLogTarget);
			return true;
		} catch (Exception e) {
			Logger.error(e);
		}
		return true;
	}

	@Override
	public final boolean onSuccess(ResponseParser data) {
		return processResponse((ReadableObject)data);
	}
}
