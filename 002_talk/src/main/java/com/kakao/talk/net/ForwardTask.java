package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;
import com.kakao.talk.messenger.ImageLoader;
import com.kakao.talk.messenger.MediaUpload;

/**
 * Writes a message, with its uploaded attachment if any, to a list of members, creating the room when
 * needed (CWRITE); apply asks the server to deliver it to the sender as well.
 */
final class ForwardTask extends LocoRequestTask {
    private final MediaUpload attachment;
    private final String message;
    private final long[] memberIds;
    private final boolean apply;

    ForwardTask(RequestSender sender, MediaUpload attachment, String message, long[] memberIds, boolean apply, Handler handler) {
        super(sender, handler);
        this.attachment = attachment;
        this.message = message;
        this.memberIds = memberIds;
        this.apply = apply;
    }

    @Override
    final RequestBuilder build() {
        RequestBuilder builder = new RequestBuilder(PacketType.CREATE_AND_WRITE).setMemberIds(memberIds).setMsg(message);
        if (attachment != null) {
            ImageLoader.applyRequest(attachment, builder);
        }
        if (apply) {
            builder.setApply();
        }
        return builder;
    }
}
