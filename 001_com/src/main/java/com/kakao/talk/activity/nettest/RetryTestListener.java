/*
 * Handles OK on the failure prompt: it builds the analyzer's report, logs the best port and queues
 * a ReportRunnable that uploads the report as JSON text.
 */
package com.kakao.talk.activity.nettest;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.TaskQueue;

final class RetryTestListener implements OnClickListener {
    final NetworkTestActivity activity;

    RetryTestListener(NetworkTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ReadableObject report = this.activity.netTester.buildReport();
        int bestPort = this.activity.netTester.getBestPort();
        Logger.debug("bestPort : " + bestPort);
        // When buildReport returns null, nothing is queued, so neither the upload nor the progress
        // indicator happens.
        if (report != null) {
            String result = report.toJson().toString();
            TaskQueue.getInstance().postTask(new ReportRunnable(this.activity, result));
        }
    }
}
