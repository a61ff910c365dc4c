package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;

/**
 * Asks for a page of a room's logs: from cur up to max, at most cnt of them (ACHATLOGS).
 */
final class AsyncSendTask extends LocoRequestTask {
    private final long chatId;
    private final long cur;
    private final long max;
    private final int cnt;

    AsyncSendTask(RequestSender sender, long chatId, long cur, long max, int cnt, Handler handler) {
        super(sender, handler);
        this.chatId = chatId;
        this.cur = cur;
        this.max = max;
        this.cnt = cnt;
    }

    @Override
    final RequestBuilder build() {
        return new RequestBuilder(PacketType.ACHAT_LOGS).setChatId(chatId).setProgress(cur, max, cnt);
    }
}
