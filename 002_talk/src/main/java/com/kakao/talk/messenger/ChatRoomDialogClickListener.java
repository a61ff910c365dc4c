/*
 * Click listener that shows a yes/no dialog in the presenter's context. Both button listeners
 * receive this object, so they can reach the sending log and the presenter through its fields.
 */
package com.kakao.talk.messenger;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.chatlog.ChatSendingLog;

final class ChatRoomDialogClickListener implements View.OnClickListener {
    final ChatSendingLog chatRoom;
    final ChatRoomPresenter parent;

    ChatRoomDialogClickListener(ChatRoomPresenter parent, ChatSendingLog log) {
        this.parent = parent;
        this.chatRoom = log;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(parent.context);
        dialog.setMessage(R.string.resend_message);
        dialog.setPositiveButton(R.string.yes, new DialogOkListener(this));
        dialog.setNegativeButton(R.string.no, new DialogConfirmListener(this));
        dialog.show();
    }
}
