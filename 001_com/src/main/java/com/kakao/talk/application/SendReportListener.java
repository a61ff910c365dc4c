/*
 * Handles the send button of the crash report dialog: closes it, joins all report lines with
 * newlines and sends them through ApiClient, with ReportSendHandler running the continuation once
 * the send ends.
 */
package com.kakao.talk.application;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.url.ApiClient;

import java.util.List;

final class SendReportListener implements OnClickListener {
    final Runnable runnable;
    final List messages;

    SendReportListener(Runnable runnable, List messages) {
        this.runnable = runnable;
        this.messages = messages;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        try {
            String message = TextUtils.join("\n", this.messages);
            ApiClient.sendReport(new ReportSendHandler(this), message);
        } catch (Exception e) {
            Logger.error(e);
        }

    }
}
