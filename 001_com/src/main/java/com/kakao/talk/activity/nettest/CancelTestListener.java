package com.kakao.talk.activity.nettest;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelTestListener implements OnClickListener {
    final NetworkTestActivity activity;

    CancelTestListener(NetworkTestActivity foo) {
        this.activity = foo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // With testDialog null, later status, port and fail callbacks skip every dialog update.
        this.activity.testDialog = null;
        this.activity.stopTest();
    }
}
