/*
 * Runs on the looper it is given when a stop message arrives for an upload. It marks the task
 * canceled, closes its source and sends what 1 with an UploadInterruptedException to the task's
 * result handler. It then unregisters the completion handler for the ChatSendingLog carried in
 * message.obj.
 */
package com.kakao.talk.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.skeleton.http.UploadInterruptedException;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.plusfriend.FileUploader;

final class StopHandler extends Handler {
    final UploadTask task;

    StopHandler(UploadTask uploadTask, Looper looper) {
        super(looper);
        this.task = uploadTask;
    }

    @Override
    public final void handleMessage(Message message) {
        Logger.verbose("received Stop Message");
        this.task.markCanceled();
        try {
            // A failure to close is ignored, so the cancel result is still sent.
            this.task.source.close();
        } catch (Exception e) {
        }
        Message obtain = Message.obtain(this.task.resultHandler, 1, new UploadInterruptedException("Upload canceled"));
        this.task.resultHandler.sendMessage(obtain);
        // message.obj must be a ChatSendingLog or null; any other object throws
        // ClassCastException.
        FileUploader.getInstance().removeCompletionHandler((ChatSendingLog) message.obj);
    }
}
