/*
 * Holds one room id and turns it into a GET_META request builder, which the inherited run
 * completes and sends through the session.
 */
package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;

/**
 * Asks for a room's meta data (GETMETA).
 */
final class IdWithCallbackTask extends LocoRequestTask {
    private final long chatId;

    IdWithCallbackTask(RequestSender sender, long chatId, Handler handler) {
        super(sender, handler);
        this.chatId = chatId;
    }

    @Override
    final RequestBuilder build() {
        return new RequestBuilder(PacketType.GET_META).setChatId(chatId);
    }
}
