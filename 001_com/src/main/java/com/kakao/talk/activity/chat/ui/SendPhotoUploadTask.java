/*
 * Sends a cached photo as a Photo message to the owner's current room. The cache key is the file
 * path and the fileName given at construction, the same pair PhotoFileSaveTask stores under. The
 * owner's completionHandler receives the send outcome, and any failure is logged and resets
 * sending.
 */
package com.kakao.talk.activity.chat.ui;

import android.net.Uri;

import com.kakao.talk.R;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.resend.SendTaskBuilder;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.util.FileCache;

import org.json.JSONObject;

final class SendPhotoUploadTask implements Runnable {
    final String fileName;
    final String filePath;
    final ChatRoomMediaHandler owner;

    SendPhotoUploadTask(ChatRoomMediaHandler chatRoomMediaHandler, String filePath, String fileName) {
        this.owner = chatRoomMediaHandler;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        // The progress indicator is shown only for rooms that are not new.
        if (!this.owner.getChatRoomManager().getChatRoom().isNewRoom()) {
            this.owner.progressController.showProgress(R.string.text_for_loading, false);
        }
        try {
            JSONObject attachment = new JSONObject();
            attachment.put(Constants.ATTACHMENT_URI, Uri.fromFile(FileCache.getCacheFile(this.filePath, this.fileName)));
            // Setting completionHandler lets the owner react when the send finishes. SendPhotoTask
            // does not do this.
            new SendTaskBuilder(this.owner.getChatRoomManager().getChatRoom(), MessageType.Photo).setHandler(this.owner.completionHandler).setExtras(attachment).build().send();
        } catch (Exception e) {
            Logger.error(e);
            this.owner.resetSending();
        }
    }
}
