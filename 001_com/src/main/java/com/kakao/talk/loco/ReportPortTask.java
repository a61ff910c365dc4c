/*
 * Reports the 1-based index of the port under test; the bound check skips the report if stop has
 * already moved the index past the last port.
 */
package com.kakao.talk.loco;

final class ReportPortTask implements Runnable {
    final LocoAnalyzer owner;

    ReportPortTask(LocoAnalyzer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null && owner.currentIndex <= owner.portCount) {
            owner.listener.onPortTest(owner.currentIndex);
        }
    }
}
