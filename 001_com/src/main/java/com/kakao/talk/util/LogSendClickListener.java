/*
 * Button handler that cancels the dialog, joins CrashHandler's in-memory log lines with newlines
 * and sends them through ApiClient, also writing them to the info log. The LogSendHandler it
 * creates runs this listener's callback when progress is dismissed. Any exception is logged and
 * swallowed.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.CrashHandler;
import com.kakao.talk.url.ApiClient;

final class LogSendClickListener implements DialogInterface.OnClickListener {
    final Runnable callback;

    LogSendClickListener(Runnable runnable) {
        this.callback = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        try {
            LogSendHandler logSendHandler = new LogSendHandler(this);
            String join = TextUtils.join("\n", CrashHandler.getMemoryLogs());
            ApiClient.sendLogs(logSendHandler, join);
            Logger.info(join);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
