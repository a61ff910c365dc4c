/*
 * Chat log for stickers: it reads a "name" from the attachment JSON, puts it in front of the
 * message, and rewrites the attachment URL through UrlFactory. setAttachment fills the name, so
 * getMessage adds the prefix only after an attachment carrying a name has been set.
 */
package com.kakao.talk.db.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.talk.config.MessageType;
import com.kakao.talk.url.UrlFactory;
import org.apache.commons.lang3.StringUtils;

public final class StickerChatLog extends ChatLog {
    JSONObject stickerAttachment;
    private String stickerName;

    public StickerChatLog() {
        this.stickerAttachment = null;
        this.stickerName = null;
    }

    @Override
    public final String getAttachmentUrl() {
        String attachmentUrl = super.getAttachmentUrl();
        if (attachmentUrl == null) {
            return null;
        }
        // Sticker logs get a download URL built from the stored one; every other type held here
        // has the URL resolved instead. A null base URL is returned as null before either call.
        if (getChatLogType() == MessageType.Sticker) {
            return UrlFactory.buildDownloadUrl(super.getAttachmentUrl());
        }
        return UrlFactory.resolveDownloadUrl(super.getAttachmentUrl());
    }

    @Override
    public final String getMessage() {
        if (StringUtils.isEmpty(this.stickerName)) {
            return super.getMessage();
        }
        // The name goes directly before the message with no separator; for example, name "Hi" and
        // message "x" give "Hix".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.stickerName);
        stringBuilder.append(super.getMessage());
        return stringBuilder.toString();
    }

    @Override
    public final void setAttachment(String att) {
        super.setAttachment(att);
        if (getAttachment() != null) {
            try {
                this.stickerAttachment = new JSONObject(getAttachment());
                // A missing name throws JSONException, which is printed and leaves any earlier
                // name in place; the attachment text "null" also fails to parse here.
                this.stickerName = this.stickerAttachment.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
