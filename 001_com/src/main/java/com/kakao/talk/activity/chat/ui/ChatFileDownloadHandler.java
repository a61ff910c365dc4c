/*
 * Receives the result of one file download started by ChatFileItem.downloadFile. On a processed
 * reply it opens the long message. When progress is dismissed it also closes the notification it
 * was given. On error it shows an alert chosen by the HTTP status.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.Context;
import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.NotificationHelper;

final class ChatFileDownloadHandler extends BaseMessageHandler {
    final NotificationHelper progress;
    final Context context;
    final ChatLog chatLog;

    ChatFileDownloadHandler(NotificationHelper progress, Context context, ChatLog chatLog) {
        this.progress = progress;
        this.context = context;
        this.chatLog = chatLog;
    }

    @Override
    public final boolean processMessage(Message msg) {
        ActivityNavigator.openLongMessage(context, chatLog);
        return false;
    }

    @Override
    protected final void dismissProgress(Message msg) {
        super.dismissProgress(msg);
        // Closes the notification that the download opened, after the base class has done its own
        // dismissal.
        progress.dismissProgress();
    }

    @Override
    public final boolean showErrorMessage(Message msg) {
        // A 404 status gets its own alert text; every other status shows the common error text.
        // Both paths return false.
        if (getHttpStatus() == 404) {
            NotificationHelper.showAlert(R.string.error_message_for_44004);
        } else {
            NotificationHelper.showAlert(R.string.error_message_for_common);
        }
        return false;
    }
}
