/*
 * Handles the new-message push notification bound by ChatPlusFragment; it only logs the message
 * object and changes no fragment state.
 */
package com.kakao.talk.activity.chat.plus;

import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationHandler;

final class NewMessageHandler extends NotificationHandler {
    final ChatPlusFragment fragment;

    NewMessageHandler(ChatPlusFragment chatPlusFragment, Cancelable cancelable) {
        super(cancelable);
        this.fragment = chatPlusFragment;
    }

    @Override
    public final void onMessage(Message message) {
        // StringBuilder.append writes a null obj as the text null.
        Logger.info(new StringBuilder("new_message ").append(message.obj).toString());
    }
}
