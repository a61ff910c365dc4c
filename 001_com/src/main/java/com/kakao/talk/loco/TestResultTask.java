/*
 * Handles one test response for the current port: counts it, updates the averaged response time,
 * and decides whether to send the next attempt, wait and retry, or give up on the port.
 */
package com.kakao.talk.loco;

final class TestResultTask implements Runnable {
    final TestCallback owner;

    TestResultTask(TestCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // all ports test finished
        if (owner.owner.currentIndex > owner.owner.portCount) {
            owner.owner.stop();
            return;
        }

        PortTestResult result = owner.owner.results.get(owner.owner.currentIndex - 1);
        result.setReqCount(result.getReqCount() + 1);

        final int elapsed = (int) (System.currentTimeMillis() - owner.owner.startTime);
        // The running average halves toward each new sample: 100 ms then 300 ms gives 200, then
        // 400 ms gives 300.
        owner.owner.lastRtt = (owner.owner.lastRtt == -9999) ? elapsed : (owner.owner.lastRtt + elapsed) / 2;
        result.setResTime(owner.owner.lastRtt);
        // attemptCount above 3 means three attempts were sent, since it is incremented after each
        // send. From then on each response adds a failure: failCount 1 retries after 10 s, 2 is
        // bumped to 3 and retries after 30 s, and the next reaches 4 and moves on, so a port that
        // keeps answering gets five requests.
        if (owner.owner.attemptCount > 3) {
            ++owner.owner.failCount;
            if (owner.owner.failCount > 3) {
                owner.owner.handler.post(new RetryTask(owner.owner));
                return;
            }

            // the second retry waits 30s instead of 20s
            if (owner.owner.failCount == 2) {
                owner.owner.failCount = 3;
            }
            owner.owner.retryTask = new RetryTestTask(owner.owner);
            owner.owner.handler.postDelayed(owner.owner.retryTask, 10 * 1000 * owner.owner.failCount);
            return;
        }
        // The raw elapsed time of this response, not the average, is passed to the next attempt.
        owner.owner.startNetworkTest(elapsed);
    }
}
