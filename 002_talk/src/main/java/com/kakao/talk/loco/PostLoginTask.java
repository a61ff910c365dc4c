/*
 * Runs after a successful login. It marks the status and timers complete, releases the thread
 * waiting on the connection attempt, refreshes the chat room cache, and reloads logs for the chat
 * room on screen. It then schedules the next login after wakeupDelay and notifies the login and
 * main-tab refresh listeners.
 */
package com.kakao.talk.loco;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.skeleton.activity.Visibility;
import com.kakao.talk.messenger.ChatRoomCache;
import com.kakao.talk.messenger.ChatRoomPresenter;

final class PostLoginTask implements Runnable {
    private LoginResponseHandler handler;

    PostLoginTask(final LoginResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The status is set before the countdown, so a waiter released by the countdown already
        // sees LOGIN_COMPLETE.
        LocoStatus.setLoginComplete();
        LocoTimers.onLoginComplete();
        if (this.handler.owner.connectionAttempt != null) {
            this.handler.owner.connectionAttempt.countDown();
        }
        LocoManager.onLoginCompleted();
        ChatRoomCache.getInstance().refresh();
        final ChatRoomActivity activity = ChatRoomActivity.getInstance();
        // Only a visible room that also has a cached entry is reloaded, starting after its last
        // log id.
        if (activity != null && activity.getVisibility() == Visibility.Visible) {
            final long chatId = activity.getChatId();
            final ChatRoom room = ChatRoomCache.getInstance().getRoom(chatId);
            if (room != null) {
                final ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(GlobalApplication.getInstance(), chatId, room.getMemberIds());
                chatRoomPresenter.requestChatLogs(null, chatId, room.getLastLogId());
                chatRoomPresenter.scheduleLoad();
            }
        }
        this.handler.owner.scheduleLogin(this.handler.owner.wakeupDelay);
        EventHub.getInstance().notifyKey(LocoManager.LOGIN_EVENT_KEY);
        EventHub.getInstance().notifyKey(MainTabActivity.REFRESH_EVENT_KEY);
    }
}
