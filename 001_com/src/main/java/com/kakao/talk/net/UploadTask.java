/*
 * Lets a cancel reach the upload. initHandler creates a StopHandler on the application's main
 * looper and registers it with FileUploader under the request's ChatSendingLog. markCanceled sets
 * the inherited canceled flag when StopHandler receives a stop.
 */
package com.kakao.talk.net;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.plusfriend.FileUploader;

public final class UploadTask extends com.kakao.skeleton.http.UploadTask {
    public UploadTask(UploadRequest uploadRequest, String contentType) {
        super(uploadRequest, contentType);
    }

    final void markCanceled() {
        this.canceled = true;
    }

    @Override
    protected final void initHandler() {
        // With no params, no StopHandler is created or registered.
        if (this.params != null) {
            this.cancelHandler = new StopHandler(this, GlobalApplication.getInstance().getMainLooper());
            FileUploader.getInstance().putCompletionHandler(((UploadRequest) this.params).getChatLog(), this.cancelHandler);
        }
    }
}
