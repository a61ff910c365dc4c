/*
 * Callback that finishes the refund activity when run.
 */
package com.kakao.talk.activity.setting;

final class RefundFinishRunnable implements Runnable {
    final RefundCreditActivity activity;

    RefundFinishRunnable(RefundCreditActivity refundCreditActivity) {
        this.activity = refundCreditActivity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
