/*
 * Click handler that ChatRoomLoader.getViewFor attaches to each pending message's view. It logs
 * the tap with the page tracker and asks whether to resend; DeleteConfirmListener handles the
 * positive button and ResendCancelListener the negative one.
 */
package com.kakao.talk.plusfriend;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.db.model.ChatSendingLog;

final class MessageDeleteClickListener implements View.OnClickListener {

    final ChatRoomLoader loader;

    final ChatSendingLog chatLog;

    MessageDeleteClickListener(ChatRoomLoader loader, ChatSendingLog chatLog) {
        this.loader = loader;
        this.chatLog = chatLog;
    }

    @Override
    public final void onClick(View v) {
        PageTracker.getInstance().logAction("C002", 10, null, null, LogFilterMode.OMISSION);
        AlertDialog.Builder builder = new AlertDialog.Builder(loader.context);
        builder.setMessage(R.string.alert_for_resend_message);
        builder.setPositiveButton(R.string.menu_to_resend_message, new DeleteConfirmListener(this));
        // The clicked view goes to the cancel handler, which animates the view stored in its tag.
        builder.setNegativeButton(R.string.no_resend_message, new ResendCancelListener(this, v));

        builder.show();
    }

}
