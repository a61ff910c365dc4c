/*
 * Builds a WRITE request from a room id and text, and lets ImageLoader add the attachment's fields
 * to that same builder when an attachment is present.
 */
package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;
import com.kakao.talk.messenger.ImageLoader;
import com.kakao.talk.messenger.MediaUpload;

/**
 * Writes a message, with its uploaded attachment if any, into a room (WRITE).
 */
final class MessageLogTask extends LocoRequestTask {
    private final MediaUpload attachment;
    private final long chatId;
    private final String message;

    MessageLogTask(RequestSender sender, MediaUpload attachment, long chatId, String message, Handler handler) {
        super(sender, handler);
        this.attachment = attachment;
        this.chatId = chatId;
        this.message = message;
    }

    @Override
    final RequestBuilder build() {
        RequestBuilder builder = new RequestBuilder(PacketType.WRITE).setChatId(chatId).setMsg(message);
        // With a null attachment the packet carries only the chat id and the text.
        if (attachment != null) {
            ImageLoader.applyRequest(attachment, builder);
        }
        return builder;
    }
}
