/*
 * Sends a cached photo as a Photo message to the owner's current room. It puts the FileCache
 * file's URI, found by path and room id as SaveProfilePhotoTask stores it, into an attachment JSON
 * and sends it through SendTaskBuilder. Any failure is logged and owner.resetSending runs.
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

final class SendPhotoTask implements Runnable {
    final String filePath;
    final ChatRoomMediaHandler owner;

    SendPhotoTask(ChatRoomMediaHandler chatRoomMediaHandler, String filePath) {
        this.owner = chatRoomMediaHandler;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        // The progress indicator is shown only for rooms that are not new.
        if (!this.owner.getChatRoomManager().getChatRoom().isNewRoom()) {
            this.owner.progressController.showProgress(R.string.text_for_loading, false);
        }
        try {
            JSONObject attachment = new JSONObject();
            attachment.put(Constants.ATTACHMENT_URI, Uri.fromFile(FileCache.getCacheFile(this.filePath, String.valueOf(this.owner.getChatRoomManager().getChatRoomId()))));
            // No completion handler is set here, unlike SendPhotoUploadTask.
            new SendTaskBuilder(this.owner.getChatRoomManager().getChatRoom(), MessageType.Photo).setExtras(attachment).build().send();
        } catch (Exception e) {
            Logger.error(e);
            this.owner.resetSending();
        }
    }
}
