/*
 * Handles a tap on a chat-plus cell. It logs a page action tagged with the app's client id and its
 * install state, then waits for the room's messages to sync before running a launch step.
 * Installed apps go through ChatPlusLinkRunnable and the rest through ChatPlusShareRunnable. Both
 * runnables set the fragment's skip flag after starting an activity, which blocks further taps
 * until the fragment resumes or is hidden.
 */
package com.kakao.talk.activity.chat.plus;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppLinkManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.App;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.MessageSyncManager;

import java.util.HashMap;
import java.util.Map;

final class ChatPlusClickListener implements OnClickListener {
    final ChatPlusAdapter adapter;
    final App chatItem;

    ChatPlusClickListener(ChatPlusAdapter chatPlusAdapter, App app) {
        this.adapter = chatPlusAdapter;
        this.chatItem = app;
    }

    @Override
    public final void onClick(View view) {
        Logger.debug(LogCategory.CHAT_PLUS, this.chatItem.toString());
        // clicks are ignored until the fragment has resumed again
        if (!this.adapter.fragment.isResumeSkipped()) {
            PageTracker instance = PageTracker.getInstance();
            Map hashMap = new HashMap();
            hashMap.put(Constants.KEY_CLIENT_ID, String.valueOf(this.chatItem.getClientId()));
            ChatRoom chatRoom = this.adapter.fragment.getChatRoom().getChatRoom();
            // The installed branch returns early, so each tap logs one action and queues one
            // runnable.
            if (this.chatItem.isInstalled()) {
                AppLinkManager.getInstance().removeApp(this.chatItem.getScheme());
                hashMap.put(Constants.KEY_INSTALL_STATE, Constants.VALUE_INSTALLED);
                // Both branches log under the same page code and action number; only the install
                // state value differs.
                instance.logActionWithMap("C020", 91, hashMap, LogFilterMode.OMISSION);
                MessageSyncManager.ensureSynced(chatRoom, new ChatPlusLinkRunnable(this, chatRoom));
                return;
            }
            hashMap.put(Constants.KEY_INSTALL_STATE, Constants.VALUE_NOT_INSTALLED);
            instance.logActionWithMap("C020", 91, hashMap, LogFilterMode.OMISSION);
            MessageSyncManager.ensureSynced(chatRoom, new ChatPlusShareRunnable(this, chatRoom));
        }
    }
}
