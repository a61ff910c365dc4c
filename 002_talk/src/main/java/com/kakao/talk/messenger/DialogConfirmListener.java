/*
 * Dialog click listener that marks the parent dialog's chat room as sent through
 * ChatRoomPresenter.markSent, ignoring which button was pressed.
 */
package com.kakao.talk.messenger;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    private ChatRoomDialogClickListener dialog;

    DialogConfirmListener(ChatRoomDialogClickListener parent) {
        this.dialog = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChatRoomPresenter.markSent(this.dialog.chatRoom);
    }
}
