/*
 * Deferred task that starts an upload through ApiClient using the message handler and upload
 * request stored at construction. Because all inputs are captured up front, it can be posted and
 * run later on any thread that may call ApiClient.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.url.ApiClient;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.UploadRequest;

final class ProfileRequestRunnable implements Runnable {
    final BaseMessageHandler request;
    final UploadRequest listener;
    final ProfileActivity activity;

    ProfileRequestRunnable(ProfileActivity profileActivity, BaseMessageHandler baseMessageHandler, UploadRequest request) {
        this.activity = profileActivity;
        this.request = baseMessageHandler;
        this.listener = request;
    }

    @Override
    public final void run() {
        ApiClient.requestUpload(this.request, this.listener);
    }
}
