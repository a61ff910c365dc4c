package com.kakao.talk.net;

import com.kakao.talk.loco.LocoPackets;

/**
 * Tells the server that the user left the open room (CHATOFF); nobody waits for the reply.
 */
final class PendingQueueTask implements Runnable {
    PendingQueueTask(RequestSender sender) {
    }

    @Override
    public final void run() {
        RequestSender.getSession().send(null, LocoPackets.getChatOffPacket());
    }
}
