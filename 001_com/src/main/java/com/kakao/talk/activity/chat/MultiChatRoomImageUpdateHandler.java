/*
 * Android Handler that dismisses the room information activity's progress dialog for any message
 * it receives, whatever its contents.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.os.Message;

final class MultiChatRoomImageUpdateHandler extends Handler {
    final MultiChatRoomImageUpdateCallback owner;

    MultiChatRoomImageUpdateHandler(final MultiChatRoomImageUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        owner.activity.dialogHelper.dismissProgress();
    }
}
