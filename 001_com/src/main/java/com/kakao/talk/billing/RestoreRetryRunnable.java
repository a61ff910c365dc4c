/*
 * Delayed step from onRestoreTransactionsResponse: unless a pending purchase set restoring, it
 * closes the progress dialog and starts the token-then-purchase request.
 */
package com.kakao.talk.billing;

final class RestoreRetryRunnable implements Runnable {
    final RestoreHandler owner;

    RestoreRetryRunnable(RestoreHandler parent) {
        this.owner = parent;
    }

    @Override
    public final void run() {
        if (!this.owner.restoring) {
            this.owner.owner.dialogHelper.dismissProgress();
            this.owner.startRestore();
        }
    }
}
