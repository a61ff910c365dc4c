/*
 * Bridges a dialog's dismissal back to ChatRoomInformationActivity, keeping only a reference to
 * that activity so its handler can react after the dialog closes, however it was dismissed.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class ChatInfoDismissListener implements OnDismissListener {
    final ChatRoomInformationActivity activity;

    ChatInfoDismissListener(ChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Dismissing the dialog sends message 0 to progressHandler.
        activity.progressHandler.sendEmptyMessage(0);
    }
}
