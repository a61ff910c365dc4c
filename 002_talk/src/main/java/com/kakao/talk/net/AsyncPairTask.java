package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;

/**
 * Asks for the logs of a room that were lost after the given log id (ACHKLOST).
 */
final class AsyncPairTask extends LocoRequestTask {
    private final long chatId;
    private final long since;

    AsyncPairTask(RequestSender sender, long chatId, long since, Handler handler) {
        super(sender, handler);
        this.chatId = chatId;
        this.since = since;
    }

    @Override
    final RequestBuilder build() {
        return new RequestBuilder(PacketType.ACHECK_LOST).setChatId(chatId).setSince(since);
    }
}
