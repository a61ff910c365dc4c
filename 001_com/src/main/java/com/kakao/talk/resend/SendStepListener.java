package com.kakao.talk.resend;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * Response handler for one receiver: records the receiver and schedules the next one.
 */
final class SendStepListener extends MainApiHandler {
    final ApiResponseHandler sendHandler;
    final MessageSender task;

    SendStepListener(MessageSender sender, Handler handler, ApiResponseHandler apiResponseHandler) {
        super(handler);
        this.task = sender;
        this.sendHandler = apiResponseHandler;
    }

    /**
     * Every error is reported as handled.
     */
    @Override
    public final boolean handleError(ReadableObject readableObject, int code) {
        return true;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        ReadableObject readableObject = (ReadableObject) responseParser;
        // A null response, or one carrying the sent-log key, counts as delivered. Anything else
        // falls to the default handling without advancing.
        if (readableObject == null || readableObject.has(Constants.SENT_LOG_KEY)) {
            this.task.sentIds.add(Long.valueOf(this.task.nextReceiverId()));
            MessageSender messsageSender = this.task;
            // The first successful request's upload data is kept for the remaining receivers.
            if (messsageSender.attachment == null && messsageSender.currentTask != null) {
                messsageSender.attachment = messsageSender.currentTask.getStatistics();
            }
            messsageSender = this.task;
            // Advanced before super.onResponse and before scheduling, so nextReceiverId then names
            // the next receiver.
            messsageSender.receiverIndex++;
            super.onSuccess(readableObject);
            if (!this.task.cancelled) {
                if (this.task.receiverIndex < this.task.receiverIds.length) {
                    // Receivers are spaced 300 ms apart. Message 100 signals that all receivers
                    // are done. After cancel, neither is sent.
                    this.sendHandler.postDelayed(new NextStepRunnable(this, this), 300);
                } else {
                    this.sendHandler.sendMessage(this.sendHandler.obtainMessage(100, null));
                }
            }
            return true;
        }
        return super.onSuccess(readableObject);
    }
}
