/*
 * Runnable that resets the account through MigrationManager.resetAccount on whichever thread runs
 * it.
 */
package com.kakao.talk.messenger;

final class LogoutRunnable implements Runnable {
    private MigrationManager owner;

    LogoutRunnable(MigrationManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MigrationManager.resetAccount();
    }
}
