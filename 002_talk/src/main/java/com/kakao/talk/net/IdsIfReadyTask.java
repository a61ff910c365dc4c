package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;

/**
 * Asks for a room's messages after the given log id (SYNCMSG); the reply carries the room and its logs.
 */
final class IdsIfReadyTask extends LocoRequestTask {
    private final long chatId;
    private final long since;

    IdsIfReadyTask(RequestSender sender, long chatId, long since, Handler handler) {
        super(sender, handler);
        this.chatId = chatId;
        this.since = since;
    }

    @Override
    final RequestBuilder build() {
        return new RequestBuilder(PacketType.SYNC_MESSAGE).setChatId(chatId).setSince(since);
    }
}
