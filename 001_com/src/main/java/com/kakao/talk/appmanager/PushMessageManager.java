/*
 * Routes incoming push messages into chat state and system notifications. onPush is the entry
 * point and runs under the instance lock. It handles new-friend pushes directly, logs pushes
 * delayed over 120 seconds, drops outdated targets and rejects targets whose chat ids disagree.
 * For a room that is not loaded it defers to PushChatRoomTask, which later calls handleNewMessage.
 * handleNewMessage updates the unread total, notification, read marks and last-message fields,
 * then tells the target's listener and posts PUSH_SOUND_URI. isMessageDroppable is a static
 * duplicate/stale check.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.plusfriend.ChatLogManager;
import com.kakao.talk.plusfriend.UnreadCountManager;
import com.kakao.talk.plusfriend.push.ChatLogTarget;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.NotificationHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
public final class PushMessageManager {
	/**
	 * Used as the NotificationCenter event key posted at the end of handleNewMessage.
	 */
	public static final String PUSH_SOUND_URI = Constants.EVENT_NEW_MESSAGE;
	/** Posted with the chat id when a push message arrives; the same key as PUSH_SOUND_URI. */
	public static final String NOTIFICATION_MESSAGE_RECEIVED = PUSH_SOUND_URI;
	private long lastLogId;
	/**
	 * Chat room of the latest push that got past the outdated check in onPush; resetLastChatId
	 * sets it back to 0.
	 */
	private long lastChatId;
	/**
	 * Total unread count across rooms, recomputed on every handleNewMessage call.
	 */
	private int unreadCount;
	/**
	 * A copy-on-write set, so removeNotifiedChat can run without onPush's lock. Each handled
	 * message adds its chat id.
	 */
	private Set<Long> notifiedChatIds;
	private NotificationHelper notificationHelper;

	PushMessageManager() {
		lastLogId = 0;
		unreadCount = 0;
		notifiedChatIds = new CopyOnWriteArraySet<Long>();
		notificationHelper = new NotificationHelper(GlobalApplication.getInstance());
	}

	public static PushMessageManager getInstance() {
		return SingletonManager.getInstance(PushMessageManager.class);
	}

	/**
	 * Returns true to drop, checking in order. First, a message MessageReadTracker has already
	 * seen is dropped. Second, an id below the largest tracked id is dropped; for example, max 500
	 * and incoming 480 drops. Third, for unflagged types only, an id at or below the loaded room's
	 * last log id is dropped. A room that is not loaded passes the third check.
	 */
	public static boolean isMessageDroppable(long chatRoomId, long chatLogId, PushType pushType) {
		// *중복 방지 위해서, 이미 받은 메세지인 경우
		if (!MessageReadTracker.getInstance().isNewMessage(chatRoomId, chatLogId)) {
			return true;
		}

		// *기수신한 가장 큰 채팅로그 아이디보다, 현재 받은 메세지의 아이디가 작은지 여부
		long maxChatLogId = MessageReadTracker.getInstance().getMaxId(chatRoomId);
		if (maxChatLogId > chatLogId) {
			Logger.warn("Received new message. but, lastLogIdOfSaved is large than chatLogId. lastLogIdOfSaved:%d, chatLogId:%d", maxChatLogId, chatLogId);
			return true;
		}

		// *채팅방의 마지막 로그 아이디보다 작은 경우
		if (!pushType.isFlagged()) {
			ChatRoom chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatRoomId);
			if (chatRoom != null && chatLogId <= chatRoom.getLastLogId()) {
				Logger.warn("Received new message. but, chatLogId is large than lastLogId of chatRoom. lastLogId:%d, chatLogId:%d", chatRoom.getLastLogId(), chatLogId);
				return true;
			}
		}

		return false;
	}

	/**
	 * Reached from onPush under the lock, or from PushChatRoomTask without it. notifyOn is true
	 * only when mute is off and the target asks for notification.
	 */
	final void handleNewMessage(ChatLogTarget chatLogTarget) {
		String title = chatLogTarget.getTitle();
		ChatLog chatLog = chatLogTarget.getChatLog();
		long userId = chatLog.getUserId();
		long chatId = chatLog.getChatRoomId();
		boolean notifyOn = false;
		AppSettings appSettings = AppSettings.getInstance();
		if (!appSettings.isMuteActive() && chatLogTarget.isNotifyOn()) {
			notifyOn = true;
		}

		// *메시지 들어왔을때만 불리니까, 여기서 전체 안읽은 채팅 개수를 계산.
		unreadCount = UnreadCountManager.getInstance().getTotalUnreadCount();

		// No system notification for Feed logs, missing titles, or messages sent by the user's own
		// account.
		if (chatLog.getChatLogType() != MessageType.Feed && title != null && !appSettings.isAccountId(chatLog.getUserId())) {
			notificationHelper.notifyNewMessage(chatId, userId, chatLogTarget.getDisplayName(), title.trim(), unreadCount, notifyOn, chatLog);
		}

		boolean visible = ActivityNavigator.getInstance().isChatRoomVisible(chatId);
		PushType pushType = chatLogTarget.getMsgType();

		ChatLogManager manager = new ChatLogManager(chatLog.getChatRoomId());
		manager.setWatermark(chatLog.getUserId(), chatLog.getId());

		// What markAsRead receives depends on whether the room is on screen: the log id if
		// visible, otherwise the room's unread count from UnreadCountManager.
		if (visible) {
			manager.markAsRead(chatLog.getId());
		} else {
			manager.markAsRead(UnreadCountManager.getInstance().getUnreadCount(chatLog.getChatRoomId()));
		}
		manager.setLastLogIdIfNewer(chatLog.getId());

		// Only LOCO_MSG records the log id here; LOCO_HINT shares the code "l" but does not.
		if (pushType == PushType.LOCO_MSG) {
			appSettings.setLastLaunchTime(chatLog.getId());
		}

		// Feed logs leave the room's last-message preview untouched.
		if (chatLog.getChatLogType() != MessageType.Feed) {
			manager.setLastMessage(chatLog.getMessage());
			manager.setLastMessageType(chatLog.getChatLogType());
			manager.setLastLogCreatedAt(chatLog.getCreatedAt());
		}

		manager.syncAll();

		// 아래까지 왔다면, 메세지 처리 완료.
		chatLogTarget.notifyListener(visible);
		notifiedChatIds.add(chatId);

		// Synced logs post the chat id; unsynced ones post null, so observers cannot tell which
		// room changed.
		if (chatLog.isSynced()) {
			NotificationCenter.getInstance().notifyObservers(PUSH_SOUND_URI, Long.valueOf(chatId));
			return;
		}
		NotificationCenter.getInstance().notifyObservers(PUSH_SOUND_URI, null);
	}

	/**
	 * The whole body holds the instance lock, so pushes are handled one at a time, though the
	 * deferred PushChatRoomTask path finishes later outside it.
	 */
	public final void onPush(ChatLogTarget chatLogTarget) {
		boolean processed = false;
		synchronized (this) {
			try {
				if (chatLogTarget.getChatType() == MessageType.PushNewFriend) {
					processed = true;

					notificationHelper.notifyNewFriend(chatLogTarget.getTitle(), chatLogTarget.isNotifyOn());
					NotificationCenter.getInstance().notifyWithoutData("pushMessageDrivenManager_NOTIFICATION_NEW_FRIEND");
				}
				if (processed) {
					return;
				}

				// 1. 지연 처리
				PushType pushType = chatLogTarget.getMsgType();
				int createdAt = chatLogTarget.getChatLog().getCreatedAt();
				// Age in seconds is the current epoch seconds minus createdAt. For example, 300
				// gives delay level 1 and 900 gives level 2; 120 or less is not logged.
				int time = (int)(System.currentTimeMillis() / 1000) - createdAt;
				if (time > 120) {
					Logger.debug("delayed push message. type:%s, time:%s", pushType, time);
					Map<String, String> map = new HashMap<String, String>();
					map.put(Constants.KEY_PUSH_TYPE, pushType.getCode());
					map.put(Constants.KEY_DELAY_LEVEL, String.valueOf((time <= 600) ? 1 : 2));
					PageTracker.getInstance().logActionWithMap("BC02", 1, map, LogFilterMode.OMISSION);
				}

				Object[] objects = new Object[2];
				objects[0] = chatLogTarget.getMsgType();
				objects[1] = chatLogTarget.shouldSkipSync();
				Logger.trace("pushType:%s, isHint:%s", objects);

				// Outdated targets are reported to the listener as not visible and processed no
				// further.
				if (chatLogTarget.isOutdated()) {
					chatLogTarget.notifyListener(false);
					return;
				}

				// 정상처리
				lastChatId = chatLogTarget.getChatLog().getChatRoomId();

				ApiResponseHandler.clearMaintenance();

				chatLogTarget.postProcess();

				// This check comes after postProcess. A mismatch is rethrown to the caller through
				// its own catch; every other exception is logged and swallowed.
				if (chatLogTarget.getChatId() != chatLogTarget.getChatLog().getChatRoomId()) {
					throw new ChatIdMismatchException(chatLogTarget.getChatId(), chatLogTarget.getChatLog().getChatRoomId());
				}

				// 채팅방이 로딩되었는지 확인
				ChatRoom chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatLogTarget.getChatLog().getChatRoomId());
				// For an unloaded room, non-Feed logs fetch room info and finish in
				// PushChatRoomTask; Feed logs end here without handleNewMessage.
				if (chatRoom == null) {
					if (chatLogTarget.getChatLog().getChatLogType() != MessageType.Feed) {
						ApiClient.fetchChatRoomInfo(new PushChatRoomTask(this, chatLogTarget), chatLogTarget.getChatId());
					}
					return;
				}

				chatLogTarget.notifyIfNotActive();

				try {
					handleNewMessage(chatLogTarget);
				} catch (Exception e) {
					Logger.error(e);
				}
			} catch (ChatIdMismatchException mismatch) {
				Logger.error(mismatch);
				throw mismatch;
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * True only if the id was in the set.
	 */
	public final boolean removeNotifiedChat(long chatId) {
		return notifiedChatIds.remove(chatId);
	}

	public final int getUnreadCount() {
		return unreadCount;
	}

	public final long getLastChatId() {
		return lastChatId;
	}

	public final void resetLastChatId() {
		lastChatId = 0;
	}

	public final long getLastLogId() {
		return lastLogId;
	}
}
