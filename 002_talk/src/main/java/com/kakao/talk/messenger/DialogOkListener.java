package com.kakao.talk.messenger;

import android.content.DialogInterface;

import com.kakao.talk.background.NotificationHelper;
import com.kakao.skeleton.log.Logger;

final class DialogOkListener implements DialogInterface.OnClickListener {
    private ChatRoomDialogClickListener dialog;

    DialogOkListener(ChatRoomDialogClickListener parent) {
        this.dialog = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any exception from resendChatLog is logged and replaced by the default dialog, so it never
        // reaches the dialog framework.
        try {
            this.dialog.parent.resendChatLog(this.dialog.chatRoom);
        } catch (Exception e) {
            Logger.errorStack(e);
            NotificationHelper.showDefaultDialog();
        }
    }
}
