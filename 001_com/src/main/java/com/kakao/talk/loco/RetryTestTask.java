/*
 * Delayed retry: resends the test with the averaged round-trip time, then clears the analyzer's
 * pending retry reference.
 */
package com.kakao.talk.loco;

final class RetryTestTask implements Runnable {
    final LocoAnalyzer owner;

    RetryTestTask(LocoAnalyzer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.startNetworkTest(owner.lastRtt);
        owner.retryTask = null;
    }
}
