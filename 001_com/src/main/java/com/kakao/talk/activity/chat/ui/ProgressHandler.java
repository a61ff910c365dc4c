/*
 * Drives the shared progress dialog from messages. A negative what dismisses it, and an
 * IllegalArgumentException from dismiss is ignored. Any other value becomes the progress: what =
 * 40 sets 40, what = -1 dismisses.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final ChatRoomMediaHandler chatRoom;

    ProgressHandler(ChatRoomMediaHandler chatRoom) {
        this.chatRoom = chatRoom;
    }

    public final void handleMessage(Message msg) {
        if (msg.what < 0) {
            try {
                this.chatRoom.progressDialog.dismiss();
                return;
            } catch (IllegalArgumentException e) {
                return;
            }
        }
        this.chatRoom.progressDialog.setProgress(msg.what);
    }
}
