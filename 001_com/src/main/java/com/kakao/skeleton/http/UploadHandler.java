/*
 * Handles a cancel message for one UploadTask on the looper it was built with. Any message it
 * receives cancels the upload, whatever its what value.
 */
package com.kakao.skeleton.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.skeleton.log.Logger;

final class UploadHandler extends Handler {
    final UploadTask owner;

    UploadHandler(final UploadTask owner, final Looper looper) {
        super(looper);

        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        Logger.debug("received Stop Message");

        // The canceled flag makes the task's write loop throw at its next chunk.
        owner.canceled = true;

        try {
            // Closing the stream ends a blocked read at once; if writeTo has not run yet the
            // source is null and the exception is ignored.
            owner.source.close();
        } catch (Exception ignored) {
        }

        // what = 1 reports the cancel to the result handler along with the exception.
        Message message = Message.obtain(owner.resultHandler, 1,
                new UploadInterruptedException("Upload canceled"));

        owner.resultHandler.sendMessage(message);
    }
}
