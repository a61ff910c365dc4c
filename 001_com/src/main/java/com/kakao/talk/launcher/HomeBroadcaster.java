/*
 * Builds the broadcasts this app sends to the home launcher package. Most go through
 * sendHomeBroadcast, which sends only when SignatureVerifier.isOfficialApp() holds, pins the
 * intent to that package and requires a receiver permission. Each public sender makes a fresh
 * intent with its own action and, where needed, an unread count or chat room id extra.
 * sendUnreadCountResponse reads the current total from UnreadCountManager at send time.
 * sendSettingsUpdate sends through the application context directly, and isHomeLauncherDefault
 * asks the package manager which activity answers the home intent.
 */
package com.kakao.talk.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.UnreadCountManager;
import com.kakao.talk.util.SignatureVerifier;

/**
 * 
 * @brief 홈 앱으로 보내는 broadcast intent 전송입니다.
 */
public final class HomeBroadcaster {

	public static void sendSnoozeRequest() {
		Intent snoozeIntent = new Intent("com.kakao.home.intent.request.SNOOZE");
		Logger.info(snoozeIntent.toString());
		// Uses a different permission from the other senders; the launcher's reply is handled in
		// HomeService.onHandleIntent, which stores its expiry as the mute-until time.
		sendHomeBroadcast(snoozeIntent, "com.kakao.home.permission.SNOOZE");
	}

	public static void sendUnreadCount(int unreadCount) {
		Intent unreadCountIntent = new Intent("com.kakao.talk.intent.action.UNREAD_COUNT");
		unreadCountIntent.putExtra(Constants.EXTRA_UNREAD_COUNT, unreadCount);
		sendHomeBroadcast(unreadCountIntent, "com.kakao.talk.permission.RECEIVE_NOTIFICATION");
	}

	public static void sendReplyComplete(long chatRoomId) {
		Intent replyIntent = new Intent("com.kakao.talk.intent.action.REPLY_COMPLETE");
		replyIntent.putExtra(Constants.EXTRA_CHAT_ROOM_ID, chatRoomId);
		sendHomeBroadcast(replyIntent, "com.kakao.talk.permission.RECEIVE_NOTIFICATION");
	}


	public static void sendUnreadCountResponse() {
		Intent responseIntent = new Intent("com.kakao.talk.intent.action.RESPONSE_UNREAD_COUNT");
		responseIntent.putExtra(Constants.EXTRA_UNREAD_COUNT, UnreadCountManager.getInstance().getTotalUnreadCount());
		sendHomeBroadcast(responseIntent, "com.kakao.talk.permission.RECEIVE_NOTIFICATION");
	}

	/**
	 * When the signature check fails, the intent is dropped with no log or error. setPackage
	 * changes the caller's intent in place.
	 */
	static void sendHomeBroadcast(Intent intent, String permission) {
		if (SignatureVerifier.isOfficialApp()) {
			Context context = GlobalApplication.getInstance();
			intent.setPackage("com.kakao.home");
			context.sendBroadcast(intent, permission);
		}
	}

	public static void sendBirthdayRoomError() {
		Intent responseIntent = new Intent("com.kakao.talk.intent.action.RESPONSE_ERR_ENTER_BIRTHDAYS_MEMBER_ROOM");
		sendHomeBroadcast(responseIntent, "com.kakao.talk.permission.RECEIVE_NOTIFICATION");
	}

	/** Same as sendSettingsUpdate: called when a setting the launcher shows changes. */
	public static void update() {
		sendSettingsUpdate();
	}

	public static void sendSettingsUpdate() {
		Context context = GlobalApplication.getInstance();
		// The push-preview extra comes from isBadgeEnabled and the locked extra from
		// hasRegisteredPhone, both read fresh on each call.
		boolean isEnablePushPreview = AppSettings.getInstance().isBadgeEnabled();
		boolean isLocked = AppSettings.getInstance().hasRegisteredPhone();

		Logger.debug("Send broadcast. isEnablePushPreview:%s, isLocked:%s", isEnablePushPreview, isLocked);
		Intent responseIntent = new Intent("com.kakao.talk.intent.action.UPDATE_SETTING");
		responseIntent.putExtra(Constants.EXTRA_PUSH_PREVIEW, isEnablePushPreview);
		responseIntent.putExtra(Constants.EXTRA_LOCKED, isLocked);

		// Unlike the other senders, this is not gated by the signature check and names no target
		// package, so any receiver holding the permission gets it.
		context.sendBroadcast(responseIntent, "com.kakao.talk.permission.RECEIVE_NOTIFICATION");
	}

	public static boolean isHomeLauncherDefault() {
		final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);

		String selectedPkgname = GlobalApplication.getInstance().getPackageManager()
				.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
		return StringUtils.equals(selectedPkgname, "com.kakao.home");
	}

	public static void enterChatRoom(long chatRoomId) {
		Intent replyIntent = new Intent("com.kakao.talk.intent.action.READ_CHAT_ROOM");
		replyIntent.putExtra(Constants.EXTRA_CHAT_ROOM_ID, chatRoomId);
		sendHomeBroadcast(replyIntent, "com.kakao.talk.permission.RECEIVE_NOTIFICATION");
	}

}
