/*
 * Handles Cancel on the network test progress dialog: it closes the dialog, clears the activity's
 * reference to it and stops the running test.
 */
package com.kakao.talk.activity.nettest;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelTestListener implements OnClickListener {
    final NetworkTestActivity activity;

    CancelTestListener(NetworkTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // With testDialog null, later onStatus and onPortTest callbacks skip their dialog updates.
        this.activity.testDialog = null;
        this.activity.stopTest();
    }
}
