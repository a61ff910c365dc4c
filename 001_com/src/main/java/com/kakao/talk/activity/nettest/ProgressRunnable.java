/*
 * Shows or hides the "sending" progress indicator on the activity. ReportRunnable posts it through
 * the activity's handler with true before the upload and with false after it.
 */
package com.kakao.talk.activity.nettest;

import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

final class ProgressRunnable implements Runnable {
    final NetworkTestActivity activity;
    final boolean showProgress;

    ProgressRunnable(NetworkTestActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public final void run() {
        // Any existing indicator is dismissed first, so a true run replaces an indicator instead
        // of stacking a second one, and a false run only clears.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismissProgress();
            this.activity.progressDialog = null;
        }
        if (this.showProgress) {
            this.activity.progressDialog = new NotificationHelper(this.activity);
            this.activity.progressDialog.showProgress(R.string.message_for_sending, false);
        }
    }
}
