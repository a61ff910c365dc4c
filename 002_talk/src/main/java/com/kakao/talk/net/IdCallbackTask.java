/*
 * Holds one room id and turns it into a CHAT_INFO request builder, which the inherited run
 * completes and sends through the session.
 */
package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;

/**
 * Asks for a room's info (CHATINFO).
 */
final class IdCallbackTask extends LocoRequestTask {
    private final long chatId;

    IdCallbackTask(RequestSender sender, long chatId, Handler handler) {
        super(sender, handler);
        this.chatId = chatId;
    }

    @Override
    final RequestBuilder build() {
        return new RequestBuilder(PacketType.CHAT_INFO).setChatId(chatId);
    }
}
