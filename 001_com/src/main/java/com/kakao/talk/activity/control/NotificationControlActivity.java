/*
 * Turns a tapped notification into navigation: onCreate reads the notification type and chat id
 * from the intent, and onResume, once login is complete, calls handleNotification. That method
 * first looks for a VoIP call running in another open chat room. If it finds one, it shows a
 * confirm dialog whose confirm action drops the call or re-enters handleNotification, and whose
 * cancel action only finishes. Otherwise it cancels the message notification, opens the main tabs
 * or the target chat room by type, and finishes. pendingVoxCheck is shared with DisconnectRunnable
 * so the call check does not repeat.
 */
package com.kakao.talk.activity.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.activity.TaskRootActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;

/**
 * notification intent 에 대한 디스패치
 *
 */
public class NotificationControlActivity extends Activity {

    /**
     * Observer key under which the chat id is posted after a chat-room notification is dispatched.
     */
    public static final String chatIdKey = Constants.CHAT_ID_KEY;
    /** Screens that observe this event close when a notification opens their chat room (the event posted under chatIdKey). */
    public static final String FINISH_ACTION = chatIdKey;

    private String notificationType;
    /**
     * Target chat room id from the intent; it is 0 when the extra is missing, which routes chat
     * notifications to the main screen.
     */
    private long chatId;
    /**
     * True until DisconnectRunnable clears it; while it is true, handleNotification checks for a
     * call in another chat room before dispatching.
     */
    boolean pendingVoxCheck = true;
    /**
     * Set when the activity is launched from history; onDestroy then starts the splash launcher
     * intent.
     */
    private boolean redirectToSplash = false;

    public NotificationControlActivity() {
        Logger.debug("++ onNew %s %s", getClass().getSimpleName(), hashCode());
    }

    /**
     * Dispatches the notification by its type and finishes this activity, unless it stops to show
     * the VoIP confirm dialog.
     */
    final void handleNotification() {
        // waiting dialog check
        if (pendingVoxCheck) {
            // check VoIP during call
            boolean isVoipReceived = false;
            if (VoxManager.getInstance().getVoipStatus() != VoxCallState.DISCONNECTED) {
                long currentChatRoomId = ActivityNavigator.getInstance().getCurrentChatRoomId();
                // Example: a call runs in chat room 42, which is open, and the notification is for
                // room 7. The ids differ and the call belongs to 42, so the dialog is shown and
                // dispatch waits for the user.
                if (currentChatRoomId > 0 && this.chatId != currentChatRoomId) {
                    if (VoxManager.getInstance().getChatId() == currentChatRoomId) {
                        isVoipReceived = true;
                        new NotificationHelper(this).showConfirm(R.string.message_notification_disconnect_voip_confirm, new DisconnectRunnable(this), new FinishRunnable(this));
                    }
                }
            }
            if (isVoipReceived) {
                return;
            }
        }

        // Navigation starts from the foreground activity that ActivityStatusManager tracks, or
        // from this activity when none is tracked.
        Activity currentActivity = ActivityStatusManager.getInstance().hasActivity() ? ActivityStatusManager.getInstance().getCurrentActivity() : this;
        new NotificationHelper(this).cancelMessageNotification();
        Logger.info("current activity %s(%s), %s", currentActivity.getClass().getSimpleName(), currentActivity.hashCode(), notificationType);

        if ("com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGES_NOTIFICATION".equals(notificationType)) {
            // The main screen is told to open the chat tab, then navigated to.
            MainTabActivity.setPendingChatTab();
            ActivityNavigator.getInstance().redirectToMain(currentActivity);

        } else if ("com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION".equals(notificationType) ||
                "com.kakao.talk.action.ACTION_TYPE_REDIRECT_CHATROOM".equals(notificationType)) {
            Logger.info("received chatId : %s // currentChatRoomId:%s", this.chatId, ActivityNavigator.getInstance().getCurrentChatRoomId());
            ChatRoomManager chatRoomManager = ChatRoomManager.getInstance();
            // A chat room that is not loaded, or a non-positive id such as the default 0, sends
            // the user to the main screen instead.
            if (chatRoomManager.getLoadedChatRoom(this.chatId) == null || this.chatId <= 0) {
                // FIXME 채팅방이 없다. 이런 경우가 있을까...
                ActivityNavigator.getInstance().redirectToMain(currentActivity);
            } else {
                // The chat room is started only when it is not already the current one; observers
                // are notified either way.
                if (this.chatId != ActivityNavigator.getInstance().getCurrentChatRoomId()) {
                    //now redirect to chatroom
                    Intent intent = IntentFactory.createChatRoomIntent(getApplicationContext(), this.chatId);
                    startActivity(TaskRootActivity.createIntent(this, intent));
                }
                // Posts the chat id under chatIdKey for its observers, after any chat room start
                // has been requested.
                NotificationCenter.getInstance().notifyObservers(chatIdKey, this.chatId);
            }

        } else if ("com.kakao.talk.action.ACTION_TYPE_NEW_FRIEND_NOTIFICATION".equals(notificationType)) {
            // Logs the friend-notification action before the friends tab is opened.
            PageTracker.getInstance().logAction("F019", 1, null, null, LogFilterMode.OMISSION);
            MainTabActivity.setPendingFriendsTab();
            ActivityNavigator.getInstance().redirectToMain(currentActivity);

        } else {
            //just redirect to main
            ActivityNavigator.getInstance().redirectToMain(currentActivity);
        }

        // Every path that gets past the VoIP check ends here.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        Logger.debug("-- onFinish %s %s", getClass().getSimpleName(), hashCode());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the intent carries FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, the notification extras are
        // not read; the activity finishes, and onDestroy starts the splash screen.
        boolean requireToStartActivity = ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);
        if (requireToStartActivity) {
            redirectToSplash = true;
            finish();
            return;
        }
        Logger.debug("++ onCreate %s %s", getClass().getSimpleName(), hashCode());
        notificationType = getIntent().getStringExtra(Constants.NOTIFICATION_TYPE_KEY);
        chatId = getIntent().getLongExtra(Constants.CHAT_ID_EXTRA, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("-- onDestroy %s %s", getClass().getSimpleName(), hashCode());
        if (redirectToSplash) {
            // Started after super.onDestroy, and only for the history launches flagged in
            // onCreate.
            startActivity(SplashActivity.createLauncherIntent());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("-- onRestart %s %s", getClass().getSimpleName(), hashCode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("-- onResume %s %s", getClass().getSimpleName(), hashCode());
        Logger.info("received type %s", notificationType);
        // Without a completed login, nothing is dispatched here and this method does not finish
        // the activity.
        if (AppSettings.getInstance().isLoginComplete()) {
            handleNotification();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("-- onStart %s %s", getClass().getSimpleName(), hashCode());
    }

}
