/*
 * Socket listener for one port's session. It posts each event onto the analyzer's Handler so
 * results are processed there: a data read runs TestResultTask, and a close runs NextTestTask.
 */
package com.kakao.talk.loco;

import com.kakao.talk.net.SocketListener;

final class TestCallback implements SocketListener {
    final LocoAnalyzer owner;

    TestCallback(LocoAnalyzer owner) {
        this.owner = owner;
    }

    @Override
    public final void onDataRead() {
        owner.handler.post(new TestResultTask(this));
    }

    @Override
    public final void onClosed() {
        owner.handler.post(new NextTestTask(this));
    }
}
