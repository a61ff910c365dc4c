/*
 * Turns a room id and member ids into a MEMBER request builder for the inherited run to send.
 */
package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;

/**
 * Asks for the given members of a room (MEMBER).
 */
final class IdListTask extends LocoRequestTask {
    private final long chatId;
    private final long[] memberIds;

    IdListTask(RequestSender sender, long chatId, long[] memberIds, Handler handler) {
        super(sender, handler);
        this.chatId = chatId;
        // The array is kept as given, so any change made to it before run shows up in the request.
        this.memberIds = memberIds;
    }

    @Override
    final RequestBuilder build() {
        return new RequestBuilder(PacketType.MEMBER).setChatId(chatId).setMemberIds(memberIds);
    }
}
