/*
 * Holds one room id and turns it into a LEAVE_CHAT request builder, which the inherited run
 * completes and sends to the handler.
 */
package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;

/**
 * Leaves a room (LEAVE).
 */
final class IdIfReadyTask extends LocoRequestTask {
    private final long chatId;

    IdIfReadyTask(RequestSender sender, long chatId, Handler handler) {
        super(sender, handler);
        this.chatId = chatId;
    }

    @Override
    final RequestBuilder build() {
        return new RequestBuilder(PacketType.LEAVE_CHAT).setChatId(chatId);
    }
}
