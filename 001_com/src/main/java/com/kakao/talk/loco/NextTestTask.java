/*
 * Runs on the analyzer's handler when the test socket closes, moving the test on to the next port.
 */
package com.kakao.talk.loco;

final class NextTestTask implements Runnable {
    final TestCallback owner;

    NextTestTask(TestCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.advanceToNextPort();
    }
}
