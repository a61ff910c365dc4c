/*
 * Runnable that shows a fixed string resource as a toast through NotificationHelper each time it
 * runs.
 */
package com.kakao.talk.activity.registration;

import com.kakao.talk.background.NotificationHelper;

final class TermsToastRunnable implements Runnable {
    private TermsActivity activity;
    TermsToastRunnable(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NotificationHelper.showToastResource(2131296320, 1);
    }
}
