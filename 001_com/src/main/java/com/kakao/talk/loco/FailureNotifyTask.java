/*
 * Calls the listener's onFail; advanceToNextPort posts it once the index runs past the last port.
 */
package com.kakao.talk.loco;

final class FailureNotifyTask implements Runnable {
    final LocoAnalyzer owner;

    FailureNotifyTask(LocoAnalyzer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onFail();
        }
    }
}
