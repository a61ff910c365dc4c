package com.kakao.talk.plusfriend.push;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.AttachmentFactory;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.ChatLogManager;

/**
 * One incoming message push (LOCO, AOM or GCM) on its way through PushMessageManager.onPush: the
 * room id, the chat log it carries, the author's name and whether it may alert.
 */
public abstract class ChatLogTarget {
	private final PushType pushType;
	protected long chatId;
	protected ChatLog chatLog;
	protected String displayName;
	protected boolean notifyOn = true;

	protected ChatLogTarget(PushType pushType) {
		this.pushType = pushType;
	}

	/**
	 * Reads CHAT_ID, the CHAT_LOG object (its room id set to CHAT_ID) and the optional author
	 * NICKNAME. The author's member name in a loaded room wins over the packet's, and the room's
	 * notification setting decides whether the push alerts.
	 */
	protected final void read(ReadableObject body) {
		chatId = body.getLong(Constants.CHAT_ID);
		if (body.has(Constants.CHAT_LOG)) {
			chatLog = AttachmentFactory.createByType(body.getObject(Constants.CHAT_LOG));
			if (chatLog != null) {
				chatLog.setChatRoomId(chatId);
			}
		}
		displayName = body.optString(Constants.NICKNAME, null);
		ChatRoom chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatId);
		if (chatRoom != null) {
			notifyOn = chatRoom.isNotifyEnabled();
			if (chatLog != null) {
				ChatMember member = chatRoom.getMemberList().getMember(chatLog.getUserId());
				if (member != null && member.getDisplayName() != null) {
					displayName = member.getDisplayName();
				}
			}
		}
	}

	public final PushType getMsgType() {
		return pushType;
	}

	public final long getChatId() {
		return chatId;
	}

	public final ChatLog getChatLog() {
		return chatLog;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final boolean isNotifyOn() {
		return notifyOn;
	}

	/** The notification text: the message of the chat log. */
	public String getTitle() {
		return chatLog == null ? null : chatLog.getMessage();
	}

	public MessageType getChatType() {
		return chatLog == null ? MessageType.UNDEFINED : chatLog.getChatLogType();
	}

	/** True for hints: the log only announces that the room has news. */
	public boolean shouldSkipSync() {
		return pushType == PushType.LOCO_HINT;
	}

	/** A push without a log, or one already seen (see PushMessageManager.isMessageDroppable). */
	public boolean isOutdated() {
		return chatLog == null || PushMessageManager.isMessageDroppable(chatId, chatLog.getId(), pushType);
	}

	/**
	 * Stores the log, and adds it to the room's cached logs. Logs the database already holds are
	 * not added twice.
	 */
	public void postProcess() {
		if (ChatLogCache.getInstance().insertChatLog(chatLog)) {
			ChatLogCache.getInstance().addChatLog(chatId, chatLog);
		}
	}

	/**
	 * With the room not on screen, a message from someone else (not a feed) adds one to the room's
	 * unread count.
	 */
	public void notifyIfNotActive() {
		if (ActivityNavigator.getInstance().isChatRoomVisible(chatId)) {
			return;
		}
		if (chatLog.getChatLogType() == MessageType.Feed || AppSettings.getInstance().isAccountId(chatLog.getUserId())) {
			return;
		}
		ChatRoom chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatId);
		if (chatRoom != null) {
			ChatLogManager manager = new ChatLogManager(chatId);
			manager.setUnreadCount(chatRoom.getUnreadCount() + 1);
			manager.syncAll();
		}
	}

	/**
	 * Called once the push is handled (or dropped as outdated). Pushes that came over a LOCO
	 * session answer the server here.
	 */
	public void notifyListener(boolean visible) {
	}
}
