package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;

import java.util.List;

/**
 * Marks rooms read up to the given log ids, one per room (NOTIREAD).
 */
final class TwoListsTask extends LocoRequestTask {
    private final List chatIds;
    private final List maxIds;

    TwoListsTask(RequestSender sender, List chatIds, List maxIds, Handler handler) {
        super(sender, handler);
        this.chatIds = chatIds;
        this.maxIds = maxIds;
    }

    @Override
    final RequestBuilder build() {
        return new RequestBuilder(PacketType.NOTI_READ).setChatIdsAndMaxIds(chatIds, maxIds);
    }
}
