/*
 * Posted after too many failed retries; it gives up on the current port and moves to the next.
 */
package com.kakao.talk.loco;

final class RetryTask implements Runnable {
    final LocoAnalyzer owner;

    RetryTask(LocoAnalyzer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.advanceToNextPort();
    }
}
