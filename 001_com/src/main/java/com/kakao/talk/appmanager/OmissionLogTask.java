/*
 * Logs action "A006" with value 2 and no map through PageTracker, in omission filter mode, when
 * run.
 */
package com.kakao.talk.appmanager;

final class OmissionLogTask implements Runnable {
    final LocoConfigLoader owner;

    OmissionLogTask(LocoConfigLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PageTracker.getInstance().logActionWithMap("A006", 2, null, LogFilterMode.OMISSION);
    }
}
