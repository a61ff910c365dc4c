/*
 * Posted by BroadcastProgressHandler after sending completes; it shows the sent-message dialog and
 * gives it a BroadcastCompleteTask to run afterwards.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.R;

final class BroadcastDelayedDialogTask implements Runnable {
    final BroadcastProgressHandler handler;

    BroadcastDelayedDialogTask(final BroadcastProgressHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.dialogHelper.showMessageDialog(handler.activity.getString(R.string.text_for_broadcast_send_message), new BroadcastCompleteTask(this), false);
    }
}
