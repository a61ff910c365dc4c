/*
 * Handles Cancel on the failure prompt: it closes the dialog, builds the analyzer's report and
 * logs the best port, but sends nothing, unlike RetryTestListener.
 */
package com.kakao.talk.activity.nettest;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.kakao.skeleton.log.Logger;

final class NoRetryListener implements OnClickListener {
    final NetworkTestActivity activity;

    NoRetryListener(NetworkTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The report is built but its return value is discarded.
        this.activity.netTester.buildReport();
        int bestPort = this.activity.netTester.getBestPort();
        Logger.debug("bestPort : " + bestPort);
    }
}
