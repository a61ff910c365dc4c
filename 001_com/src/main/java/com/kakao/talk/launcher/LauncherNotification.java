/*
 * Builds the PUSH_MESSAGE broadcast intent for one new chat message. The constructor fills the
 * room and message extras, and the chainable with/set methods add the sender, text and attachment
 * to the same intent. send() then hands it to HomeBroadcaster together with the
 * RECEIVE_NOTIFICATION permission name, so every setter has to run before send().
 */
package com.kakao.talk.launcher;

import android.content.Intent;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.UnreadCountManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 홈 알림을 처리할 broadcastIntent 전송 빌더 클래스입니다.
 */
public final class LauncherNotification {
	private Intent intent;

	public LauncherNotification(ChatLog chatLog, ChatRoom room) {
		intent = new Intent("com.kakao.talk.intent.action.PUSH_MESSAGE");
		intent.putExtra(Constants.EXTRA_CHAT_ROOM_ID, chatLog.getChatRoomId());
		intent.putExtra(Constants.EXTRA_LOG_ID, chatLog.getId());
		intent.putExtra(Constants.EXTRA_CREATED_AT, chatLog.getCreatedAt());
		// This is the unread total over all rooms at build time, not this room's count.
		intent.putExtra(Constants.EXTRA_UNREAD_COUNT, UnreadCountManager.getInstance().getTotalUnreadCount());
		intent.putExtra(Constants.EXTRA_MESSAGE_TYPE, chatLog.getType());
		intent.putExtra(Constants.EXTRA_CAN_INVITE, room.canInvite());

		// For a one-to-one room none of these three extras is put, so receivers find them absent
		// rather than false or empty.
		if (room.isMultiChat()) {
			intent.putExtra(Constants.EXTRA_IS_MULTI_CHAT, room.isMultiChat());
			intent.putExtra(Constants.EXTRA_MEMBER_INFO, room.getMemberList().getSummary());
			String roomName = room.getName();
			// Long names are cut to their first 20 chars, so a 25-char name keeps chars 0 to 19.
			if (roomName.length() > 20) {
				intent.putExtra(Constants.EXTRA_ROOM_TITLE, roomName.substring(0, 20));
			} else {
				intent.putExtra(Constants.EXTRA_ROOM_TITLE, roomName);
			}
		}

		// The sender is looked up in the database by user id. The sender's profile image URL goes
		// under the EXTRA_ROOM_NAME key, and the extra is left out when no record is found.
		ChatMember chatMember = FriendManager.getInstance().getFriendFromDb(chatLog.getUserId());
		if (chatMember != null) {
			intent.putExtra(Constants.EXTRA_ROOM_NAME, chatMember.getProfileImageUrl());
		}

		try {
			// Only photo messages with a non-empty attachment get this extra. The attachment
			// JSON's value at EXTRA_PHOTO_KEY is copied under that same key. Bad JSON or a missing
			// key is logged, and all other extras stay.
			if (chatLog.getChatLogType() == MessageType.Photo && !StringUtils.isEmpty(chatLog.getAttachment())) {
				final JSONObject attachmentJson = new JSONObject(chatLog.getAttachment());
				intent.putExtra(Constants.EXTRA_PHOTO_KEY, attachmentJson.getString(Constants.EXTRA_PHOTO_KEY));
			}
		} catch (JSONException e) {
			Logger.warn(e);
		}
	}

	public LauncherNotification withSenderName(String senderName) {
		intent.putExtra(Constants.EXTRA_SENDER_NAME, senderName.trim());
		return this;
	}

	/**
	 * setMessage is the same as withMessage, and setImage is the same as withAttachment.
	 */
	public LauncherNotification setMessage(String message) {
		return withMessage(message);
	}

	/** A null sender leaves the name out. */
	public LauncherNotification setSender(String senderName) {
		return senderName == null ? this : withSenderName(senderName);
	}

	/** The message's image (a sticker's or a photo's thumbnail), which the popup request hands back as the attachment. */
	public LauncherNotification setImage(String profileImage) {
		return withAttachment(profileImage);
	}

	public void send() {
		HomeBroadcaster.sendHomeBroadcast(intent, "com.kakao.talk.permission.RECEIVE_NOTIFICATION");
	}

	public LauncherNotification withMessage(String message) {
		intent.putExtra(Constants.EXTRA_MESSAGE_TEXT, message);
		return this;
	}

	public LauncherNotification withAttachment(String attachment) {
		intent.putExtra(Constants.EXTRA_ATTACHMENT, attachment);
		return this;
	}
}
