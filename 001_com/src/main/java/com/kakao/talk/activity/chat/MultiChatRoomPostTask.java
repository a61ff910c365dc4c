/*
 * Runnable that hands a room's upload request to the FileUploader instance, together with a
 * MultiChatRoomPostCallback for its messages and the given onComplete runnable. run only schedules
 * the upload and then returns.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.plusfriend.FileUploader;

final class MultiChatRoomPostTask implements Runnable {
    final MultiChatRoomInformationActivity activity;
    final long roomId;
    final UploadRequest response;
    final Runnable onComplete;

    MultiChatRoomPostTask(final MultiChatRoomInformationActivity activity, final long roomId, final UploadRequest response, final Runnable onComplete) {
        this.activity = activity;
        this.roomId = roomId;
        this.response = response;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        FileUploader.getInstance().scheduleUpload(new MultiChatRoomPostCallback(this), this.roomId, this.response, this.onComplete);
    }

}
