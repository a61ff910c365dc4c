package com.kakao.talk.messenger;

import java.io.IOException;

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
        // An IOException from sending is logged and shown as a default dialog instead of reaching
        // the caller.
        try {
            parent.sendTextMessage(text);
        } catch (IOException e) {
            Logger.errorStack(e);
            NotificationHelper.showDefaultDialog();
        }
    }
}
