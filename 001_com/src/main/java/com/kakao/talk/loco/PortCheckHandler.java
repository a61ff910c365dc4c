/*
 * Receives the ping tool's result message, stores its object as the analyzer's trace, then starts
 * the first port test.
 */
package com.kakao.talk.loco;

import android.os.Handler;
import android.os.Message;

final class PortCheckHandler extends Handler {
    final CheckStartTask owner;

    PortCheckHandler(CheckStartTask owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.owner.trace = (String) msg.obj;

        owner.owner.advanceToNextPort();
    }
}
