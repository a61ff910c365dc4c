/*
 * Receives the outcome of sending the crash reports and runs the continuation whether the send
 * succeeded or failed, so the app moves on either way.
 */
package com.kakao.talk.application;

import android.os.Message;

import com.kakao.talk.net.BaseMessageHandler;

final class ReportSendHandler extends BaseMessageHandler {
    final SendReportListener listener;

    ReportSendHandler(SendReportListener listener) {
        super(true);
        this.listener = listener;
    }

    @Override
    public final boolean processMessage(Message msg) {
        // The runnable is null when showReports was given none.
        if (listener.runnable != null) {
            listener.runnable.run();
        }
        return false;
    }

    @Override
    public final boolean showErrorMessage(Message msg) {
        if (listener.runnable != null) {
            listener.runnable.run();
        }
        return false;
    }
}
