/*
 * Adds chat context to the base upload request: the attachment type, sending log, chat and log ids
 * and the server file id. toJson describes the uploaded file only once an uploaded path exists and
 * returns an empty object before that.
 */
package com.kakao.talk.net;

import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.plusfriend.FileType;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadRequest extends com.kakao.skeleton.http.UploadRequest {
    private FileType attachment;
    private ChatSendingLog chatLog;
    /**
     * -1 means unset. toJson writes both ids only when both are positive and writes the file size
     * otherwise.
     */
    private long chatId = -1;
    private long logId = -1;
    /** Server id of the uploaded file; 0 when the upload reply gave none. */
    private long uploadedId;

    public final void setAttachment(FileType fileType) {
        this.attachment = fileType;
    }

    public final void setChatLog(ChatSendingLog chatSendingLog) {
        this.chatLog = chatSendingLog;
    }

    public final void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public final void setLogId(long logId) {
        this.logId = logId;
    }

    public final void setUploadedId(long id) {
        this.uploadedId = id;
    }

    /** The uploaded file's path on the server, null before the upload. */
    public final String getUrl() {
        return getUploadedFilePath();
    }

    /** True once an attachment is uploaded, when toJson describes it. */
    public final boolean isJsonMessage() {
        return hasAttachment() && hasUploadedFilePath();
    }

    @Override
    public final boolean hasUploadedFilePath() {
        return super.hasUploadedFilePath();
    }

    public final FileType getAttachment() {
        return this.attachment;
    }

    public final ChatSendingLog getChatLog() {
        return this.chatLog;
    }

    public final boolean hasAttachment() {
        return this.attachment != null;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        String uploadedFilePath = getUploadedFilePath();
        if (uploadedFilePath != null) {
            // attachment must be set whenever a path exists, or this line throws
            // NullPointerException.
            json.put(Constants.KEY_CONTENT_TYPE, this.attachment.toString());
            json.put(Constants.KEY_ATTACHMENT_PATH, uploadedFilePath);
            json.put(Constants.KEY_NAME, getName());
            // An id of zero or less is left out.
            if (this.uploadedId > 0) {
                json.put(Constants.ID, this.uploadedId);
            }
            // chatId 5 with logId 0 writes only the size, while chatId 5 with logId 9 writes both
            // ids and no size.
            if (this.chatId <= 0 || this.logId <= 0) {
                json.put(Constants.KEY_SIZE, getFileSize());
            } else {
                json.put(Constants.KEY_LOG_ID, this.logId);
                json.put(Constants.KEY_CHAT_ID, this.chatId);
            }
            // Width and height go in only as a pair; 640 by 0 leaves out both.
            if (getWidth() > 0 && getHeight() > 0) {
                json.put(Constants.KEY_WIDTH, getWidth());
                json.put(Constants.KEY_HEIGHT, getHeight());
            }
        }
        return json;
    }

    @Override
    public final String toString() {
        // Throws NullPointerException when no attachment is set.
        return super.toString() + String.format(", contentType => %s", new Object[]{this.attachment.getMimeType()});
    }
}
