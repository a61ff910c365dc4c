/*
 * Positive-button handler of the dialog opened from a pending message's view; it sends the stored
 * message again through a new send task built from the loader's room and the log's type, text and
 * record.
 */
package com.kakao.talk.plusfriend;

import android.content.DialogInterface;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.resend.SendTaskBuilder;
import com.kakao.talk.util.NotificationHelper;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final MessageDeleteClickListener listener;

    DeleteConfirmListener(MessageDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            new SendTaskBuilder(listener.loader.chatRoom, listener.chatLog.getType()).setHandler(null).setText(
                    listener.chatLog.getMessage()).setMessage(listener.chatLog).build().send();

        } catch (Exception e) {
            Logger.debug(e);
            NotificationHelper.showNetworkError();
        }
    }
}
