package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;

/**
 * Tells the server that the user has a room open (CHATON).
 */
final class AsyncIdTask extends LocoRequestTask {
    private final long chatId;

    AsyncIdTask(RequestSender sender, long chatId, Handler handler) {
        super(sender, handler);
        this.chatId = chatId;
    }

    @Override
    final RequestBuilder build() {
        return new RequestBuilder(PacketType.CHAT_ON).setChatId(chatId);
    }
}
