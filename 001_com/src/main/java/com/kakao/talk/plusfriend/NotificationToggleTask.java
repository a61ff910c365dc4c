package com.kakao.talk.plusfriend;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

/**
 * Once the server accepts the change, applies a notification on/off switch to the manager's room,
 * shows a toast for the resulting state, saves the room's settings and posts a redraw.
 */
final class NotificationToggleTask extends ApiResponseHandler {
    final boolean isOffFlag;
    final MessageSyncManager owner;

    NotificationToggleTask(MessageSyncManager owner, boolean offFlag) {
        super(true);
        this.owner = owner;
        this.isOffFlag = offFlag;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ChatRoom chatRoom = this.owner.chatRoom;
        // The flag means "turn off", so true disables notifications.
        boolean notifyEnabled = !this.isOffFlag;
        chatRoom.setNotifyEnabled(notifyEnabled);
        // The toast follows the state the room reports after the change, not the flag that was
        // passed in.
        if (this.owner.chatRoom.isNotifyEnabled()) {
            NotificationHelper.makeToastFromResource(R.string.desc_for_notification_on, 0);
        } else {
            NotificationHelper.makeToastFromResource(R.string.desc_for_notification_off, 0);
        }
        ChatLogManager chatLogManager = new ChatLogManager(this.owner.chatRoom.getChatId());
        // The settings JSON is read after the flag change, so the saved title carries it.
        chatLogManager.mergeSettings(this.owner.chatRoom.getSettingsJson());
        chatLogManager.syncAll();
        // Posted without data under the key ChatRoomMediaHandler.defaultChatRoomPath.
        NotificationCenter.getInstance().notifyWithoutData(ChatRoomMediaHandler.defaultChatRoomPath);
        return true;
    }
}
