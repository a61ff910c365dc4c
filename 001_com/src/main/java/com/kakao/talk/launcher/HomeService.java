/*
 * Handles launcher requests on the IntentService worker thread, one intent at a time, choosing the
 * work by the action string. startHomeService is the entry point used by HomeReceiver and
 * RestartHomeTask: it takes a wake lock and retargets the incoming intent at this class. Each
 * request either stores a setting (the snooze expiry), answers the launcher through
 * HomeBroadcaster (unread count, settings, birthday-room error) or opens an activity. Activities
 * are started from a non-activity context, which is why each started intent carries
 * FLAG_ACTIVITY_NEW_TASK. Actions not listed are ignored.
 */
package com.kakao.talk.launcher;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.activity.TaskRootActivity;
import com.kakao.talk.activity.control.NotificationControlActivity;
import com.kakao.talk.activity.message.MessageActivity;
import com.kakao.talk.activity.message.TransparentMessageActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.WakeLockManager;

/**
 * 홈 런처로부터 오는 intent를 받는 IntentService입니다.
 * 
 */
public class HomeService extends IntentService {
	public static final String EXTRA_CHAT_ROOM_ID = Constants.EXTRA_CHAT_ROOM_ID;
	public static final String EXTRA_MESSAGE_TEXT = Constants.EXTRA_MESSAGE_TEXT;
	public static final String EXTRA_SENDER_NAME = Constants.EXTRA_SENDER_NAME;
	public static final String EXTRA_ROOM_NAME = Constants.EXTRA_ROOM_NAME;
	public static final String EXTRA_ATTACHMENT = Constants.EXTRA_ATTACHMENT;

	public HomeService() {
		this(null);
	}

	public HomeService(String name) {
		super(name);
	}

	/**
	 * Starts the intent TaskRootActivity builds around the chat room intent, then posts the chat
	 * id to NotificationCenter observers under NotificationControlActivity.chatIdKey. It is used
	 * both for direct entry and for an existing birthday room.
	 */
	private static void launchChatRoom(Context context, long chatId) {
		Intent intent = TaskRootActivity.createIntent(context, IntentFactory.createChatRoomIntent(context, chatId));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		NotificationCenter.getInstance().notifyObservers(NotificationControlActivity.chatIdKey, chatId);
	}

	/**
	 * setClassName changes the caller's intent in place but keeps its action and extras, so
	 * onHandleIntent sees the original action. The wake lock is taken before startService.
	 */
	static void startHomeService(Context context, Intent intent) {
		WakeLockManager.getInstance().acquireFor10Seconds();
		intent.setClassName(context, context.getPackageName() + ".launcher.HomeService");
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.debug("intent : %s", intent);
		// IntentService passes null when the service is restarted without a pending intent, so
		// there is nothing to handle.
		if (intent == null) {
			return;
		}
		String action = intent.getAction();

		Context context = GlobalApplication.getInstance();
		if ("com.kakao.home.intent.response.SNOOZE".equals(action)) {
			Logger.info("onResponseSnooze");
			// A missing expiry extra is stored as -1.
			long muteUntil = intent.getLongExtra("EXTRA_EXPIRED_AT", -1);
			AppSettings.getInstance().setMuteUntil(muteUntil);
		} else if ("com.kakao.talk.intent.action.ENTER_CHAT_ROOM".equals(action)) {
			launchChatRoom(context, intent.getLongExtra(EXTRA_CHAT_ROOM_ID, 0));
		} else if ("com.kakao.talk.intent.action.REQUEST_UNREAD_COUNT".equals(action)) {
			HomeBroadcaster.sendUnreadCountResponse();
		} else if ("com.kakao.talk.intent.action.REQUEST_SETTING".equals(action)) {
			HomeBroadcaster.sendSettingsUpdate();
		} else if ("com.kakao.talk.intent.action.GO_ALERT_SETTINGS".equals(action)) {
			Intent launchIntent = SplashActivity.createIntent(context);
			launchIntent.setAction("com.kakao.talk.intent.action.GO_ALERT_SETTINGS");
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
		} else if ("com.kakao.talk.intent.action.REQUEST_ENTER_BIRTHDAYS_MEMBER_ROOM".equals(action)) {
			long memberId = intent.getLongExtra(Constants.EXTRA_MEMBER_ID, 0);
			// A positive id means a one-to-one room already exists. Otherwise a known friend gets
			// a new chat intent built from the member id, and an unknown member is reported back
			// to the launcher. A missing member id extra reads as 0.
			long chatRoomId = FriendManager.getInstance().getDirectChatRoomId(memberId);
			if (chatRoomId > 0) {
				launchChatRoom(context, chatRoomId);
			} else {
				if (FriendManager.getInstance().getFriend(memberId) != null) {
					Intent chatIntent = IntentFactory.createChatRoomIntent(context, new long[] { memberId });
					chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(chatIntent);
				} else {
					HomeBroadcaster.sendBirthdayRoomError();
				}
			}
		} else if ("com.kakao.talk.intent.action.LAUNCH_MESSAGE_ACTIVITY".equals(action)) {
			String messageToken = intent.getStringExtra(HomeService.EXTRA_MESSAGE_TEXT);
			// A missing chat id reads as -1 here, unlike the 0 default used for ENTER_CHAT_ROOM.
			long chatId = intent.getLongExtra(HomeService.EXTRA_CHAT_ROOM_ID, -1);
			String senderName = intent.getStringExtra(HomeService.EXTRA_SENDER_NAME);
			String profileUrl = intent.getStringExtra(Constants.PROFILE_URL);
			String attachment = intent.getStringExtra(HomeService.EXTRA_ATTACHMENT);
			Intent msgActIntent = MessageActivity.createIntent(context, chatId, senderName, messageToken, profileUrl,
					MessageType.Text, false, attachment, TransparentMessageActivity.class);
			msgActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(msgActIntent);
		}
	}
}
