/*
 * Deferred task that passes the stored message handler, upload request and completion callback to
 * the shared FileUploader instance. Unlike ProfileRequestRunnable, which calls ApiClient directly,
 * this path goes through the uploader and carries a callback.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.plusfriend.FileUploader;

final class ProfileUpdateRunnable implements Runnable {
    final BaseMessageHandler request;
    final UploadRequest listener;
    final Runnable callback;
    final ProfileActivity activity;

    ProfileUpdateRunnable(ProfileActivity profileActivity, BaseMessageHandler baseMessageHandler, UploadRequest request, Runnable runnable) {
        this.activity = profileActivity;
        this.request = baseMessageHandler;
        this.listener = request;
        this.callback = runnable;
    }

    @Override
    public final void run() {
        FileUploader.getInstance().upload(this.request, this.listener, this.callback);
    }
}
