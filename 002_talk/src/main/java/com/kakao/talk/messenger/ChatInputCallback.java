package com.kakao.talk.messenger;

import com.kakao.talk.net.send.SendException;

import com.kakao.talk.activity.chat.item.StringCallback;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.skeleton.log.Logger;

final class ChatInputCallback implements StringCallback {
    private ChatRoomPresenter parent;

    ChatInputCallback(ChatRoomPresenter parent) {
        this.parent = parent;
    }

    @Override
    public final void onTextSelected(String text) {
        // A SendException from sending is logged and shown as a default dialog instead of reaching
        // the caller.
        try {
            parent.sendTextMessage(text);
        } catch (SendException e) {
            Logger.errorStack(e);
            NotificationHelper.showDefaultDialog();
        }
    }
}
