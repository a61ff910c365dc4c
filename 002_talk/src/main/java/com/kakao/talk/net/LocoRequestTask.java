package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.RequestBuilder;

/**
 * A LOCO request that RequestSender queues on its executor: run() builds the packet and hands it to
 * the session, whose reply (or failure) reaches the handler as what 2 (or 1).
 */
abstract class LocoRequestTask implements Runnable {
    final Handler handler;

    LocoRequestTask(RequestSender sender, Handler handler) {
        this.handler = handler;
    }

    abstract RequestBuilder build();

    @Override
    public final void run() {
        RequestSender.getSession().send(handler, build().build());
    }
}
