/*
 * Message handler for the scheduled room image upload: normal messages are accepted with no
 * action, and an error message only dismisses the owner's progress dialog.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.net.BaseMessageHandler;

final class MultiChatRoomPostCallback extends BaseMessageHandler {
    final MultiChatRoomPostTask owner;

    MultiChatRoomPostCallback(final MultiChatRoomPostTask owner) {
        this.owner = owner;
    }

    @Override
    public final boolean processMessage(final Message msg) {
        return true;
    }

    @Override
    public final boolean showErrorMessage(final Message msg) {

        this.owner.activity.dialogHelper.dismissProgress();

        return true;
    }

}
